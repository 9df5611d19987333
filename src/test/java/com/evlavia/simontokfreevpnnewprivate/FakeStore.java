/*
 * Stands in for the Play billing service in Robolectric tests. install registers a new instance as
 * the service handed back when the app binds the store's billing intent, and the billing library
 * then talks to it through the AIDL methods. Tests fill prices and owned before the app queries,
 * then read buyRequests and lastPayload to see what the app tried to buy. Billing support checks
 * always answer with 0, and purchase data is plain JSON text with empty signatures.
 */
package com.evlavia.simontokfreevpnnewprivate;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A test's own store billing service, bound where the billing library binds: it lists the
 * subscriptions that have prices, owns only what a test adds to {@link #owned}, and records each
 * purchase the app asks for, which it never completes.
 */
public class FakeStore extends IInAppBillingService.Stub {
    /**
     * Maps a SKU to its price text. Only SKUs present here come back from getSkuDetails, so a SKU
     * without a price is invisible to the app.
     */
    public final Map<String, String> prices = new HashMap<>();
    /**
     * Each entry is reported as one owned subscription, so a SKU listed twice is reported twice.
     */
    public final List<String> owned = new ArrayList<>();
    /**
     * Every SKU passed to getBuyIntent, in call order, duplicates included.
     */
    public final List<String> buyRequests = new ArrayList<>();
    /**
     * The developer payload of the latest buy request, or null before any request.
     */
    public String lastPayload;

    public static FakeStore install() {
        FakeStore store = new FakeStore();
        // Action and package must both match the intent the billing library binds with, or
        // Robolectric will not hand back this stub.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", "BillingService"), store);
        return store;
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    /** The store's record of a bought subscription. */
    public static String purchase(String sku, String developerPayload) {
        // The JSON is built by concatenation without escaping, so SKUs and payloads must not
        // contain quotes or backslashes. The purchase time is the same for every SKU, and the
        // token is "token-" plus the SKU.
        return "{\"productId\":\"" + sku + "\",\"packageName\":\"com.evlavia.simontokfreevpnnewprivate\",\"purchaseTime\":1700000000000,"
                + "\"purchaseState\":0,\"developerPayload\":\"" + developerPayload + "\",\"purchaseToken\":\"token-" + sku + "\",\"autoRenewing\":true}";
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        // Answers in the order of the requested list and skips unpriced SKUs. The type is not
        // checked, so in-app queries see the same prices.
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (prices.containsKey(sku)) {
                details.add("{\"productId\":\"" + sku + "\",\"type\":\"subs\",\"price\":\"" + prices.get(sku) + "\"}");
            }
        }
        Bundle bundle = response(0);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        buyRequests.add(sku);
        lastPayload = developerPayload;
        // Nothing is added to owned, so a later inventory query still shows no purchase.
        return response(1); // the user cancelled
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        // Only subscription queries see owned items; in-app queries get empty lists. The
        // continuation token is ignored, so everything comes back in one page.
        for (String sku : type.equals("subs") ? owned : new ArrayList<String>()) {
            data.add(purchase(sku, ""));
            // One empty signature per purchase keeps the two lists the same length.
            signatures.add("");
        }
        Bundle bundle = response(0);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return 0;
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String developerPayload) {
        // Both this call and getPurchaseHistory answer with a non-zero response code, so the
        // library sees them fail.
        return response(3);
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
        // Buys with extra parameters go through getBuyIntent, so they are recorded the same way
        // and the extras are dropped.
        return getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        return response(3);
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return 0;
    }
}
