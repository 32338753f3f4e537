package com.lormetor.video.feature.payment.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's store details: its SKU, type and localized price text.
 */
public class SkuDetails {
    String itemType;
    String sku;
    String price;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.itemType = itemType;
        JSONObject o = new JSONObject(jsonSkuDetails);
        this.sku = o.optString("productId");
        this.price = o.optString("price");
    }

    public String getItemType() { return itemType; }
    public String getSku() { return sku; }
    public String getPrice() { return price; }
}
