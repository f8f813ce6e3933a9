package com.selmerel.util;

import java.util.HashMap;
import java.util.Map;

/** The purchases the user owns, by sku, as a query of the billing service found them. */
public class Inventory {
    private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    /** The owned purchase of the sku, or null. */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    void addPurchase(Purchase p) {
        mPurchaseMap.put(p.getSku(), p);
    }
}
