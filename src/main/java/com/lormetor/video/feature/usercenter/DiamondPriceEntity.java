/*
 * Describes one diamond pack price tier as read from JSON through Gson, and @Keep keeps the class
 * from being stripped by code shrinking. The title shows originalCount, not count. The price and
 * validity both come from a ProductInfo lookup by id, so a tier with no matching product has a
 * null price and is not valid. hasBonus looks only at bonusCount, not bonusStatus.
 */
package com.lormetor.video.feature.usercenter;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.lormetor.video.feature.payment.ProductInfo;

@Keep
public class DiamondPriceEntity {

    @Expose
    public String id;

    @Expose
    int count;

    @Expose
    int originalCount;

    @Expose
    int presentedCount;

    @Expose
    boolean bonusStatus;

    @Expose
    int bonusCount;

    @Expose
    String bonusTip;

    @Expose
    String bonusCornerMark;

    @Expose
    String badge;

    public String getTitle() {
        return String.valueOf(originalCount);
    }

    public String getPrice() {
        ProductInfo info = ProductInfo.get(this.id);
        return info == null ? null : info.price;
    }

    public boolean isValid() {
        return ProductInfo.get(this.id) != null;
    }

    public boolean hasBonus() {
        return bonusCount > 0;
    }

    public boolean isHot() {
        // Case-sensitive exact match, so a badge such as "hot" is not treated as hot.
        return "HOT".equals(badge);
    }
}
