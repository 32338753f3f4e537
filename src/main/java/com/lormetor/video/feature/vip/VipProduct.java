/*
 * Describes a server-provided subscription product (fetched by getAll) and formats its name and
 * per-period price for display. The name comes from duration and timeUnit. The price is taken from
 * the store's localized price string: a regex splits it into currency text and a number, which is
 * divided by duration, optionally multiplied by the discount, and rounded down to two decimals.
 * When store info is missing or the string cannot be parsed, the server's price field is used
 * instead, without a currency symbol.
 */
package com.lormetor.video.feature.vip;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.base.api.ApiCallback;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.payment.ProductInfo;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Keep
public class VipProduct {

    private static final String TIME_UNIT_WEEK = "WEEK";
    private static final String TIME_UNIT_MONTH = "MONTH";

    public String id;//商品id

    public int duration;//连续订阅持续时间

    /**
     * Any value other than MONTH is treated as weeks by getName and getPriceText.
     */
    public String timeUnit;//时间单位，WEEK(周）/MONTH（月）

    /**
     * A multiplier on the per-period price; hasDiscount accepts only values strictly between 0 and
     * 1, so 0.5 halves the price.
     */
    public float discount;//折扣

    public float price;//首次订阅价钱(原始价钱)

    public boolean popular;//是否为最受欢迎

    public boolean economical;

    public String getName() {
        // An economical product with a discount gets the trial name instead of a duration-based
        // name.
        if (economical && hasDiscount()) {
            return App.getInstance().getString(R.string.vip_deal_trial);
        }
        if(TIME_UNIT_MONTH.equals(timeUnit)) {
            // The singular or plural string is chosen by whether duration is 1, and duration is
            // passed as the format argument.
            return App.getInstance().getResources()
                    .getString(duration == 1 ? R.string.global_month_one : R.string.global_month_more, duration);
        } else {
            return App.getInstance().getResources()
                    .getString(duration == 1 ? R.string.global_week_one : R.string.global_week_more, duration);
        }
    }

    /**
     * Always the undiscounted per-period price, wrapped in the first-buy discount string.
     */
    public String getOriginPriceText() {
        String price = getPriceText(false);
        return App.getInstance().getString(R.string.vip_first_buy_discount, price);
    }

    public String getRealPriceText() {
        // The first-period discount is shown only when the product has one and the account is not
        // already subscribed.
        return getPriceText(hasDiscount() && !Account.get().isSubscribed());
    }

    private String getPriceText(boolean firstDiscount) {
        boolean isMonth = TIME_UNIT_MONTH.equals(timeUnit);
        int unitRes;
        if (firstDiscount) {
            unitRes = isMonth ? R.string.global_first_month : R.string.global_first_week;
        } else {
            unitRes = isMonth ? R.string.global_month : R.string.global_week;
        }
        String unit = App.getInstance().getString(unitRes);
        String price = exactPriceText(firstDiscount);
        // Produces text such as a currency-prefixed amount, a slash, and the localized unit word.
        return price + "/" + unit;
    }

    public boolean hasDiscount() {
        // Both 0 and 1 (and anything outside that range) count as no discount.
        return discount > 0 && discount < 1;
    }

    private String exactPriceText(boolean firstDiscount) {
        String text;
        ProductInfo productInfo = ProductInfo.get(id);
        if (productInfo == null) {
            // 不可售，计算原始价格
            text = getFakePrice();
        } else {
            // A single period without a discount needs no arithmetic, so the store's string is
            // shown unchanged.
            if (duration == 1 && !hasDiscount()) {
                // 纯粹一周或一个月的交易，直接返回本地化价格
                text = productInfo.price;
            } else {
                // Because the currency group can match empty, a string that starts with digits
                // also matches here with an empty currency; the second pattern only runs when this
                // one yields empty text. Example: "$9.99", duration 4, discount 0.5, first buy:
                // 9.99/4 = 2.4975, ×0.5 = 1.24875, floored to "$1.24".
                String regular = "([^\\d]*)" + "([0-9]+\\.{0,1}[0-9]*)";
                // 先匹配货币符号（匹配非数字的）再匹配数字（包括小数）
                text = exactPriceText(productInfo.price, regular, firstDiscount);
                if (TextUtils.isEmpty(text)) {
                    // 先匹配数字（包括小数）再匹配货币符号
                    regular = "([0-9]+\\.{0,1}[0-9]*)" + "([^\\d]*)";
                    text = exactPriceText(productInfo.price, regular, firstDiscount);
                    if (TextUtils.isEmpty(text)) {
                        // 统计匹配失败次数
                        Analysis.logEvent("MD27", productInfo.price);
                        // 匹配失败，计算原始价格
                        text = getFakePrice();
                    }
                }
            }
        }

        return text;
    }

    private String exactPriceText(String price, String regular, boolean firstDiscount) {
        String text = "";
        try {
            Pattern pattern = Pattern.compile(regular);
            Matcher matcher = pattern.matcher(price);
            // Both patterns always have two groups, so in practice this only requires find to
            // succeed.
            if (matcher.find() && matcher.groupCount() == 2) {
                String money = matcher.group(1); // 货币符号
                // A number Float.valueOf cannot parse throws, is caught below, and leaves the text
                // empty, which sends the caller to the next fallback.
                float number = Float.valueOf(matcher.group(2)); // 货币数量
                float exactPrice;
                if (firstDiscount && hasDiscount()) {
                    // 计算折扣后的价格
                    exactPrice = number / duration * discount;
                } else {
                    // 原始价格
                    exactPrice = number / duration;
                }
                DecimalFormat formatter = new DecimalFormat("0.00");
                // FLOOR drops digits instead of rounding, so 1.24875 becomes 1.24, not 1.25.
                formatter.setRoundingMode(RoundingMode.FLOOR); // 不四舍五入
                String priceText = formatter.format(exactPrice);
                text = money + priceText;
            }
        } catch (Exception e) {
            // ignore
        }
        return text;
    }

    /**
     * Uses the server price with no currency and no discount, with DecimalFormat's default
     * half-even rounding; for example, price 10 and duration 4 give "2.50". Any exception yields
     * an empty string.
     */
    private String getFakePrice() {
        String text = "";
        try {
            DecimalFormat formatter = new DecimalFormat("0.00");
            String priceText = formatter.format(price / duration);
            text = priceText;
        } catch (Exception e) {
            // ignore
        }
        return text;
    }

    /**
     * Passes the server's result or failure to the callback unchanged.
     */
    public static void getAll(ApiCallback<ArrayList<VipProduct>> callback) {
        ApiHelper.getApi().getSubscriptionProducts().subscribe(new ApiSubscriber<ArrayList<VipProduct>>() {
            @Override
            public void onSuccess(ArrayList<VipProduct> result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(int statusCode, Map<String, Object> headers, ArrayList<VipProduct> result) {
                callback.onFailure(statusCode, headers, result);
            }
        });
    }

}
