/*
 * Wraps the Play Billing client for a consumable in-app product tied to the logged-in user. The
 * setup order is: construct (which builds the client), set the product id with setSkuItemName or
 * setSkuList, register the Billing and HandlePurchase callbacks, then call startConnection, whose
 * successful setup queries product details into skuDetailsList. The click listener then launches
 * the purchase flow for the first product and reports a "Pending" record to the server, while
 * purchase updates are forwarded to HandlePurchase and consumed. purchaseOKApi posts the purchase
 * state with a 28-day expiry, and on a confirmed "COMPLETE" it stores the ad-removal flag and
 * restarts from SplashActivity.
 */
package com.velsavex.downloader.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.velsavex.downloader.Login_activity;
import com.velsavex.downloader.RetrofitConnection.ApiClient;
import com.velsavex.downloader.RetrofitConnection.ApiInterface;
import com.velsavex.downloader.SplashActivity;
import com.velsavex.downloader.gsonclass.StatusMessageResponse;
import com.velsavex.downloader.utils.AppPref;
import com.velsavex.downloader.utils.DateUtils;
import com.velsavex.downloader.utils.PublicMethod;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InAppPurchase {
    /**
     * Called from _LoadSku, which passes the raw query result and its list straight through
     * without checking them.
     */
    public interface Billing {
        void skuResponse(BillingResult billingResult, List<SkuDetails> listSD);
    }

    /**
     * purchaseDone fires first for each successful purchase, and purchaseOK fires only after that
     * purchase is consumed. purchaseCANCEL fires on USER_CANCELED, and purchaseERROR fires for
     * every other outcome.
     */
    public interface HandlePurchase {
        void purchaseDone(@NonNull BillingResult billingResult, @Nullable Purchase purchase);

        void purchaseOK(@NonNull BillingResult billingResult, @Nullable Purchase purchase);

        void purchaseCANCEL(@NonNull BillingResult billingResult, @Nullable List<Purchase> listPurchases);

        void purchaseERROR(@NonNull BillingResult billingResult, @Nullable List<Purchase> listPurchases);
    }

    private BillingClient billingClient;

    private Context context;
    /**
     * Used to launch the billing flow, and finished when leaving for login or after a completed
     * purchase.
     */
    private Activity activity;
    /**
     * Only the AppCompatActivity constructor creates this, yet the click listener and
     * purchaseOKApi both read it.
     */
    private AppPref appPref;


    /**
     * Stored but never read here; only skuList feeds the product query. skuList starts empty, so
     * the default "item" is never queried unless it is passed to setSkuItemName.
     */
    private String skuItemName = "item";
    public HandlePurchase handlePurchase;
    public Billing billingCallback;

    private List<String> skuList = new ArrayList<>();
    /**
     * Filled by the detail query callback; the click listener buys only its first entry.
     */
    public List<SkuDetails> skuDetailsList;

    /**
     * Builds the billing client at once, so billingClient is non-null as soon as construction
     * returns.
     */
    public InAppPurchase(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;

        setClient();
    }

    /**
     * Java picks this overload, as the more specific match, whenever the argument's static type is
     * AppCompatActivity.
     */
    public InAppPurchase(Context context, AppCompatActivity activity) {
        this.context = context;
        this.activity = activity;

        appPref = new AppPref(context);
        setClient();
    }

    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
            Log.e("In App Purchase", "Call onPurchasesUpdated & code " + billingResult.getResponseCode());

            // A response of OK with a null list fails this test, falls through to the final else
            // and reaches purchaseERROR.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    Log.e("In App Purchase", "Call purchase code " + purchase.getOrderId());
                    // Without a handler, successful purchases are neither reported nor consumed.
                    if (handlePurchase != null) {
                        handlePurchase.purchaseDone(billingResult, purchase);

                        // Consuming the purchase token lets the same product be bought again.
                        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                        ConsumeResponseListener listener = new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    handlePurchase.purchaseOK(billingResult, purchase);
                                }
                            }
                        };

                        // Consumption is asynchronous, so purchaseOK can arrive after later
                        // callbacks, and a consume that is not OK produces no callback at all.
                        billingClient.consumeAsync(consumeParams, listener);
                    }

                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // Handle an error caused by a user cancelling the purchase flow.
                if (handlePurchase != null) {
                    handlePurchase.purchaseCANCEL(billingResult, purchases);
                }
            } else {
                // Handle any other error codes.
                if (handlePurchase != null) {
                    handlePurchase.purchaseERROR(billingResult, purchases);
                }
            }
        }
    };

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An empty login id means no signed-in user, so the user is sent to Login_activity in
            // a fresh task and this activity is closed.
            if (appPref.getLoginId().equals("")) {
                Toast.makeText(context, "After Login Try Again...", Toast.LENGTH_LONG).show();

                Intent intent = new Intent(context, Login_activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);

                activity.finish();

            } else {

                // Launch the billing flow for the first queried product
                if (skuDetailsList != null && skuDetailsList.size() > 0) {
                    // Only the first product is ever offered, whatever skuList held.
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                    billingClient.launchBillingFlow(activity, flowParams);
                } else {
                    Log.e("In App Purchase", "Sku Details not set / get");
                }

                Toast.makeText(context, "Billing Client -> Launch Billing Flow", Toast.LENGTH_LONG).show();

                // Runs whether or not the flow launched, so the server always gets a "Pending"
                // record whose product code is "ads_remove_month_consume=" with no product id.
                purchaseOKApi("Pending",context,"");


            }
        }
    };

    private void setClient() {
        // The activity serves as the context, and pending purchase support is enabled because the
        // library requires it before build.
        billingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener)
                .enablePendingPurchases().build();
    }

    private void _LoadSku() {
        // The query runs only on a ready client; startConnection calls this from its OK setup
        // callback, so the client is normally ready by then.
        if (billingClient.isReady()) {
            SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
            billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                    // Replaced on every response, a failed one included.
                    skuDetailsList = list;
                    if (billingCallback != null) {
                        billingCallback.skuResponse(billingResult, list);
                    }
                }
            });
        } else {
            Toast.makeText(context, "Billing Client is not ready", Toast.LENGTH_LONG);
            Log.d("In App Purchase", "Billing Client is not ready");
        }
    }




    public BillingClient getBillingClient() {
        return billingClient;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public PurchasesUpdatedListener getPurchasesUpdatedListener() {
        return purchasesUpdatedListener;
    }

    public void setBilling(Billing billing) {
        this.billingCallback = billing;
    }

    public void setHandlePurchase(HandlePurchase handlePurchase) {
        this.handlePurchase = handlePurchase;
    }

    /**
     * Replaces the query list with exactly this one id. This must happen before startConnection,
     * because the query reads skuList only when setup finishes.
     */
    public void setSkuItemName(String skuItemName) {
        this.skuItemName = skuItemName;
        this.skuList.clear();
        this.skuList.add(skuItemName);
    }

    public void setSkuList(List<String> skuList) {
        // Keeps the caller's list itself, so a later setSkuItemName clears and refills that same
        // list.
        this.skuList = skuList;
    }

    public void startConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready, query the product details.
                    _LoadSku();
                }
            }

            // Nothing here reconnects, so startConnection must be called again after a disconnect.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * The caller's listener replaces the built-in one, so no product query runs, and
     * skuDetailsList stays unset unless the caller fills it.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        billingClient.startConnection(stateListener);

    }

    /**
     * Sends the purchase state for the logged-in user. Ad removal is unlocked only when
     * purchaseStatus is "COMPLETE" in any letter case and the server status is "true".
     */
    public void purchaseOKApi(String purchaseStatus, Context activityContext,String productId) {

        PublicMethod.PleaseWaitShow(activityContext);
        // The login id is also sent to the server as the device number.
        String udid = appPref.getLoginId();
        String buyRemoveAdsTime = DateUtils.getStringDate("yyyy-MM-dd HH:mm:ss");

        // The expiry is derived from the current time and 28 via DateUtils.plusDays, and it is
        // sent in the same pattern as the purchase time.
        Date removeDate = DateUtils.plusDays(new Date(), 28);
        String removeAdsExipreTime = DateUtils.getStringDate("yyyy-MM-dd HH:mm:ss", removeDate);

        HashMap<String, String> des_list = new HashMap<>();
        des_list.put("acc-key", appPref.getSession());
        des_list.put("device_type", "Android");
        des_list.put("device_unique_no", udid);
        des_list.put("buy_remove_ads_time", buyRemoveAdsTime);
        des_list.put("remove_buy_ads_status", purchaseStatus);
        // For a productId of "abc", this yields "ads_remove_month_consume=abc".
        des_list.put("product_code", "ads_remove_month_consume="+productId);
        des_list.put("remove_ads_exipre_time", removeAdsExipreTime);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        apiInterface.REMOVE_ADS_API_CALL(des_list).enqueue(new Callback<StatusMessageResponse>() {
            @Override
            public void onResponse(Call<StatusMessageResponse> call, Response<StatusMessageResponse> response) {
                // The wait dialog shown at the start is closed first on both the response and
                // failure paths.
                PublicMethod.dismissDialog();
                boolean isValidMessage = true;
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        StatusMessageResponse resp = response.body();
                        if (resp.status.equals("true")) {
                            // For "Pending", the upper-cased "PENDING" differs from "COMPLETE", so
                            // a success reply shows nothing and isValidMessage stays true.
                            if (purchaseStatus.toUpperCase().equals("COMPLETE")) {
                                appPref.setRemoveAdsStatus(true);
                                PublicMethod._LoadAlert(activityContext, "Success! Plan Buy Successfully (Update Validate in few minutes)... Thank You").setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        Intent intent = new Intent(activityContext, SplashActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        activityContext.startActivity(intent);
                                        // Finishes the activity given to the constructor, not
                                        // activityContext.
                                        activity.finish();
                                    }
                                });
                            }
                        } else {
                            isValidMessage = false;
                        }
                    } else {
                        isValidMessage = false;
                    }
                } else {
                    isValidMessage = false;
                }

                // A non-2xx reply, an empty body or any status other than "true" all end here.
                if (!isValidMessage) {
                    PublicMethod._LoadAlert(activityContext, "Some Error! Contact To Us... support... Details in about app");
                }
            }

            @Override
            public void onFailure(Call<StatusMessageResponse> call, Throwable t) {
                // A transport failure is only logged, and the user sees no alert.
                PublicMethod.dismissDialog();
                Log.e("Api Exception", "In App Buy Api", t);
            }
        });
    }
}
