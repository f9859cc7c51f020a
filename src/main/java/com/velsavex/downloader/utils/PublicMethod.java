/*
 * Shows a single shared please-wait dialog and simple message alerts.
 */
package com.velsavex.downloader.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

public class PublicMethod {

    private static ProgressDialog progressDialog;

    public static void PleaseWaitShow(Context context) {
        // Closing any earlier dialog first keeps at most one on screen; otherwise the field would
        // be overwritten and the old dialog left open.
        dismissDialog();
        // Indeterminate and not cancelable, so Back cannot close it.
        progressDialog = ProgressDialog.show(context, null, "Please Wait...", true, false);
    }

    public static void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public static AlertDialog _LoadAlert(Context context, String message) {
        // The OK button has no listener; pressing it just closes the alert.
        return new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
    }
}
