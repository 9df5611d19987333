/*
 * Offers three subscription buttons backed by this activity's own BillingProcessor. A tap asks the
 * store to subscribe to the matching SKU, and a completed purchase marks the user premium and
 * closes the screen. The billing key, SKU ids and prices are read from Preference. The processor
 * must see activity results to finish a purchase, and it is released when the activity is
 * destroyed.
 */
package com.evlavia.simontokfreevpnnewprivate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.evlavia.simontokfreevpnnewprivate.Preference;
import com.evlavia.simontokfreevpnnewprivate.R;

/**
 * The three subscriptions with the prices UIActivity stored; a bought one sets "primium_state".
 */
public class PremiumActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    private Preference preference;
    private BillingProcessor bp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        preference = new Preference(this);
        // The license key comes from "app_in_purchase_key" and is null if none was stored.
        bp = new BillingProcessor(this, preference.getStringpreference("app_in_purchase_key", null), this);
        showSubscription(R.id.monthly_sub, R.string.monthly, "monthly_sub");
        showSubscription(R.id.six_months_sub, R.string.six_months, "six_months_sub");
        showSubscription(R.id.yearly_sub, R.string.yearly, "yearly_sub");
    }

    /**
     * skuKey names the SKU in the preferences and, where none is stored, is the app's own id for it
     * (as in MainActivity); its price is stored under skuKey + "_cost".
     */
    private void showSubscription(int buttonId, int labelId, final String skuKey) {
        Button button = findViewById(buttonId);
        // With no stored price the button shows just the label and a trailing space.
        button.setText(getString(labelId) + " " + preference.getStringpreference(skuKey + "_cost", ""));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SKU is looked up at tap time, so an id stored after onCreate is still used.
                bp.subscribe(PremiumActivity.this, preference.getStringpreference(skuKey, skuKey));
            }
        });
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        // Any purchase, whatever its product, sets the flag that the ad builders check before
        // building ads.
        preference.setBooleanpreference("primium_state", true);
        finish();
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        Log.e("PremiumActivity", "Billing error " + errorCode);
    }

    @Override
    public void onBillingInitialized() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing library handles its own purchase results first, and any other result falls
        // through to the default handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The processor is released before the activity goes away.
        bp.release();
        super.onDestroy();
    }
}
