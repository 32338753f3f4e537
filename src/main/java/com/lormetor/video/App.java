/*
 * Sets up app-wide logging, crash reporting, analytics, login, image loading, themes, calls,
 * messaging and background services once per process in onCreate, and keeps a static reference to
 * itself for global access. Initialization runs in a fixed order inside one onCreate, and
 * onTerminate only releases the call helper.
 */
package com.lormetor.video;

import android.support.multidex.MultiDexApplication;

import com.antfortune.freeline.FreelineCore;
import com.bumptech.glide.request.target.ViewTarget;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.accountkit.AccountKit;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lormetor.video.core.CoreService;
import com.lormetor.video.core.Env;
import com.lormetor.video.core.VersionManager;
import com.lormetor.video.facetime.FaceTimeHelper;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.config.CommonConfig;
import com.lormetor.video.feature.im.ImSdk;
import com.lormetor.video.utils.Daemon;
import com.lormetor.video.utils.MyExceptionHandler;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Performance;
import com.lormetor.video.utils.once.Once;
import com.lormetor.video.widget.ThemeManager;

import io.fabric.sdk.android.Fabric;

public class App extends MultiDexApplication {

  private static App instance;

  @Override
  public void onCreate() {
    super.onCreate();

    FreelineCore.init(this);

    MyLog.warn("Meshing.MeshApp", "onCreate");

    // getInstance returns null until this assignment runs, so anything that calls
    // App.getInstance() must run after this line in the process.
    instance = this;

    Env.refreshDisplayMetrics(this);

    MyExceptionHandler.init(this);

    // Crashlytics is attached only on release builds, so crashes in other builds reach only the
    // custom handler installed above.
    if (Env.isReleaseBuild()) {
      Fabric.with(this, new Crashlytics());
    }

    FacebookSdk.sdkInitialize(this);
    AccountKit.initialize(this);
    AppEventsLogger.activateApp(this);
    Analysis.init(this);

    CoreService.startBackgroundService();

    ThemeManager.init(this, 2, 0, null);
    FaceTimeHelper.getInstance().register();
    Once.init(this);
    Daemon daemon = new Daemon(this, "com.lormetor.video", CoreService.class.getName(), 3, false);
    daemon.start();
    CoreService.applyConfig(true);
    Performance.init(this);

    // Glide stores its request on views under this dedicated tag id, which leaves each view's
    // plain setTag free for app code; this must be set before Glide first loads into a view.
    ViewTarget.setTagId(R.id.glide_tag_id);

    CommonConfig.getInstance().ensureLoaded();

    Fresco.initialize(this);
    ImSdk.getInstance().init2();

    VersionManager.upgradeIfNeeded();
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    FaceTimeHelper.getInstance().release();
  }

  /**
   * Returns null if called before onCreate has run.
   */
  public static App getInstance() {
    return instance;
  }
}
