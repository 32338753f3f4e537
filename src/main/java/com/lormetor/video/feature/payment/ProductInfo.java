package com.lormetor.video.feature.payment;

import java.util.HashMap;
import java.util.Map;

/**
 * A store product's details (SKU and localized price) as loaded by PayLogic; get() is null for a
 * SKU the store has not described.
 */
public class ProductInfo {
    private static final Map<String, ProductInfo> products = new HashMap<>();

    public final String sku;
    public final String price;

    public ProductInfo(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public static synchronized ProductInfo get(String sku) {
        return products.get(sku);
    }

    static synchronized void put(ProductInfo info) {
        products.put(info.sku, info);
    }

    static synchronized boolean isEmpty() {
        return products.isEmpty();
    }
}
