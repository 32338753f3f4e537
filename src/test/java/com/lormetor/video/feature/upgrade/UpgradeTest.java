package com.lormetor.video.feature.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonObject;
import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.feature.setting.SettingActivity;
import com.lormetor.video.utils.PathUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

public class UpgradeTest extends AppTest {

    /** Publishes version 2.0.2 with its APK on the backend; returns the APK's bytes. */
    static byte[] publishRelease(int level) throws Exception {
        byte[] apk = "PK apk of 2.0.2".getBytes(StandardCharsets.UTF_8);
        backend.files.put("/files/video-2.0.2.apk", apk);
        JsonObject release = new JsonObject();
        release.addProperty("packageName", "com.lormetor.video");
        release.addProperty("versionCode", 20011);
        release.addProperty("versionName", "2.0.2");
        release.addProperty("level", level);
        release.addProperty("hasAttachment", true);
        release.addProperty("downloadUrl", backend.url() + "files/video-2.0.2.apk");
        release.addProperty("md5", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk))));
        backend.release = release;
        return apk;
    }

    static AlertDialog awaitDialog() throws InterruptedException {
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Checks from Settings as the user does and accepts the release offered. */
    private static void checkAndAccept() throws InterruptedException {
        storeAccount("Uma");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.layout_version_check).performClick();
        awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    // Settings' version check finds the newer release; OK downloads its APK (no store app here)
    // into the upgrade folder and hands it to the installer.
    @Test
    public void aManualCheckOffersTheReleaseAndOkDownloadsAndInstallsItsApk() throws Exception {
        byte[] apk = publishRelease(UpgradeInfo.LEVEL_INTERVAL);
        checkAndAccept();

        Application app = RuntimeEnvironment.getApplication();
        assertTrue(runUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(Uri.parse(install.getDataString()).getPath());
        assertEquals("com.lormetor.video2.0.2.apk", file.getName());
        assertEquals("upgrade", file.getParentFile().getName());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    // An APK whose bytes don't match the release's md5 is dropped, not installed.
    @Test
    public void anApkThatFailsItsMd5IsNotInstalled() throws Exception {
        publishRelease(UpgradeInfo.LEVEL_INTERVAL);
        backend.files.put("/files/video-2.0.2.apk", "damaged".getBytes(StandardCharsets.UTF_8));
        checkAndAccept();

        Application app = RuntimeEnvironment.getApplication();
        assertTrue(runUntil(() -> app.getString(R.string.download_error_validatefile).equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(app).getNextStartedActivity());
        File folder = new File(PathUtils.getFilePath("upgrade/"));
        assertEquals(0, folder.list().length);
    }
}
