/*
 * Maps each SKU to its Purchase. Adding a purchase whose SKU is already present replaces the old
 * one, and getPurchase returns null for a SKU that is not owned.
 */
package com.evlavia.simontokfreevpnnewprivate.InAppPurchase;

import java.util.HashMap;
import java.util.Map;

/**
 * The subscriptions the user owns, by SKU.
 */
public class Inventory {
    private final Map<String, Purchase> mPurchaseMap = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    public void addPurchase(Purchase purchase) {
        mPurchaseMap.put(purchase.getSku(), purchase);
    }
}
