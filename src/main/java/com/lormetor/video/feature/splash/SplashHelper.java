/*
 * Drives the splash-screen ad. The constructor restores the last ad saved as JSON in preferences,
 * and handleIntent shows that ad's image, or a default image, only on a normal launch by a
 * signed-in user. It then asks the server for a newer ad, at most once every two hours after a
 * save. A new ad is stored for the next launch once its image has been preloaded into Glide's disk
 * cache; it is not shown now. getDisplayTime reads flags that handleIntent sets, so call
 * handleIntent first. Tapping the ad notifies the callback and opens the ad's url in
 * SplashAdWebActivity.
 */
package com.lormetor.video.feature.splash;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Keep;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.lormetor.video.App;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.facetime.component.DialIncomingTip;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.utils.SimpleGlideListener;
import com.lormetor.video.utils.Utils;

public class SplashHelper implements View.OnClickListener {
    private Activity activity;
    /**
     * The ad restored in the constructor; server responses never replace it during this instance,
     * so taps and display time always use the cached ad.
     */
    private SplashEntity splashEntity;
    private ImageView adImage;
    private ImageView defaultView;
    private int defaultImageRes;
    private OnSplashCallBack callBack;
    /**
     * These defaults apply if getDisplayTime runs before handleIntent.
     */
    private boolean fromLauncher = true;
    private boolean loggedIn = false;

    public interface OnSplashCallBack {
        void onAdClicked();
    }

    /**
     * Registers as the ad image's click listener and reads the cached ad synchronously, so it is
     * ready before handleIntent.
     */
    public SplashHelper(Activity activity, ImageView adImage, ImageView defaultView, int defaultImageRes, OnSplashCallBack callBack) {
        this.activity = activity;
        this.adImage = adImage;
        this.defaultView = defaultView;
        this.defaultImageRes = defaultImageRes;
        this.adImage.setOnClickListener(this);
        this.callBack = callBack;
        this.splashEntity = loadCachedEntity();
    }

    public void handleIntent(Intent intent) {
        fromLauncher = isFromLauncher(intent);
        loggedIn = isLoggedIn(intent);
        // Both flags must hold, or neither view changes and no request is made; e.g. a "from"
        // extra of 1 skips everything.
        if (fromLauncher && loggedIn) {
            if (hasCoverImage()) {
                // Hides the default view so the ad loaded by Glide is visible; SOURCE caching
                // matches the preload in loadCoverImage, so a preloaded image comes from disk.
                defaultView.setVisibility(View.GONE);
                Glide.with(activity)
                        .load(splashEntity.imgUrl)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(adImage);
            } else {
                // With no cached image the default resource goes into the ad view itself; a tap
                // still opens a page if a cached ad has a url.
                adImage.setImageResource(defaultImageRes);
            }

            requestCover();
        }
    }

    /**
     * Returns milliseconds: 0 when not launched normally, the cached ad's duration when signed in
     * with a cached ad, otherwise 3000.
     */
    public int getDisplayTime(Intent intent) {
        int duration = 3000;
        if (!fromLauncher) {
            duration = 0;
        } else if (loggedIn && splashEntity != null) {
            duration = splashEntity.getDuration();
        }

        return duration;
    }

    private boolean isFromLauncher(Intent intent) {
        int fromWhere = intent.getIntExtra("from", 0);
        // A normal launch needs the "from" extra to be absent or 0 and no pending incoming-call
        // event.
        return fromWhere == 0 && DialIncomingTip.pendingEvent == null;
    }

    private boolean isLoggedIn(Intent intent) {
        return Account.hasLogon();
    }

    private boolean hasCoverImage() {
        return splashEntity != null && !Utils.isBlank(splashEntity.imgUrl);

    }

    private void requestCover() {
        long timestamp = Utils.getTimestampPref("pref_request_cover_url_time");
        long elapsedTime = Utils.elapsedMillisSince(timestamp);
        // Returns early when the last save was under 7,200,000 ms (two hours) ago; an elapsed
        // value of zero or less lets the request through.
        if (elapsedTime < 60 * 60 * 2 * 1000 && elapsedTime > 0) {
            return;
        }

        ApiHelper.getApi().getSplashScreen()
                .subscribe(new ApiSubscriber<SplashEntity>() {
                    @Override
                    public void onSuccess(SplashEntity splash) {
                        onEntityLoaded(splash);
                    }
                });
    }

    private void onEntityLoaded(final SplashEntity splashEntity) {
        // Compares by value, so an unchanged response triggers no download and no save, and the
        // two-hour timestamp is not refreshed.
        if (this.splashEntity == null || !this.splashEntity.equals(splashEntity)) {
            loadCoverImage(splashEntity);
        }
    }


    /**
     * A null ad or one without an image is saved at once, and null clears the cache. Otherwise the
     * image is preloaded at low priority with the application context, and the ad is saved only
     * after the download succeeds.
     */
    private void loadCoverImage(final SplashEntity splashEntity) {
        if (splashEntity == null || Utils.isBlank(splashEntity.imgUrl)) {
            persistIfValid(splashEntity);
        } else {
            Glide.with(App.getInstance())
                    .load(splashEntity.imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .priority(Priority.LOW)
                    .listener(new SimpleGlideListener() {
                        @Override
                        public void onLoadSuccess() {
                            persistIfValid(splashEntity);
                        }
                    })
                    .preload();
        }
    }

    private void persistIfValid(SplashEntity splashEntity) {
        // isValid always returns true, so every ad, and null, reaches persistEntity.
        if (splashEntity == null || splashEntity.isValid()) {
            persistEntity(splashEntity);
        }
    }

    /**
     * Always refreshes the request timestamp; a null ad is stored as an empty string, which
     * loadCachedEntity reads back as no ad.
     */
    private void persistEntity(final SplashEntity splashEntity) {
        // 保存更新时间
        Utils.saveTimestamp("pref_request_cover_url_time");

        if (splashEntity != null) {
            String data = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create().toJson(splashEntity);
            Prefs.putString("pref_splash_data", data);
        } else {
            Prefs.putString("pref_splash_data", "");
        }
    }

    private SplashEntity loadCachedEntity() {
        String data = Prefs.getString("pref_splash_data", "");
        if (Utils.isBlank(data)) {
            return null;
        }

        // Reads only @Expose fields, the same set persistEntity writes.
        SplashEntity splashEntity = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create().fromJson(data, SplashEntity.class);
        if (!splashEntity.isValid()) {
            return null;
        }

        return splashEntity;
    }


    @Override
    public void onClick(View v) {
        if (v == adImage) {
            // Nothing happens when there is no cached ad or its url is blank.
            if (splashEntity != null && splashEntity.canOpenAdWeb()) {
                if (callBack != null) {
                    callBack.onAdClicked();
                }

                openAdWeb(splashEntity.url);
            }
        }
    }

    private void openAdWeb(String url) {
        SplashAdWebActivity.startAdWeb(activity, url);
    }

    @Keep
    public static class SplashEntity {
        @Expose
        public String id;
        @Expose
        public String imgUrl;
        @Expose
        public int duration;
        @Expose
        public String url;
        @Expose
        public String note;

        boolean isValid() {
            return true;
        }

        boolean canOpenAdWeb() {
            return !Utils.isBlank(url);
        }

        /**
         * Takes seconds or milliseconds: below 3 gives 3000 ms, above 1000 is taken as
         * milliseconds, anything else as seconds; e.g. 0 → 3000, 4 → 4000, 1500 → 1500.
         */
        int getDuration() {
            if (duration < 3) {
                return 3 * 1000;
            } else if (duration > 1000) {
                // 已是毫秒
                return duration;
            }

            return duration * 1000;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SplashEntity that = (SplashEntity) o;

            if (duration != that.duration) return false;
            if (id != null ? !id.equals(that.id) : that.id != null) return false;
            if (imgUrl != null ? !imgUrl.equals(that.imgUrl) : that.imgUrl != null) return false;
            if (url != null ? !url.equals(that.url) : that.url != null) return false;
            return note != null ? note.equals(that.note) : that.note == null;

        }

        @Override
        public int hashCode() {
            int result = id != null ? id.hashCode() : 0;
            result = 31 * result + (imgUrl != null ? imgUrl.hashCode() : 0);
            result = 31 * result + duration;
            result = 31 * result + (url != null ? url.hashCode() : 0);
            result = 31 * result + (note != null ? note.hashCode() : 0);
            return result;
        }
    }
}
