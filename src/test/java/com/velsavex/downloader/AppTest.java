/*
 * Robolectric tests of sign-in, the buy flow and the purchase report, run against a MockWebServer
 * that ApiClient is pointed at before each test. Helpers build SplashActivity with or without a
 * stored sign-in, queue a server reply, read the posted form, and then run the main looper until
 * the please-wait dialog closes, because Retrofit hands its replies to the main looper. The tests
 * then check toasts, started activities, the latest dialog and the stored preferences.
 */
package com.velsavex.downloader;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.velsavex.downloader.RetrofitConnection.ApiClient;
import com.velsavex.downloader.purchase.InAppPurchase;
import com.velsavex.downloader.utils.AppPref;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The report's buy and expiry times are parsed and rebuilt with this pattern.
     */
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Exact text of the alert shown when a report fails with an answer from the server.
     */
    private static final String ERROR_ALERT = "Some Error! Contact To Us... support... Details in about app";

    private final MockWebServer server = new MockWebServer();
    private final AppPref appPref = new AppPref(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        server.start();
        // ApiClient reads this static field whenever it builds a client, so it must change before
        // any activity is built; each test gets a new server port.
        ApiClient.BASE_URL = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private SplashActivity start(boolean signedIn) {
        if (signedIn) {
            appPref.setLoginId("user7");
            // Stored before the activity is built; the report sends the session as acc-key and the
            // login id as device_unique_no.
            appPref.setSession("key7");
        }
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static InAppPurchase inAppPurchase(SplashActivity activity) {
        // Read by reflection because the field is private to SplashActivity.
        return ReflectionHelpers.getField(activity, "inAppPurchase");
    }

    private void answer(String status) {
        // Each queued reply answers exactly one request, so it must be queued before the action
        // that posts.
        server.enqueue(new MockResponse().setBody("{\"status\":\"" + status + "\",\"msg\":\"m\"}"));
    }

    /** The posted report's form, once the reply has reached the main looper and closed the please-wait dialog. */
    private Map<String, String> report(Dialog pleaseWait) throws Exception {
        Map<String, String> form = new HashMap<>();
        // takeRequest waits until the app's POST arrives; the body is form-encoded as name=value
        // pairs joined by &.
        for (String field : server.takeRequest().getBody().readUtf8().split("&")) {
            // The limit of 2 keeps everything after the first = as the value.
            String[] pair = field.split("=", 2);
            form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
        }
        // Reading the request does not mean the reply was handled, so the main looper is run until
        // the dialog closes.
        awaitReply(pleaseWait);
        return form;
    }

    private static void awaitReply(Dialog pleaseWait) throws InterruptedException {
        // The reply comes on a network thread and is posted to the main looper, which the test
        // must idle by hand; 500 rounds of 10 ms wait about 5 seconds before the assertion fails.
        for (int i = 0; i < 500 && pleaseWait.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertFalse(pleaseWait.isShowing());
    }

    private static String latestAlert() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void startShowsBuyButtonAndAdsStateWithBillingUnavailable() {
        SplashActivity activity = start(false);
        assertEquals("Remove Ads", ((Button) activity.findViewById(R.id.btnRemoveAds)).getText().toString());
        assertEquals("Ads are shown", ((TextView) activity.findViewById(R.id.tvAdsStatus)).getText().toString());
        // Billing never connects in the test, so no product details arrive and the button keeps
        // its layout text.
        assertFalse(inAppPurchase(activity).getBillingClient().isReady());
        assertNull(inAppPurchase(activity).skuDetailsList);
    }

    @Test
    public void buyWhileSignedOutSendsToLogin() {
        SplashActivity activity = start(false);
        activity.findViewById(R.id.btnRemoveAds).performClick();
        // With no stored login id, the click sends the user to sign in and ends the splash.
        assertEquals("After Login Try Again...", ShadowToast.getTextOfLatestToast());
        assertEquals(Login_activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInRefusesEmptyIdAndKeepsIdWithSessionKey() {
        Login_activity activity = Robolectric.buildActivity(Login_activity.class).setup().get();
        // The field starts empty, so this click must be refused without saving anything.
        activity.findViewById(R.id.btnLogin).performClick();
        assertEquals("Enter your login id", ShadowToast.getTextOfLatestToast());
        assertEquals("", appPref.getLoginId());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.etLoginId)).setText("user7");
        activity.findViewById(R.id.btnLogin).performClick();
        assertEquals("user7", appPref.getLoginId());
        assertFalse(appPref.getSession().isEmpty());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buyWhileSignedInReportsPending() throws Exception {
        SplashActivity activity = start(true);
        answer("true");
        activity.findViewById(R.id.btnRemoveAds).performClick();
        // With a stored sign-in the click reports a Pending purchase even though billing is not
        // ready; the please-wait dialog is the latest dialog right after the click.
        assertEquals("Billing Client -> Launch Billing Flow", ShadowToast.getTextOfLatestToast());
        Dialog pleaseWait = ShadowDialog.getLatestDialog();

        Map<String, String> form = report(pleaseWait);
        assertEquals("Pending", form.get("remove_buy_ads_status"));
        assertEquals("key7", form.get("acc-key"));
        assertEquals("Android", form.get("device_type"));
        assertEquals("user7", form.get("device_unique_no"));
        // product_code joins the SKU name and the purchased SKU with =; a pending report has no
        // purchased SKU, so nothing follows the =.
        assertEquals("ads_remove_month_consume=", form.get("product_code"));
        LocalDateTime bought = LocalDateTime.parse(form.get("buy_remove_ads_time"), FORMAT);
        // The buy time is taken from the clock, so only its closeness to now is checked.
        assertTrue(Math.abs(java.time.Duration.between(bought, LocalDateTime.now()).getSeconds()) < 60);
        assertEquals(bought.plusDays(28).format(FORMAT), form.get("remove_ads_exipre_time"));
        // A true reply to a pending report shows no alert, so the latest dialog is still the
        // please-wait one.
        assertSame(pleaseWait, ShadowDialog.getLatestDialog());
    }

    @Test
    public void billingAnswersReportPaidPlanOrTellCancelAndError() throws Exception {
        SplashActivity activity = start(true);
        InAppPurchase inAppPurchase = inAppPurchase(activity);
        answer("true");
        Purchase paid = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"ads_remove_month_consume\","
                + "\"purchaseToken\":\"token1\",\"purchaseState\":1}", "signature");
        // Calls the billing listener directly, as if the store had answered, with one purchase of
        // the plan.
        inAppPurchase.getPurchasesUpdatedListener().onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), List.of(paid));
        Map<String, String> form = report(ShadowDialog.getLatestDialog());
        assertEquals("Complete", form.get("remove_buy_ads_status"));
        assertEquals("ads_remove_month_consume=ads_remove_month_consume", form.get("product_code"));
        // The Complete report with a true reply stores the remove-ads flag and shows the success
        // alert.
        assertTrue(appPref.getRemoveAdsStatus());
        assertTrue(latestAlert().startsWith("Success! Plan Buy Successfully"));
        ShadowDialog.getLatestDialog().dismiss();
        // Closing the success alert restarts SplashActivity, which the idle lets run.
        shadowOf(getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Cancel and other codes only toast; ITEM_UNAVAILABLE's code 4 appears in the message.
        inAppPurchase.getPurchasesUpdatedListener().onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED), null);
        assertEquals("Purchase cancelled", ShadowToast.getTextOfLatestToast());
        inAppPurchase.getPurchasesUpdatedListener().onPurchasesUpdated(result(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE), null);
        assertEquals("Purchase failed (code 4)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportErrorsShowTheErrorAlertOrNothingWhenUnreachable() throws Exception {
        SplashActivity activity = start(true);
        InAppPurchase inAppPurchase = inAppPurchase(activity);

        answer("false");
        // Called directly with an empty SKU; a false status in the reply brings up the error
        // alert.
        inAppPurchase.purchaseOKApi("Pending", activity, "");
        report(ShadowDialog.getLatestDialog());
        assertEquals(ERROR_ALERT, latestAlert());

        // An HTTP 500 with no body gives the same alert.
        server.enqueue(new MockResponse().setResponseCode(500));
        inAppPurchase.purchaseOKApi("Pending", activity, "");
        report(ShadowDialog.getLatestDialog());
        assertEquals(ERROR_ALERT, latestAlert());

        // With the server down the call fails: the please-wait dialog still closes, but no alert
        // follows.
        server.shutdown();
        inAppPurchase.purchaseOKApi("Pending", activity, "");
        Dialog pleaseWait = ShadowDialog.getLatestDialog();
        awaitReply(pleaseWait);
        assertSame(pleaseWait, ShadowDialog.getLatestDialog());
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }
}
