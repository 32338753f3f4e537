/*
 * Supplies the media channel key for a room. It first tries a ten-entry LRU cache filled from
 * match results, and otherwise asks the server. fetchMediaKey answers synchronously on a cache hit
 * and through the API subscriber on a miss.
 */
package com.lormetor.video.facetime.sdk;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.facetime.match.MatchedUserArea;
import com.lormetor.video.utils.MyLog;

import java.util.Map;

public class MediaKeyHolder {
    /**
     * Keyed by room id; once ten rooms are cached, adding another evicts the least recently used
     * entry.
     */
    private LruCache<String, String> tokenCache = new LruCache<String, String>(10);
    private static MediaKeyHolder instance = new MediaKeyHolder();

    public void cacheMediaKey(MatchedUserArea.MatchResult.UserToConnect info) {
        // Entries without a room id or a key are skipped, so an empty key is never cached.
        if (info == null || TextUtils.isEmpty(info.roomId) || TextUtils.isEmpty(info.mediaChannelKey)) {
            return;
        }
        MyLog.verbose(CallManager.TAG, "加入媒体token： " + info.roomId);
        tokenCache.put(info.roomId, info.mediaChannelKey);
    }

    public void fetchMediaKey(final String roomId, final GetMediaKeyCallback callback) {
        // Keys fetched from the server go to the callback but are never added to this cache, so a
        // later fetch for the same room asks again.
        if (!TextUtils.isEmpty(tokenCache.get(roomId))) {//能直接读取就直接读取
            MyLog.verbose(CallManager.TAG, "直接从缓存读取媒体token");
            callback.onSuccess(tokenCache.get(roomId));
        } else {
            MyLog.verbose(CallManager.TAG, "调用api获取媒体token");
            //查缓存没有则调用api
            ApiHelper.getApi().generateMediaChannelKey(roomId).
                    subscribe(new ApiSubscriber<String>() {
                        @Override
                        public void onSuccess(String body) {
                            callback.onSuccess(body);
                        }

                        @Override
                        public void onFailure(int code, Map<String, Object> extras, String body) {
                            callback.onFailure(code);
                        }
                    });
        }
    }


    public interface GetMediaKeyCallback {

        void onSuccess(String mediaKey);

        void onFailure(int errorCode);
    }

    public static MediaKeyHolder getInstance() {
        return instance;
    }
}
