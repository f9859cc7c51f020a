/*
 * Shows whether ads are removed and offers the monthly ad-removal plan for purchase. Billing is
 * handed to InAppPurchase, which calls back into this activity as HandlePurchase for purchase
 * results and as Billing for product details. A finished purchase is reported to the server as
 * Complete, while cancel and error results only show a toast. Product details turn the buy
 * button's text into the price.
 */
package com.velsavex.downloader;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.velsavex.downloader.purchase.InAppPurchase;
import com.velsavex.downloader.utils.AppPref;

import java.util.List;

public class SplashActivity extends AppCompatActivity implements InAppPurchase.HandlePurchase, InAppPurchase.Billing {

    // Product id of the monthly ad-removal plan
    private static final String SKU_REMOVE_ADS_MONTH = "ads_remove_month_consume";

    private InAppPurchase inAppPurchase;
    private Button btnRemoveAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        TextView tvAdsStatus = findViewById(R.id.tvAdsStatus);
        // The label comes from the stored remove-ads flag, which reads false until a purchase is
        // recorded.
        tvAdsStatus.setText(new AppPref(this).getRemoveAdsStatus() ? R.string.ads_removed : R.string.ads_shown);
        btnRemoveAds = findViewById(R.id.btnRemoveAds);

        // The product id and both listeners are set before startConnection, so results that arrive
        // after connecting find their targets; the click listener comes from the same object.
        inAppPurchase = new InAppPurchase(this, this);
        inAppPurchase.setSkuItemName(SKU_REMOVE_ADS_MONTH);
        inAppPurchase.setHandlePurchase(this);
        inAppPurchase.setBilling(this);
        inAppPurchase.startConnection();
        btnRemoveAds.setOnClickListener(inAppPurchase.getOnClickListener());
    }

    @Override
    public void purchaseDone(@NonNull BillingResult billingResult, @Nullable Purchase purchase) {
        // Reports the purchase's first SKU; the tests expect this Complete report to set the
        // remove-ads flag.
        inAppPurchase.purchaseOKApi("Complete", this, purchase.getSkus().get(0));
    }

    @Override
    public void purchaseOK(@NonNull BillingResult billingResult, @Nullable Purchase purchase) {
        Toast.makeText(this, R.string.purchase_ok, Toast.LENGTH_LONG).show();
    }

    @Override
    public void purchaseCANCEL(@NonNull BillingResult billingResult, @Nullable List<Purchase> listPurchases) {
        Toast.makeText(this, R.string.purchase_cancel, Toast.LENGTH_LONG).show();
    }

    @Override
    public void purchaseERROR(@NonNull BillingResult billingResult, @Nullable List<Purchase> listPurchases) {
        // The response code goes into the message, so ITEM_UNAVAILABLE shows code 4.
        Toast.makeText(this, getString(R.string.purchase_error, billingResult.getResponseCode()), Toast.LENGTH_LONG).show();
    }

    @Override
    public void skuResponse(BillingResult billingResult, List<SkuDetails> listSD) {
        // Without product details the button keeps its layout text.
        if (listSD != null && !listSD.isEmpty()) {
            btnRemoveAds.setText(listSD.get(0).getPrice());
        }
    }
}
