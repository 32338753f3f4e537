/*
 * Launch screen that, in onCreate, picks the next screen and shows the splash through
 * SplashHelper. The next screen is a target intent carried in the launch intent if it resolves to
 * an activity of this app, otherwise profile completion or the core screen. It also starts GCM
 * handling and logs links for push-opened launches. After creation and on each new intent,
 * scheduleNext posts a delayed jump: to login when no account is stored, otherwise auto-login and
 * then the target. splashFinished, set when the splash ad is clicked, makes either jump only
 * finish this activity.
 */
package com.lormetor.video;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.core.CoreActivity;
import com.lormetor.video.facetime.FaceTimeHelper;
import com.lormetor.video.facetime.sdk.CallManager;
import com.lormetor.video.facetime.sdk.CallStatus;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.login.LoginActivity;
import com.lormetor.video.feature.account.login.LoginUtils;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.analysis.AnalysisHelper;
import com.lormetor.video.feature.analysis.AppsflyerAnalysis;
import com.lormetor.video.feature.gcm.GcmHandler;
import com.lormetor.video.feature.splash.SplashHelper;
import com.lormetor.video.sdk.notifaction.NotifyUtil;
import com.lormetor.video.utils.DeviceUtils;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

public class StartUpActivity extends BaseActivity implements SplashHelper.OnSplashCallBack {
  private static final String tag = "Meshing." + StartUpActivity.class.getSimpleName();

  ImageView splashView;
  ImageView splashLogoView;

  private Intent targetIntent;
  private String fromSource;

  private SplashHelper splashHelper;
  private GcmHandler gcmHandler;
  private boolean splashFinished = false;

  /**
   * Created as a field on the main thread, so the delayed jumps posted here run on the main
   * thread.
   */
  private Handler handler = new Handler();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    AnalysisHelper.clearAllTiming();
    // Resolved once here; onNewIntent replaces getIntent() but not this target, so later intents
    // change the delay but not the destination.
    targetIntent = resolveTargetIntent();

    AppsflyerAnalysis.init(App.getInstance());
    DeviceUtils.prepare(this);

    Utils.cancelAllNotifications(this);
    FaceTimeHelper.getInstance().stopRingtone();
    setContentView(R.layout.activity_startup);
    AnalysisHelper.reportFirstEnter();

    ButterKnife.inject(this);
    splashHelper = new SplashHelper(StartUpActivity.this, splashView, splashLogoView,
        R.drawable.page_startup_bg, this);
    // The splash gets the resolved target, not the raw launch intent.
    splashHelper.handleIntent(targetIntent);

    gcmHandler = new GcmHandler(this);
    gcmHandler.start();

    fromSource = getIntent().getStringExtra("bundle_from");
    // Only push-opened launches clear notifications and log the non-empty link from bundle_extra_1
    // under event M81.
    if ("from_push".equals(fromSource)) {
      NotifyUtil.cancelAll(App.getInstance());
      String link = getIntent().getStringExtra("bundle_extra_1");
      if (!TextUtils.isEmpty(link)) {
        Analysis.logEvent("M81", link);
      }
    }
  }

  private Intent resolveTargetIntent() {
    Intent intent = getIntent();
    Intent target = intent.getParcelableExtra("extra_target_intent");
    // A target that does not resolve to an activity in this package is discarded and the defaults
    // below apply.
    if (target != null && !isAllowedTarget(target)) {
      target = null;
    }
    if (target == null) {
      // An incomplete profile sends the user to profile completion before the core screen.
      if (!LoginUtils.isProfileComplete()) {
        target = LoginUtils.getCompleteProfileIntent();
      } else {
        // The launch URI is only logged; the CoreActivity intent below does not carry it.
        Uri uri = intent.getData();
        MyLog.warn(tag, "uri = " + uri);
        target = new Intent(this, CoreActivity.class);
      }
    }
    return target;
  }

  private boolean isAllowedTarget(Intent target) {
    // Returns null when no activity matches, which rejects the target.
    ActivityInfo info = target.resolveActivityInfo(getPackageManager(), 0);
    if (info == null || !getPackageName().equals(info.packageName)) {
      return false;
    }
    // Pinning the explicit component makes the start use exactly the activity that was checked,
    // without resolving the intent again.
    target.setComponent(new ComponentName(info.packageName, info.name));
    // Strips all four URI grant flags so starting the target does not pass read, write,
    // persistable or prefix URI permissions for its data.
    target.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
    return true;
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Runs after onCreate, so splashHelper already exists when the delay is computed.
    scheduleNext();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    scheduleNext();
  }

  private void scheduleNext() {
    // The delay comes from the current intent, which onNewIntent has just replaced.
    int displayTime = splashHelper.getDisplayTime(getIntent());
    if (!Account.hasLogon()) {
      handler.postDelayed(() -> onNotLoggedIn(), displayTime);
    } else {
      handler.postDelayed(() -> autoLoginAndGoTarget(), displayTime);
      // With a logged-in user, a live call is hung up unless the target is CoreActivity.
      if (!Utils.isIntentForActivity(targetIntent, CoreActivity.class) && CallManager.getInstance().getStatus() == CallStatus.Living) {
        CallManager.getInstance().hangUp();
      }
    }
  }

  /**
   * 如果本地没有登录数据，则要求用户登录
   */
  final void onNotLoggedIn() {
    MyLog.info(tag, "本地无登录数据，跳转登录页");
    gotoLoginPage();
  }

  /**
   * 如果本地数据尚在有效期内，则直接用之登录并进入目标页
   */
  final void autoLoginAndGoTarget() {
    MyLog.info(tag, "本地登录数据在有效期内，直接读本地数据");
    Account.autoLogin();
    gotoTarget();
  }

  private void gotoTarget() {
    // After an ad click the splash has been taken over, so this activity just closes without
    // starting the target.
    if (splashFinished) {
      finish();
    } else {
      MyLog.info(tag, "gotoTarget: " + targetIntent);
      // Adds the new-task flags before the target is started with a transition.
      Utils.addNewTaskFlags(targetIntent);
      Utils.startActivityWithTransition(this, targetIntent);
      finish();
    }
  }

  /**
   * Left empty so this screen skips the AppsFlyer activity tracking that BaseActivity does by
   * default.
   */
  @Override
  protected void initAnalysis() {

  }

  private void gotoLoginPage() {
    if (splashFinished) {
      finish();
    } else {
      LoginActivity.start(this);
      finish();
    }
  }

  @Override
  protected void releaseResources() {

  }

  @Override
  public void onAdClicked() {
    splashFinished = true;
  }
}
