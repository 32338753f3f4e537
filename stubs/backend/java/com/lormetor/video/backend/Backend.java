// Stands in for the app's backend (the API host of ApiHelper, its config host and its HTTP-DNS
// host), which can't be had: a small HTTP server on 127.0.0.1 that keeps accounts, config and the
// splash screen in memory and answers each endpoint from what it holds and what it is sent.
// Each area adds its endpoints with on(path, endpoint), keyed by the path the app requests.
package com.lormetor.video.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class Backend {

    /** One endpoint: returns the JSON body to send, or null for an empty 200. */
    public interface Endpoint {
        JsonElement answer(Request request);
    }

    /** What the app sent: query and form parameters, and the account its token names. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final JsonObject account;
        /** The request body as sent (a JSON body, for one). */
        public final String body;

        Request(String method, String path, Map<String, String> params, JsonObject account, String body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.account = account;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    /** Accounts by token. */
    public final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    /** The data of Configurations/getConf. */
    public final JsonObject config = new JsonObject();
    /** The data of Views/getSplashScreen; null when no splash is set. */
    public volatile JsonObject splash;
    /** Profile edits, friends, blocks, likes, match gender and the feedback host's reports. */
    public final SocialEndpoints social = new SocialEndpoints(this);
    /** Push token, location, profile videos, notify switches, call rejects, ad rewards, the channel SDK's host. */
    public final UsageEndpoints usage = new UsageEndpoints(this);
    /** Diamond packs, VIP subscriptions, purchase checks, check-ins and invite codes. */
    public final ShopEndpoints shop = new ShopEndpoints(this);
    /** Logins by e-mail, Facebook and phone number, and log out. */
    public final AccountEndpoints account = new AccountEndpoints(this);

    private final AtomicLong nextId = new AtomicLong(10001);
    private HttpServer server;

    public Backend() {
        startEndpoints();
        faceTimeEndpoints();
        imEndpoints();
        platformEndpoints();
        historyEndpoints();
        discoverEndpoints();
        screenEndpoints();
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public Backend start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Base URL of this server, ending with "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Registers an account as a sign-up would and returns it (its token included). */
    public JsonObject addAccount(String name, int gender, int age) {
        JsonObject account = new JsonObject();
        account.addProperty("id", String.valueOf(nextId.getAndIncrement()));
        account.addProperty("token", UUID.randomUUID().toString());
        account.addProperty("name", name);
        account.addProperty("gender", gender);
        account.addProperty("age", age);
        account.addProperty("birthday", System.currentTimeMillis() - age * 365L * 86400000L);
        account.addProperty("easemobPassword", UUID.randomUUID().toString());
        account.addProperty("inviteCode", UUID.randomUUID().toString().substring(0, 8).toUpperCase());
        account.add("extra", new JsonObject());
        accounts.put(account.get("token").getAsString(), account);
        return account;
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("ret", 200);
        body.add("data", data == null ? JsonNull.INSTANCE : data);
        return body;
    }

    public static JsonObject fail(int ret) {
        JsonObject body = new JsonObject();
        body.addProperty("ret", ret);
        return body;
    }

    /** Endpoints of the app's start: profile, config, splash, launch reports, heartbeat, HTTP-DNS. */
    private void startEndpoints() {
        on("/Users/getMyInfo", r -> r.account == null ? fail(403) : ok(likeUpCount(copy(r.account), r.account)));
        on("/Configurations/getConf", r -> r.account == null ? fail(403) : ok(config));
        on("/Views/getSplashScreen", r -> ok(splash));
        on("/Users/active", r -> count(r, "activeCount"));
        on("/Users/updateVersion", r -> {
            if (r.account != null && r.param("ver") != null) {
                r.account.addProperty("ver", Integer.parseInt(r.param("ver")));
            }
            return count(r, "versionReports");
        });
        on("/Users/heartbeat", r -> {
            if (r.account != null) {
                r.account.addProperty("lastHeartbeat", System.currentTimeMillis());
                r.account.addProperty("onMainPage", Boolean.parseBoolean(r.param("isOnMainPage")));
            }
            return count(r, "heartbeats");
        });
        // HTTP-DNS: the app asks for its API host's address; this server is that host.
        on("/api.videochat.example/a", r -> {
            JsonObject record = new JsonObject();
            record.addProperty("type", "A");
            record.addProperty("rdata", "127.0.0.1");
            JsonObject body = new JsonObject();
            body.add("answer", new Gson().toJsonTree(Collections.singletonList(record)));
            return body;
        });
    }

    // ---- Main screen (facetime): match cards, likes, match polling, Agora keys, gifts, reports ----

    /** The gifts of Gifts/getGifts, each {id, name, diamonds, money, cover, freeLimit, ...}. */
    public final JsonArray gifts = new JsonArray();
    /** The face effects of SpecialEffects/list (a host of its own in the app, Env.faceEffectUrl). */
    public final JsonArray faceEffects = new JsonArray();
    /** Matches made by Match/pollingMatch, by the id of the account that has yet to receive one. */
    private final Map<String, JsonObject> pendingMatches = new ConcurrentHashMap<>();
    /** The users a first page of Users/recommended dealt, by account id; later pages page through them. */
    private final Map<String, JsonArray> recommended = new ConcurrentHashMap<>();

    /** The page (from 1) of users that r asks for. */
    private static JsonArray page(JsonArray users, Request r) {
        int size = Integer.parseInt(r.param("pageSize"));
        JsonArray page = new JsonArray();
        for (int i = (Integer.parseInt(r.param("page")) - 1) * size; i < users.size() && page.size() < size; i++) page.add(users.get(i));
        return page;
    }

    private void faceTimeEndpoints() {
        // users with a video, of the asked gender (2: any), not yet judged, not blocked, dealt by a
        // first page; later pages page through that deal
        on("/Users/recommended", r -> {
            if (r.account == null) return fail(403);
            if (r.account.has("temporaryBan")) return fail(773, r.account.getAsJsonObject("temporaryBan"));
            String me = r.account.get("id").getAsString();
            if (!r.param("page").equals("1") && recommended.containsKey(me)) return ok(page(recommended.get(me), r));
            int gender = Integer.parseInt(r.param("gender"));
            JsonObject judged = object(r.account, "interests");
            JsonArray users = new JsonArray();
            List<JsonObject> byAge = new ArrayList<>(accounts.values());
            byAge.sort((a, b) -> Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong()));
            for (JsonObject other : byAge) {
                String id = other.get("id").getAsString();
                if (other == r.account || judged.has(id) || listed(r.account, "blacklist", id)
                        || !object(other, "extra").has("video")
                        || (gender != 2 && other.get("gender").getAsInt() != gender)) continue;
                users.add(profile(other, r.account));
            }
            recommended.put(me, users);
            return ok(page(users, r));
        });
        on("/InterestRecord/interest", r -> {
            if (r.account == null) return fail(403);
            for (String id : r.param("userIds").split(",")) {
                object(r.account, "interests").addProperty(id, Boolean.parseBoolean(r.param("isInterest")));
            }
            return ok(null);
        });
        on("/Users/initUserTest", r -> {
            if (r.account == null) return fail(403);
            r.account.remove("interests");
            return ok(null);
        });
        // the users who like me and whom I like, waiting to be called
        on("/Users/waitCall", r -> {
            if (r.account == null) return fail(403);
            JsonArray users = new JsonArray();
            for (JsonObject other : accounts.values()) {
                if (likes(other, r.account) && likes(r.account, other)) {
                    users.add(profile(other, r.account));
                }
            }
            return ok(users);
        });
        on("/InterestRecord/unboundInterest", r -> {
            if (r.account == null) return fail(403);
            object(r.account, "interests").addProperty(r.param("userIds"), false);
            return ok(null);
        });
        // Two accounts that like each other and both poll within 5 s are put in one room: the
        // second to poll is the master, the first gets the match on its next poll.
        on("/Match/pollingMatch", r -> {
            if (r.account == null) return fail(403);
            String me = r.account.get("id").getAsString();
            long now = System.currentTimeMillis();
            r.account.addProperty("lastPoll", now);
            JsonObject result = new JsonObject();
            JsonArray mutual = new JsonArray();
            JsonObject match = pendingMatches.remove(me);
            for (JsonObject other : accounts.values()) {
                if (!likes(r.account, other) || !likes(other, r.account)) continue;
                String id = other.get("id").getAsString();
                mutual.add(id);
                if (match == null && !pendingMatches.containsKey(id) && other.has("lastPoll")
                        && now - other.get("lastPoll").getAsLong() < 5000) {
                    String room = String.valueOf(nextId.getAndIncrement());
                    String key = UUID.randomUUID().toString();
                    match = match(true, room, key, other, r.account);
                    pendingMatches.put(id, match(false, room, key, r.account, other));
                }
            }
            result.add("interest", mutual);
            result.add("match", match);
            return ok(result);
        });
        on("/Agora/calculateToken", r -> r.account == null ? fail(403) : ok(new JsonPrimitive(UUID.randomUUID().toString())));
        on("/Agora/updateAgoraId", r -> {
            if (r.account == null) return fail(403);
            r.account.addProperty("agoraId", Long.parseLong(r.param("agoraId")));
            return ok(null);
        });
        on("/Agora/generateMediaChannelKey", r -> r.account == null ? fail(403) : ok(new JsonPrimitive(UUID.randomUUID().toString())));
        on("/Events/videoCall", r -> record(r, "callEvents", "event", "roomId", "to"));
        on("/Events/awakeToCall", r -> record(r, "awakeRequests", "userId", "channelId"));
        // a like in a call; two likes make friends
        on("/Users/like", r -> {
            JsonElement answer = record(r, "likes", "userId", "roomId");
            JsonObject other = byId(r.param("userId"));
            if (r.account != null && other != null && listed(other, "likes", r.account.get("id").getAsString())) {
                array(r.account, "friends").add(other.get("id").getAsString());
                array(other, "friends").add(r.account.get("id").getAsString());
            }
            return answer;
        });
        on("/Users/report", r -> record(r, "reports", "userId", "type"));
        on("/Users/reportVideo", r -> record(r, "reports", "userId", "videoId", "type"));
        on("/Report/incorrectGender", r -> record(r, "reports", "userId"));
        on("/Users/blacklist", r -> record(r, "blacklist", "userId"));
        on("/Users/appeal", r -> count(r, "appeals"));
        on("/Pictures/upload", r -> record(r, "livingPics", "url", "userId"));
        // the coins a user earned from gifts
        on("/Moneys/getMoney", r -> {
            if (r.account == null) return fail(403);
            JsonObject coin = new JsonObject();
            coin.addProperty("money", number(r.account, "money"));
            return ok(coin);
        });
        on("/Diamonds/getDiamondCount", r -> {
            if (r.account == null) return fail(403);
            JsonObject diamond = new JsonObject();
            diamond.addProperty("diamonds", number(r.account, "diamonds"));
            return ok(diamond);
        });
        // each user's free sends of a gift are counted; past them a gift costs its diamonds
        on("/Gifts/getGifts", r -> {
            if (r.account == null) return fail(403);
            JsonArray list = new JsonArray();
            for (JsonElement g : gifts) {
                JsonObject gift = copy(g.getAsJsonObject());
                int used = number(object(r.account, "freeGiftsUsed"), gift.get("id").getAsString());
                gift.addProperty("leftFreeLimit", Math.max(0, number(gift, "freeLimit") - used));
                list.add(gift);
            }
            return ok(list);
        });
        on("/SpecialEffects/list", r -> r.account == null ? fail(403) : ok(faceEffects));
        on("/Gifts/sendGift", r -> {
            if (r.account == null) return fail(403);
            JsonObject gift = null;
            for (JsonElement g : gifts) {
                if (g.getAsJsonObject().get("id").getAsString().equals(r.param("giftId"))) gift = g.getAsJsonObject();
            }
            JsonObject receiver = byId(r.param("receiverId"));
            if (gift == null || receiver == null) return fail(715);
            JsonObject used = object(r.account, "freeGiftsUsed");
            String id = gift.get("id").getAsString();
            if (number(used, id) < number(gift, "freeLimit")) {
                used.addProperty(id, number(used, id) + 1);
            } else if (number(r.account, "diamonds") < number(gift, "diamonds")) {
                return fail(721);
            } else {
                r.account.addProperty("diamonds", number(r.account, "diamonds") - number(gift, "diamonds"));
            }
            receiver.addProperty("money", number(receiver, "money") + number(gift, "money"));
            return ok(null);
        });
    }

    /** Adds {name: param, ...} of the request to a list of the sender's account. */
    private static JsonElement record(Request r, String list, String... names) {
        if (r.account == null) return fail(403);
        JsonObject entry = new JsonObject();
        for (String name : names) entry.addProperty(name, r.param(name));
        array(r.account, list).add(names.length == 1 ? new JsonPrimitive(r.param(names[0])) : entry);
        return ok(null);
    }

    public JsonObject byId(String id) {
        for (JsonObject account : accounts.values()) {
            if (account.get("id").getAsString().equals(id)) return account;
        }
        return null;
    }

    /**
     * What another user sees of an account: no token or password; isInterest if it likes the
     * viewer; how many users liked it.
     */
    private static JsonObject profile(JsonObject account, JsonObject viewer) {
        JsonObject user = likeUpCount(copy(account), account);
        user.remove("token");
        user.remove("easemobPassword");
        object(user, "extra").addProperty("isInterest", likes(account, viewer));
        object(user, "extra").add("commonInterests", commonInterests(account, viewer));
        return user;
    }

    /** The profile with the number of users that liked the account ("likedBy") as extra.likeUpCount. */
    private static JsonObject likeUpCount(JsonObject user, JsonObject account) {
        object(user, "extra").addProperty("likeUpCount", array(account, "likedBy").size());
        return user;
    }

    static JsonObject copy(JsonObject object) {
        return new Gson().fromJson(object, JsonObject.class);
    }

    private static JsonObject match(boolean master, String room, String key, JsonObject user, JsonObject viewer) {
        JsonObject match = new JsonObject();
        match.addProperty("master", master);
        match.addProperty("roomId", room);
        match.addProperty("mediaChannelKey", key);
        match.addProperty("timestamp", System.currentTimeMillis());
        match.add("user", profile(user, viewer));
        return match;
    }

    private static boolean likes(JsonObject account, JsonObject other) {
        JsonElement like = object(account, "interests").get(other.get("id").getAsString());
        return like != null && like.getAsBoolean();
    }

    private static boolean listed(JsonObject account, String list, String value) {
        for (JsonElement e : array(account, list)) {
            if ((e.isJsonPrimitive() ? e : e.getAsJsonObject().get("userId")).getAsString().equals(value)) return true;
        }
        return false;
    }

    static int number(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsInt() : 0;
    }

    /** Adds diamonds to the account's. */
    static void credit(JsonObject account, int diamonds) {
        account.addProperty("diamonds", number(account, "diamonds") + diamonds);
    }

    /** Whether the account's subscription is running. */
    static boolean vip(JsonObject account) {
        JsonElement expired = account.getAsJsonObject("extra").get("subscriptionExpired");
        return expired != null && !expired.getAsBoolean();
    }

    static JsonObject object(JsonObject owner, String name) {
        if (!owner.has(name)) owner.add(name, new JsonObject());
        return owner.getAsJsonObject(name);
    }

    static JsonArray array(JsonObject owner, String name) {
        if (!owner.has(name)) owner.add(name, new JsonArray());
        return owner.getAsJsonArray(name);
    }

    public static JsonObject fail(int ret, JsonObject error) {
        JsonObject body = fail(ret);
        body.add("error", error);
        return body;
    }
    // ---- end of the main screen's endpoints ----

    // ---- Instant messages: the IM account, contacts, a user's profile, the call history, the team
    // chat, the super likes a chat accepts ----

    private void imEndpoints() {
        on("/Users/easemobRegister", r -> {
            if (r.account == null) return fail(403);
            r.account.addProperty("easemobRegistered", true);
            return ok(new JsonPrimitive(true));
        });
        on("/Users/getContacts", r -> {
            if (r.account == null) return fail(403);
            JsonArray contacts = new JsonArray();
            for (JsonElement id : array(r.account, "friends")) {
                JsonObject friend = byId(id.getAsString());
                if (friend != null && !listed(r.account, "blacklist", id.getAsString())) contacts.add(profileFor(friend, r.account));
            }
            return ok(contacts);
        });
        on("/Users/getUserInfo", r -> {
            if (r.account == null) return fail(403);
            JsonObject user = byId(r.param("userId"));
            return user == null ? fail(404) : ok(profileFor(user, r.account));
        });
        // users both sides showed interest in, a page of them
        on("/InterestRecord/bothInterest", r -> {
            if (r.account == null) return fail(403);
            List<JsonObject> both = new ArrayList<>();
            for (JsonObject other : accounts.values()) {
                if (likes(r.account, other) && likes(other, r.account)) both.add(profileFor(other, r.account));
            }
            both.sort((a, b) -> Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong()));
            int size = Integer.parseInt(r.param("pageSize"));
            int from = Math.min(both.size(), (Integer.parseInt(r.param("page")) - 1) * size);
            JsonArray page = new JsonArray();
            for (JsonObject user : both.subList(from, Math.min(both.size(), from + size))) page.add(user);
            return ok(page);
        });
        on("/Pushs/autoReply", r -> record(r, "teamMessages", "message"));
        // a super like waits in the receiver's "superLikes" ({id, userId: its sender}) until
        // agreed (the two become friends) or rejected
        on("/SuperLikes/request", r -> {
            if (r.account == null) return fail(403);
            JsonObject other = byId(r.param("userId"));
            if (other == null) return fail(404);
            if (superLikeFrom(other, r.account.get("id").getAsString()) != null) return fail(769);
            JsonObject like = new JsonObject();
            like.addProperty("id", String.valueOf(nextId.getAndIncrement()));
            like.addProperty("userId", r.account.get("id").getAsString());
            array(other, "superLikes").add(like);
            return ok(null);
        });
        on("/SuperLikes/agreed", r -> answerSuperLike(r, true));
        on("/SuperLikes/reject", r -> answerSuperLike(r, false));
    }

    private JsonElement answerSuperLike(Request r, boolean agreed) {
        if (r.account == null) return fail(403);
        for (JsonElement like : array(r.account, "superLikes")) {
            if (like.getAsJsonObject().get("id").getAsString().equals(r.param("id"))) {
                array(r.account, "superLikes").remove(like);
                JsonObject other = byId(like.getAsJsonObject().get("userId").getAsString());
                if (agreed && other != null) {
                    array(r.account, "friends").add(other.get("id").getAsString());
                    array(other, "friends").add(r.account.get("id").getAsString());
                }
                return ok(null);
            }
        }
        return fail(404);
    }

    private static JsonObject superLikeFrom(JsonObject receiver, String senderId) {
        for (JsonElement like : array(receiver, "superLikes")) {
            if (like.getAsJsonObject().get("userId").getAsString().equals(senderId)) return like.getAsJsonObject();
        }
        return null;
    }

    /**
     * A profile with the relationship the viewer has to it, the id of a super like it sent the
     * viewer and the remark name the viewer gave it.
     */
    private static JsonObject profileFor(JsonObject account, JsonObject viewer) {
        JsonObject user = profile(account, viewer);
        String id = account.get("id").getAsString();
        JsonObject liked = superLikeFrom(viewer, id);
        String relationship = listed(viewer, "friends", id) ? "friends" : liked != null ? "liked"
                : superLikeFrom(account, viewer.get("id").getAsString()) != null ? "like" : "strangers";
        object(user, "extra").addProperty("relationship", relationship);
        if (liked != null) object(user, "extra").add("superLikeId", liked.get("id"));
        if (object(viewer, "remarks").has(id)) object(user, "extra").add("remarkName", object(viewer, "remarks").get(id));
        if (object(viewer, "notify").has(id)) object(user, "extra").add("notify", object(viewer, "notify").get(id));
        return user;
    }
    // ---- end of the instant messages' endpoints ----

    // ---- Platform jobs: the rewarded-video host: the ad unit it hands out and the rewards it
    // confirms ----

    /** The ad unit the rewarded-video host hands out; null when it has none. */
    public volatile String rewardAdUnitId;

    private void platformEndpoints() {
        on("/single_game/reward.php/ad_unit_id", r -> {
            JsonObject body = new JsonObject();
            body.addProperty("code", rewardAdUnitId == null ? 1 : 0);
            if (rewardAdUnitId == null) {
                body.addProperty("message", "no ad unit");
            } else {
                JsonObject data = new JsonObject();
                data.addProperty("ad_unit_id", rewardAdUnitId);
                body.add("data", data);
            }
            return body;
        });
        // a reward the SDK was told of, confirmed as it was sent when __token signs the body: the
        // MD5 (upper-case hex) of the body, the app's signature (__sign) and the device id
        on("/single_game/reward.php/on_reward", r -> {
            JsonObject body = new JsonObject();
            boolean signed = md5(r.body + r.param("__sign") + r.param("__device_id")).equals(r.param("__token"));
            body.addProperty("code", signed ? 0 : 1);
            if (signed) {
                JsonObject sent = new Gson().fromJson(r.body, JsonObject.class);
                JsonObject data = new JsonObject();
                data.add("type", sent.get("type"));
                data.add("amount", sent.get("amount"));
                body.add("data", data);
            } else {
                body.addProperty("message", "bad token");
            }
            return body;
        });
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
    // ---- end of the platform endpoints ----

    // ---- Account money histories: the coin records (paged), income and recharge records an
    // account holds, as "coinRecords", "incomeRecords" and "rechargeRecords" ----

    private void historyEndpoints() {
        on("/Moneys/getRecords", r -> {
            if (r.account == null) return fail(403);
            JsonArray records = array(r.account, "coinRecords");
            int size = Integer.parseInt(r.param("ps"));
            int from = Math.min(records.size(), (Integer.parseInt(r.param("pn")) - 1) * size);
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(records.size(), from + size); i++) page.add(records.get(i));
            return ok(page);
        });
        on("/Moneys/getIncomeRecords", r -> r.account == null ? fail(403) : ok(array(r.account, "incomeRecords")));
        on("/Diamonds/getRechargeRecords", r -> r.account == null ? fail(403) : ok(array(r.account, "rechargeRecords")));
    }
    // ---- end of the account money histories ----

    // ---- Discover, the super-like inbox and VIP gifts: the users discover shows (a user's like-up
    // count is the size of its "likedBy"), the super likes waiting in "superLikes" with their
    // senders' profiles and the state of each, and a VIP bought as a gift ----

    private void discoverEndpoints() {
        // users visible in discover, of the asked gender (-1: any), neither me nor blocked, a page of them
        on("/Users/discovery", r -> {
            if (r.account == null) return fail(403);
            int gender = Integer.parseInt(r.param("gender"));
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject other : accounts.values()) {
                String id = other.get("id").getAsString();
                if (other == r.account || listed(r.account, "blacklist", id)
                        || (other.has("visibleInDiscovery") && !other.get("visibleInDiscovery").getAsBoolean())
                        || (gender != -1 && other.get("gender").getAsInt() != gender)) continue;
                JsonObject user = profile(other, r.account);
                object(user, "extra").addProperty("isLikeUp", array(other, "likedBy").contains(r.account.get("id")));
                users.add(user);
            }
            users.sort((a, b) -> Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong()));
            int size = Integer.parseInt(r.param("pageSize"));
            int from = Math.min(users.size(), (Integer.parseInt(r.param("page")) - 1) * size);
            JsonObject model = new JsonObject();
            model.add("normals", new Gson().toJsonTree(users.subList(from, Math.min(users.size(), from + size))));
            return ok(model);
        });
        on("/SuperLikes/likedList", r -> {
            if (r.account == null) return fail(403);
            JsonArray list = new JsonArray();
            for (JsonElement like : array(r.account, "superLikes")) {
                JsonObject sender = byId(like.getAsJsonObject().get("userId").getAsString());
                if (sender == null) continue;
                JsonObject entry = copy(like.getAsJsonObject());
                entry.add("likedUserId", r.account.get("id"));
                // 1: the sender likes me; 3: we are friends
                entry.addProperty("superLikeState", listed(r.account, "friends", sender.get("id").getAsString()) ? 3 : 1);
                entry.add("user", profileFor(sender, r.account));
                list.add(entry);
            }
            return ok(list);
        });
        on("/SuperLikes/read", r -> {
            if (r.account == null) return fail(403);
            for (JsonElement like : array(r.account, "superLikes")) {
                if (like.getAsJsonObject().get("id").getAsString().equals(r.param("id"))) {
                    like.getAsJsonObject().addProperty("hasRead", true);
                    return ok(null);
                }
            }
            return fail(404);
        });
        // an order verified for the buyer ("orders", by Pays/androidVerify) makes the named user VIP, once
        on("/Users/presentVip", r -> {
            if (r.account == null) return fail(403);
            JsonObject friend = byId(r.param("userId"));
            JsonPrimitive order = new JsonPrimitive(String.valueOf(r.param("orderSeries")));
            if (friend == null || !"give_members".equals(r.param("productId")) || !array(r.account, "orders").contains(order)
                    || array(r.account, "ordersPresented").contains(order)) return fail(400);
            array(r.account, "ordersPresented").add(order);
            object(friend, "extra").addProperty("subscriptionExpired", false);
            return ok(null);
        });
    }

    /** The interests ("extra.interests") two users share. */
    private static JsonArray commonInterests(JsonObject account, JsonObject viewer) {
        JsonArray common = new JsonArray();
        JsonElement mine = object(viewer, "extra").get("interests");
        JsonElement theirs = object(account, "extra").get("interests");
        if (mine == null || theirs == null) return common;
        for (JsonElement interest : theirs.getAsJsonArray()) {
            if (mine.getAsJsonArray().contains(interest)) common.add(interest);
        }
        return common;
    }
    // ---- end of discover's, the super-like inbox's and VIP gifts' endpoints ----

    // ---- Screens: the upgrade check, incentive rewards, files to download (APKs, effect sources) ----

    /** The release that upgrades/check announces (UpgradeInfo's fields); null when there is none. */
    public volatile JsonObject release;
    /** Files served as they are, by path (e.g. "/files/app.apk"). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private void screenEndpoints() {
        on("/upgrades/check", r -> release == null ? fail(404) : ok(release));
        // an incentive of the config's androidEncouragements pays its diamonds once per account
        on("/Encouragements/reward", r -> {
            if (r.account == null) return fail(403);
            JsonArray events = config.has("androidEncouragements") ? config.getAsJsonArray("androidEncouragements") : new JsonArray();
            for (JsonElement e : events) {
                JsonObject event = e.getAsJsonObject();
                if (!event.get("name").getAsString().equals(r.param("name"))) continue;
                if (listed(r.account, "encouragements", r.param("name"))) return fail(409);
                array(r.account, "encouragements").add(r.param("name"));
                credit(r.account, number(event, "diamonds"));
                return ok(null);
            }
            return fail(404);
        });
    }
    // ---- end of the screens' endpoints ----

    private static JsonElement count(Request r, String counter) {
        if (r.account == null) {
            return fail(403);
        }
        int n = r.account.has(counter) ? r.account.get(counter).getAsInt() : 0;
        r.account.addProperty(counter, n + 1);
        return ok(null);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] in = exchange.getRequestBody().readAllBytes();
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(in, StandardCharsets.UTF_8), params);
            }
            String token = params.get("token");
            JsonObject account = token == null ? null : accounts.get(token);
            byte[] file = files.get(path);
            if (file != null) {
                exchange.sendResponseHeaders(200, file.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(file);
                }
                return;
            }
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                System.err.println("backend: no endpoint " + method + " " + path);
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] out;
            // one request at a time changes or writes out the accounts; a banned account's are all refused
            synchronized (this) {
                JsonElement answer = account != null && account.has("banned") ? fail(765)
                        : endpoint.answer(new Request(method, path, params, account, new String(in, StandardCharsets.UTF_8)));
                out = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.putIfAbsent(key, value);
        }
    }
}
