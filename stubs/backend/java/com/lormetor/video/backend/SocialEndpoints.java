// Part of the backend stand-in (see Backend): the endpoints of the app's people screens - profile
// edits, deleting friends and their remark names, the block list, likes of a profile, match gender
// and the feedback host's report. Each account keeps user ids in arrays "friends" and "blacklist"
// (shared with Backend's own endpoints) and "likedBy", and remark names in "remarks"; lists answer
// with the other accounts' profiles.
package com.lormetor.video.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.lormetor.video.backend.Backend.fail;
import static com.lormetor.video.backend.Backend.ok;

public class SocialEndpoints {
    /** The reports the feedback host received, in order. */
    public final List<JsonObject> feedbacks = Collections.synchronizedList(new ArrayList<>());
    private final Backend backend;

    SocialEndpoints(Backend backend) {
        this.backend = backend;
        backend.on("/Users/updateProfile", r -> save(r, "name", "gender", "avatar", "email", "birthday", "location", "introduction"));
        backend.on("/Users/updateName", r -> save(r, "name"));
        backend.on("/Users/updateCareer", r -> save(r, "school", "work", "position"));
        backend.on("/Friends/deleteFriend", r -> unfriend(r, r.param("friendUserId")));
        backend.on("/Friends/changeRemarkName", r -> {
            if (mine(r) == null) return fail(403);
            r.account.get("remarks").getAsJsonObject().addProperty(r.param("friendUserId"), r.param("remarkName"));
            return ok(null);
        });
        backend.on("/Blocks/unblock", r -> {
            if (mine(r) == null) return fail(403);
            r.account.getAsJsonArray("blacklist").remove(new JsonPrimitive(r.param("userId")));
            return ok(null);
        });
        backend.on("/Blocks/list", r -> mine(r) == null ? fail(403) : ok(page(r, "blacklist")));
        backend.on("/Users/getLikeUpList", r -> mine(r) == null ? fail(403) : ok(page(r, "likedBy")));
        backend.on("/Users/likeUp", r -> {
            JsonObject liked = backend.byId(r.param("userId"));
            if (mine(r) == null || liked == null) return fail(403);
            add(mine(liked), "likedBy", r.account.get("id").getAsString());
            return ok(null);
        });
        backend.on("/Users/updateMatchGender", r -> {
            if (mine(r) == null) return fail(403);
            r.account.addProperty("matchGender", Integer.parseInt(r.param("gender")));
            return ok(null);
        });
        backend.on("/feedbacks/report", r -> {
            JsonObject feedback = new JsonObject();
            for (String key : new String[]{"versionName", "model", "content", "userEmail"}) {
                feedback.addProperty(key, r.param(key));
            }
            feedbacks.add(feedback);
            return ok(null);
        });
    }

    /**
     * Stores the given profile fields that the request carries; a birthday (year-month-day) as
     * sent, and as the ms and age a sign-up has.
     */
    private static JsonElement save(Backend.Request r, String... fields) {
        if (r.account == null) return fail(403);
        for (String field : fields) {
            String value = r.param(field);
            if (value == null) continue;
            if (field.equals("gender")) {
                r.account.addProperty(field, Integer.parseInt(value));
            } else {
                r.account.addProperty(field.equals("birthday") ? "birthdayByFormat" : field, value);
            }
            if (field.equals("birthday") && !value.isEmpty()) {
                String[] date = value.split("-");
                LocalDate born = LocalDate.of(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]));
                r.account.addProperty("birthday", born.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
                r.account.addProperty("age", Period.between(born, LocalDate.now()).getYears());
            }
        }
        return ok(null);
    }

    /** The account with its relation arrays, or null when the request names no account. */
    private static JsonObject mine(Backend.Request r) {
        return r.account == null ? null : mine(r.account);
    }

    private static JsonObject mine(JsonObject account) {
        for (String key : new String[]{"friends", "blacklist", "likedBy"}) {
            if (!account.has(key)) account.add(key, new JsonArray());
        }
        if (!account.has("remarks")) account.add("remarks", new JsonObject());
        return account;
    }

    /** Lets the account hold the other under key: "friends", "blacklist" or "likedBy". */
    public static void hold(JsonObject account, String key, JsonObject other) {
        add(mine(account), key, other.get("id").getAsString());
    }

    private JsonElement unfriend(Backend.Request r, String userId) {
        if (mine(r) == null) return fail(403);
        r.account.getAsJsonArray("friends").remove(new JsonPrimitive(userId));
        JsonObject other = backend.byId(userId);
        if (other != null) {
            mine(other).getAsJsonArray("friends").remove(r.account.get("id"));
        }
        return ok(null);
    }

    private JsonArray page(Backend.Request r, String key) {
        return profiles(r.account, key, Integer.parseInt(r.param("page")), Integer.parseInt(r.param("pageSize")));
    }

    /** Page (from 1) of the profiles whose ids the account holds under key. */
    private JsonArray profiles(JsonObject account, String key, int page, int pageSize) {
        JsonArray ids = account.getAsJsonArray(key);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * pageSize; i < ids.size() && out.size() < pageSize; i++) {
            JsonObject user = backend.byId(ids.get(i).getAsString());
            if (user == null) continue;
            JsonObject profile = new JsonObject();
            for (String field : new String[]{"id", "name", "gender", "age", "avatar", "ver", "pf"}) {
                if (user.has(field)) profile.add(field, user.get(field));
            }
            JsonObject extra = new JsonObject();
            if (key.equals("likedBy")) {
                extra.addProperty("bidirection", mine(user).getAsJsonArray("likedBy").contains(account.get("id")));
            }
            profile.add("extra", extra);
            out.add(profile);
        }
        return out;
    }

    private static void add(JsonObject account, String key, String id) {
        JsonArray ids = account.getAsJsonArray(key);
        if (!ids.contains(new JsonPrimitive(id))) ids.add(id);
    }
}
