package com.lormetor.video.feature.payment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the store sells of a product: its type and localized price text (e.g. "$19.99").
 */
public class ProductInfo {
    private static final Map<String, ProductInfo> products = new ConcurrentHashMap<>();

    public final String sku;
    public final String type;
    public final String price;

    ProductInfo(String sku, String type, String price) {
        this.sku = sku;
        this.type = type;
        this.price = price;
    }

    /** Null while the store has not listed sku: it can't be sold. */
    public static ProductInfo get(String sku) {
        return sku == null ? null : products.get(sku);
    }

    static void put(ProductInfo info) {
        products.put(info.sku, info);
    }
}
