/*
 * Holds the server's upgrade description, filled by Gson and cached as JSON, and decides whether
 * to prompt. canUpgrade checks the offered version code against 20010, the version also sent in
 * the check request. needShowTip then applies the level: every-time and forced levels always
 * prompt, and the interval level prompts only when markShown has not recorded this version within
 * remindInterval days. It also names and places the APK file.
 */
package com.lormetor.video.feature.upgrade;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.PathUtils;
import com.lormetor.video.utils.once.Once;

import java.io.File;
import java.util.concurrent.TimeUnit;

@Keep
public class UpgradeInfo {
    public String packageName;
    public int versionCode;
    public String versionName;

    public boolean hasAttachment;
    public long uploadTime;
    public long fileSize;
    public String md5;
    public String downloadUrl;
    public String instructions;
    public String channel;

    /**
     * Read from the JSON key "remindCycle"; a number of days used only for the interval level.
     */
    @SerializedName("remindCycle")
    public int remindInterval;

    /**
     * LEVEL_EVERY_TIME 下次进入都要检查升级,每次提示。
     */
    public static final int LEVEL_EVERY_TIME = 2;
    /**
     * LEVEL_INTERVAL 多少天检查一次
     */
    public static final int LEVEL_INTERVAL = 1;
    /**
     * LEVEL_FORCE 强制升级
     */
    public static final int LEVEL_FORCE = 3;
    /**
     * 升级级别： 1、间隔时间提示一次 2、每次启动都提示一次 3、强制升级
     */
    public int level;

    private static final String PREF_PREFIX_UPGRADE = "upgrade_interval_";

    public boolean canUpgrade() {
        return versionCode > 20010;
    }

    public boolean needShowTip() {
        MyLog.info(UpgradeManager.TAG, "needShowTip() " + this);
        // True here means the tip should be shown; an unknown level, such as 0, leaves it false.
        boolean noAction = false;

        if (!canUpgrade()) {
            noAction = false;
        } else if (level == LEVEL_EVERY_TIME || level == LEVEL_FORCE) {
            noAction = true;
        } else if (level == LEVEL_INTERVAL) {
            // E.g. remindInterval 3 and versionCode 20100 prompt unless "upgrade_interval_20100"
            // was marked within the last 3 days.
            int days = remindInterval;
            noAction = !Once.wasSeenWithin(TimeUnit.DAYS, days, PREF_PREFIX_UPGRADE + versionCode);
        }
        return noAction;
    }

    public void markShown() {
        // The key is per version, so a newer version is not held back by an older record; the
        // argument is two days in milliseconds, 172,800,000.
        Once.markSeen(PREF_PREFIX_UPGRADE + versionCode, 2 * 24 * 60 * 60 * 1000L);
    }

    /**
     * No separator is added, e.g. package "a.b" and version "1.2" give "a.b1.2.apk".
     */
    public String getDownloadTargetFileSimpleName() {
        // 格式是  包名 + 版本名 + .apk
        return packageName + versionName + ".apk";
    }

    public File getDownloadTargetFile() {
        File apkFile = new File(PathUtils.getFilePath("upgrade/"), getDownloadTargetFileSimpleName());
        return apkFile;
    }

    @Override
    public String toString() {
        return "UpgradeInfo" + "["
                + "level = " + level
                + ", remindInterval = " + remindInterval
                + ", packageName = " + packageName
                + ", channel = " + channel
                + ", versionCode = " + versionCode
                + ", versionName = " + versionName
                + ", hasAttachment = " + hasAttachment
                + ", fileSize = " + fileSize
                + ", md5 = " + md5
                + ", downloadUrl = " + downloadUrl
                + ", uploadTime = " + uploadTime;
    }
}
