/*
 * Holds SKU details and purchases in two maps keyed by SKU. The package-private add methods fill
 * the maps, and the public getters read them, returning null for an unknown SKU.
 */
package com.lormetor.video.feature.payment.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents an inventory of SKU details and purchase details.
 */
public class Inventory {
    Map<String, SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();

    Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    Inventory() {}

    public SkuDetails getSkuDetails(String sku) {
        return skuDetailsMap.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    /**
     * Returns the SKU of each purchase whose item type equals the given type, in the map's
     * unspecified order, or an empty list when none match.
     */
    List<String> getPurchaseIdsByType(String type) {
        List<String> ret = new ArrayList<>();
        for (Purchase p : purchaseMap.values()) {
            if (p.getItemType().equals(type)) {
                ret.add(p.getSku());
            }
        }
        return ret;
    }

    void addSkuDetails(SkuDetails d) {
        skuDetailsMap.put(d.getSku(), d);
    }

    /**
     * A later purchase with the same SKU replaces the earlier one.
     */
    void addPurchase(Purchase p) {
        purchaseMap.put(p.getSku(), p);
    }
}
