// Part of the backend stand-in (see Backend): what the app reports and keeps during use - the push
// token, the location, the profile's videos (in "extra.video", as profiles carry them), the online
// notification a user asked for about another ("notify", by user id), the reject of a call, the
// diamonds of a watched rewarded video - and the channel SDK's host (HttpSender.SERVER_URL, under
// /sdk): its event config, the user id it gives each device, and the events it receives.
package com.lormetor.video.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lormetor.video.utils.EncryptionUtil;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static com.lormetor.video.backend.Backend.array;
import static com.lormetor.video.backend.Backend.credit;
import static com.lormetor.video.backend.Backend.fail;
import static com.lormetor.video.backend.Backend.object;
import static com.lormetor.video.backend.Backend.ok;
import static com.lormetor.video.backend.Backend.vip;

public class UsageEndpoints {
    /** The channel host's event config: {"config_ver", "keys": {event: {"open", "time", "net"}}}. */
    public final JsonObject channelConfig = new JsonObject();
    /** The channel user id given to each device, by device key. */
    public final Map<String, String> channelUsers = new ConcurrentHashMap<>();
    /** The event records the channel host received, in order. */
    public final List<String> channelEvents = Collections.synchronizedList(new ArrayList<>());
    /** While set, the channel host refuses uploads ("busy"). */
    public volatile boolean channelBusy;
    /** The uploads refused while busy. */
    public volatile int channelRefused;

    UsageEndpoints(Backend backend) {
        backend.on("/Users/updatePushToken", r -> save(r, "pushToken"));
        backend.on("/Locations/report", r -> save(r, "lat", "lng"));
        // a new video goes first; its id is answered
        backend.on("/Users/saveVideo", r -> {
            if (r.account == null) return fail(403);
            JsonObject video = new JsonObject();
            video.addProperty("id", UUID.randomUUID().toString());
            video.addProperty("videoUrl", r.param("videoUrl"));
            video.addProperty("coverUrl", r.param("coverUrl"));
            video.addProperty("isMute", Boolean.parseBoolean(r.param("isMute")));
            JsonArray videos = new JsonArray();
            videos.add(video);
            videos.addAll(videos(r.account));
            r.account.getAsJsonObject("extra").add("video", videos);
            JsonObject result = new JsonObject();
            result.add("videoId", video.get("id"));
            return ok(result);
        });
        backend.on("/Users/deleteVideo", r -> {
            if (r.account == null) return fail(403);
            for (JsonElement video : videos(r.account)) {
                if (video.getAsJsonObject().get("id").getAsString().equals(r.param("videoId"))) {
                    videos(r.account).remove(video);
                    // with none left the account is no more dealt as a card (Users/recommended)
                    if (videos(r.account).size() == 0) r.account.getAsJsonObject("extra").remove("video");
                    return ok(null);
                }
            }
            return fail(404);
        });
        // a VIP's switch: told when that user comes online
        backend.on("/Users/setNotify", r -> {
            if (r.account == null) return fail(403);
            if (backend.byId(r.param("userId")) == null) return fail(404);
            boolean notify = Boolean.parseBoolean(r.param("notify"));
            if (notify && !vip(r.account)) return fail(403);
            object(r.account, "notify").addProperty(r.param("userId"), notify);
            return ok(null);
        });
        backend.on("/Events/reject", r -> {
            if (r.account == null) return fail(403);
            JsonObject reject = new JsonObject();
            reject.addProperty("rejectedUserId", r.param("rejectedUserId"));
            reject.addProperty("roomId", r.param("roomId"));
            array(r.account, "rejects").add(reject);
            return ok(null);
        });
        // the diamonds of a rewarded video, paid when "data" is the amount signed for this
        // account and timestamp
        backend.on("/Ads/watch", r -> {
            if (r.account == null) return fail(403);
            String amount = r.param("amount");
            if (!signed(r.account.get("id").getAsString() + r.param("timestamp"), r.param("data"), amount)) return fail(400);
            credit(r.account, Integer.parseInt(amount));
            return ok(null);
        });

        channelConfig.addProperty("config_ver", "1");
        channelConfig.add("keys", new JsonObject());
        backend.on("/sdk/config", r -> channelConfig);
        // statusCode 200 for a device seen for the first time
        backend.on("/sdk/user_id", r -> {
            boolean known = channelUsers.containsKey(r.param("device_key"));
            String id = channelUsers.computeIfAbsent(r.param("device_key"), key -> UUID.randomUUID().toString());
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            answer.addProperty("userId", id);
            answer.addProperty("statusCode", known ? 201 : 200);
            return answer;
        });
        backend.on("/sdk/event", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("content", channelBusy ? "busy" : "ok");
            if (channelBusy) {
                channelRefused++;
            } else {
                channelEvents.add(r.param("data"));
                answer.addProperty("date", System.currentTimeMillis());
            }
            return answer;
        });
    }

    private static JsonElement save(Backend.Request r, String... fields) {
        if (r.account == null) return fail(403);
        for (String field : fields) r.account.addProperty(field, r.param(field));
        return ok(null);
    }

    private static JsonArray videos(JsonObject account) {
        return array(object(account, "extra"), "video");
    }

    /**
     * Whether data is the text encrypted under one of the five keys the app may sign with: the key
     * prefix, a stamp 0-4, then every fifth character of user id and timestamp from the stamp on.
     */
    private static boolean signed(String sign, String data, String text) {
        for (int stamp = 0; stamp < 5; stamp++) {
            StringBuilder key = new StringBuilder(EncryptionUtil.getKeyPrefix()).append(stamp);
            for (int i = stamp; i < sign.length(); i += 5) key.append(sign.charAt(i));
            try {
                byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.toString().getBytes("UTF-8"));
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
                if (new String(cipher.doFinal(Base64.getDecoder().decode(data)), "UTF-8").equals(text)) return true;
            } catch (Exception e) {
                // not this stamp's key
            }
        }
        return false;
    }
}
