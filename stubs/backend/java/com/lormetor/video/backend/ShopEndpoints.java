// Part of the backend stand-in (see Backend): the endpoints of the shop - the diamond packs, VIP
// subscriptions, VIP gift and bail it sells, the checks of store purchases, the daily and the VIP
// check-ins, and invite codes. A purchase counts only if the store stand-in this shop stocked
// issued its token (stock(store)); each account keeps its verified order ids in "orders"
// (Users/presentVip reads them). Rewards follow the config's keys, with the app's defaults where
// the config has none.
package com.lormetor.video.backend;

import com.android.vending.billing.InAppBillingService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormetor.video.feature.payment.sdk.IabHelper;

import java.time.LocalDate;

import static com.lormetor.video.backend.Backend.credit;
import static com.lormetor.video.backend.Backend.fail;
import static com.lormetor.video.backend.Backend.number;
import static com.lormetor.video.backend.Backend.ok;
import static com.lormetor.video.backend.Backend.vip;

public class ShopEndpoints {
    /** Diamond packs of Diamonds/getDiamondProducts: {id, count (the diamonds it credits), originalCount, price (the store's)}. */
    public final JsonArray diamondProducts = array("[{id:'diamonds_100',count:100,originalCount:100,price:'$0.99'}]");
    /** VIP subscriptions of Subscriptions/getSubscriptionProducts: {id, duration, timeUnit (WEEK or MONTH), price}. */
    public final JsonArray subscriptionProducts = array("[{id:'vip_month',duration:1,timeUnit:'MONTH',price:9.99}]");
    /** In-app products sold outside the lists: the VIP gift that Users/presentVip honours, and the bail out of a temporary ban. */
    public final JsonArray giftProducts = array("[{id:'give_members',price:'$2.49'},{id:'bail_diamonds',price:'$1.99'}]");
    /** The store the app buys in; null until one is stocked. */
    public volatile InAppBillingService store;
    private final Backend backend;

    ShopEndpoints(Backend backend) {
        this.backend = backend;
        backend.on("/Diamonds/getDiamondProducts", r -> r.account == null ? fail(403) : ok(diamondProducts));
        backend.on("/Subscriptions/getSubscriptionProducts", r -> r.account == null ? fail(403) : ok(subscriptionProducts));
        // a diamond pack credits its diamonds, a bail lifts the temporary ban; a gift is only
        // recorded, for Users/presentVip
        backend.on("/Pays/androidVerify", r -> {
            JsonObject pack = bought(r, diamondProducts, giftProducts);
            if (pack == null) return fail(400);
            if (pack.has("count")) credit(r.account, number(pack, "count"));
            if (pack.get("id").getAsString().equals("bail_diamonds")) r.account.remove("temporaryBan");
            return ok(null);
        });
        // a subscription makes the account VIP for its duration
        backend.on("/Pays/androidSubscription", r -> {
            JsonObject vip = bought(r, subscriptionProducts);
            if (vip == null) return fail(400);
            long days = number(vip, "duration") * ("WEEK".equals(vip.get("timeUnit").getAsString()) ? 7L : 30L);
            JsonObject extra = r.account.getAsJsonObject("extra");
            extra.addProperty("subscriptionExpired", false);
            extra.addProperty("isSubscribed", true);
            extra.addProperty("subscriptionExpiresIn", System.currentTimeMillis() + days * 86400000L);
            return ok(null);
        });
        // a VIP's diamonds of the day, once a day (751: already checked in)
        backend.on("/Member/checkIn", r -> {
            if (r.account == null) return fail(403);
            if (!vip(r.account)) return fail(400);
            if (today(r.account, "vipCheckInDay")) return fail(751);
            r.account.addProperty("vipCheckInDay", LocalDate.now().toEpochDay());
            credit(r.account, setting("vipCheckInRewardDiamonds", 20));
            return ok(null);
        });
        // the daily check-in: the streak's level of the config's checkInLevelList pays the day's
        // diamonds (a level holds up to its continuousDays); 751: already checked in today
        backend.on("/Users/checkin", r -> {
            if (r.account == null) return fail(403);
            if (today(r.account, "checkInDay")) return fail(751);
            long day = LocalDate.now().toEpochDay();
            boolean streak = r.account.has("checkInDay") && r.account.get("checkInDay").getAsLong() == day - 1;
            int days = streak ? number(r.account, "checkInDays") + 1 : 1;
            r.account.addProperty("checkInDay", day);
            r.account.addProperty("checkInDays", days);
            JsonArray levels = backend.config.has("checkInLevelList") ? backend.config.getAsJsonArray("checkInLevelList")
                    : array("[{diamonds:3,continuousDays:2},{diamonds:7,continuousDays:6},{diamonds:10,continuousDays:2147483647}]");
            int level = 0;
            while (level < levels.size() - 1 && number(levels.get(level).getAsJsonObject(), "continuousDays") < days) level++;
            JsonObject now = levels.get(level).getAsJsonObject();
            JsonObject check = new JsonObject();
            check.addProperty("days", days);
            check.addProperty("diamonds", number(now, "diamonds"));
            if (level + 1 < levels.size()) {
                check.addProperty("nextLevelDays", number(now, "continuousDays") + 1 - days);
                check.addProperty("nextLeveldiamond", number(levels.get(level + 1).getAsJsonObject(), "diamonds"));
            }
            credit(r.account, number(now, "diamonds"));
            return ok(check);
        });
        // another user's code, once per account (711: unknown code, 705: a code was used already);
        // the invitee and the inviter each get the config's invitePaybackDiamondCount
        backend.on("/Users/exchangeInviteCode", r -> {
            if (r.account == null) return fail(403);
            JsonObject inviter = null;
            for (JsonObject other : backend.accounts.values()) {
                if (other != r.account && other.has("inviteCode") && other.get("inviteCode").getAsString().equals(r.param("inviteCode"))) inviter = other;
            }
            if (inviter == null) return fail(711);
            if (r.account.has("invitedBy")) return fail(705);
            int payback = setting("invitePaybackDiamondCount", 50);
            r.account.add("invitedBy", inviter.get("id"));
            credit(r.account, payback);
            credit(inviter, payback);
            inviter.addProperty("invites", number(inviter, "invites") + 1);
            inviter.addProperty("inviteDiamonds", number(inviter, "inviteDiamonds") + payback);
            return ok(null);
        });
        // each friend who joins is a level: the next one pays the payback again
        backend.on("/Users/getMyInvites", r -> {
            if (r.account == null) return fail(403);
            JsonObject invites = new JsonObject();
            invites.addProperty("counts", number(r.account, "invites"));
            invites.addProperty("diamonds", number(r.account, "inviteDiamonds"));
            invites.addProperty("nextLevelCount", 1);
            invites.addProperty("nextLeveldiamond", setting("invitePaybackDiamondCount", 50));
            return ok(invites);
        });
    }

    /** Stocks the store with what this shop sells, and checks purchases against it from now on. */
    public void stock(InAppBillingService store) {
        for (JsonArray products : new JsonArray[] {diamondProducts, giftProducts}) {
            for (JsonElement p : products) {
                store.addProduct(p.getAsJsonObject().get("id").getAsString(), IabHelper.ITEM_TYPE_INAPP, p.getAsJsonObject().get("price").getAsString());
            }
        }
        for (JsonElement p : subscriptionProducts) {
            store.addProduct(p.getAsJsonObject().get("id").getAsString(), IabHelper.ITEM_TYPE_SUBS, "$" + p.getAsJsonObject().get("price").getAsString());
        }
        this.store = store;
    }

    /**
     * The product of the lists that the purchase in the request body bought, if the store issued
     * its token and its order was not verified before; its order id is then kept in "orders".
     */
    private JsonObject bought(Backend.Request r, JsonArray... lists) {
        JsonObject body = new JsonParser().parse(r.body).getAsJsonObject();
        JsonObject purchase = new JsonParser().parse(body.get("original").getAsString()).getAsJsonObject();
        if (r.account == null || store == null || !store.owns(purchase.get("purchaseToken").getAsString())) return null;
        JsonArray orders = Backend.array(r.account, "orders");
        for (JsonArray products : lists) {
            for (JsonElement p : products) {
                if (p.getAsJsonObject().get("id").equals(purchase.get("productId")) && !orders.contains(purchase.get("orderId"))) {
                    orders.add(purchase.get("orderId"));
                    return p.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static boolean today(JsonObject account, String key) {
        return account.has(key) && account.get(key).getAsLong() == LocalDate.now().toEpochDay();
    }

    private int setting(String key, int fallback) {
        return backend.config.has(key) ? backend.config.get(key).getAsInt() : fallback;
    }

    private static JsonArray array(String json) {
        return new JsonParser().parse(json).getAsJsonArray();
    }
}
