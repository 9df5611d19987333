/*
 * Read-only view over the library's PurchaseData. getPurchaseTime turns the stored Date into
 * milliseconds since the epoch via Date.getTime.
 */
package com.evlavia.simontokfreevpnnewprivate.InAppPurchase;

import com.anjlab.android.iab.v3.PurchaseData;

/**
 * One owned subscription, as the store reported it.
 */
public class Purchase {
    private final PurchaseData mData;

    public Purchase(PurchaseData data) {
        mData = data;
    }

    public String getSku() {
        return mData.productId;
    }

    public boolean isAutoRenewing() {
        return mData.autoRenewing;
    }

    public String getDeveloperPayload() {
        return mData.developerPayload;
    }

    public long getPurchaseTime() {
        return mData.purchaseTime.getTime();
    }
}
