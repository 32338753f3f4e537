/*
 * Root activity for the app. It counts created, started and resumed activities in static
 * RuntimeValue counters, so the last stop sends CoreService operation 3 and the last destroy tears
 * down LocationHelper. It also routes back presses to the current fragment first and offers
 * keyboard, progress-dialog and error-dialog helpers. Its Resources wrapper retries getString with
 * %s when a format conversion does not match its argument.
 */
package com.lormetor.video.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.lormetor.video.R;
import com.lormetor.video.core.CoreService;
import com.lormetor.video.core.RuntimeValue;
import com.lormetor.video.feature.account.profile.EditUserInfoHandler;
import com.lormetor.video.feature.analysis.AppsflyerAnalysis;
import com.lormetor.video.feature.location.LocationHelper;
import com.lormetor.video.utils.DialogUtils;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.ResourceUtils;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.CustomDialogBuilder;

import java.util.IllegalFormatConversionException;

public abstract class BaseActivity extends AppCompatActivity implements IBackHandler, EditUserInfoHandler.EditUserInfoCallback {
  private static final String TAG = "Meshing." + BaseActivity.class.getSimpleName();

  /**
   * Set by onFragmentStarted; it gets the first chance at back presses.
   */
  private BaseFragment currentFragment;

  protected ProgressDialog progressDialog;
  private Resources customResources;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    MyLog.verbose(TAG, "onCreate " + this);

    super.onCreate(savedInstanceState);
    CoreService.startBackgroundService();
    // Subclasses can override initAnalysis to skip the default AppsFlyer tracking.
    initAnalysis();

    // Paired with the decrement in onDestroy; it reaches zero only when no activity of this kind
    // is left.
    RuntimeValue.startedCount++;
  }

  @Override
  public void setSupportActionBar(Toolbar toolbar) {
    super.setSupportActionBar(toolbar);
    // useResourceFix defaults to true; subclasses return false to skip the translucent status
    // setup.
    if (useResourceFix()) {
      ResourceUtils.setTranslucentStatus(this, toolbar);
    }
  }

  protected boolean useResourceFix() {
    return true;
  }

  @Override
  protected void onStart() {
    MyLog.verbose(TAG, "onStart " + this);

    super.onStart();
    // Despite its name, this counter goes up in onStart and down in onStop, so it counts started
    // activities.
    RuntimeValue.resumedCount++;
    CoreService.startWithOperation(2);
  }

  @Override
  public void onRestart() {
    super.onRestart();

    if (getCurrentFragment() != null) {
      getCurrentFragment().onRestart();
    }
  }

  @Override
  protected void onResume() {
    MyLog.verbose(TAG, "onResume " + this);

    super.onResume();
    // Counts resumed activities; the matching decrement is in onPause.
    RuntimeValue.pendingCount++;
  }

  @Override
  protected void onPause() {
    MyLog.verbose(TAG, "onPause " + this);

    super.onPause();
    RuntimeValue.pendingCount--;
    if (RuntimeValue.pendingCount == 0) {
      onAllActivityPaused();
    }
  }

  @Override
  protected void onStop() {
    MyLog.verbose(TAG, "onStop " + this);

    super.onStop();
    RuntimeValue.resumedCount--;
    // When A opens B, B's onStart raises the count to 2 before A's onStop lowers it to 1, so
    // switching activities never reaches zero; only leaving the app does.
    if (RuntimeValue.resumedCount == 0) {
      onAllActivityStopped();
    }
  }

  @Override
  protected void onDestroy() {
    MyLog.verbose(TAG, "onDestroy " + this);

    super.onDestroy();
    RuntimeValue.startedCount--;
    if (RuntimeValue.startedCount == 0) {
      // The last activity destroyed triggers LocationHelper.destroy(true).
      onAllDestroyed();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    MyLog.verbose(TAG, "onNewIntent " + this);

    super.onNewIntent(intent);

  }

  private void onAllActivityPaused() {

  }

  private void onAllActivityStopped() {
    MyLog.debug(TAG, "onAllActivityStopped");
    CoreService.startWithOperation(3);
  }

  private void onAllDestroyed() {
    LocationHelper.getInstance().destroy(true);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Keeps outState non-empty before the superclass saves into it.
    outState.putString("WORKAROUND", "WORKAROUND");
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onFragmentStarted(BaseFragment fragment) {
    // The latest started fragment replaces the previous one; nothing here clears it.
    currentFragment = fragment;
  }

  public BaseFragment getCurrentFragment() {
    return currentFragment;
  }

  @Override
  public void onBackPressed() {
    // A fragment that returns true from onBackPressed consumes the press, but only while it is
    // visible.
    if (currentFragment != null
        && currentFragment.isVisible()
        && currentFragment.onBackPressed()) {
      MyLog.debug("BackPressed mSelectFragment true mSelectFragment:"
          + currentFragment);
    } else {
      try {
        super.onBackPressed();
      } catch (final Exception ex) {
        finish();
      }
    }
  }

  @Override
  public void finish() {
    super.finish();
    // releaseResources runs after every finish; by default it applies the slide-left transition.
    releaseResources();
  }

  protected void releaseResources() {
    Utils.overrideSlideLeft(this);
  }

  public void hideKeyboard() {
    // Skipped when the window's soft input state is hidden or no view has focus, since a focused
    // view's window token is needed.
    if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null) {
      InputMethodManager inputManager = (InputMethodManager) Utils.getAppSystemService(Context.INPUT_METHOD_SERVICE);
      inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  @Override
  public void showKeyboard(final View view) {
    // Waits 500 ms before showing; the new Handler binds to the calling thread's Looper, so call
    // this from a thread that has one.
    new Handler().postDelayed(() -> showKeyboardNow(view), 500);
  }

  private static void showKeyboardNow(final View view) {
    InputMethodManager inputMethodManager = (InputMethodManager) Utils.getAppSystemService(Context.INPUT_METHOD_SERVICE);
    inputMethodManager.showSoftInput(view, 0);
  }

  @Override
  public void showLoading(final String text) {
    // The dialog is created on the main thread, and each call overwrites progressDialog, so only
    // the latest dialog can be dismissed.
    Utils.runOnMainThread(() -> createProgressDialog(text));
  }

  private void createProgressDialog(final String text) {
    // showLoading passes false where showProgress passes its cancelable flag.
    progressDialog = DialogUtils.showProgressDialog(BaseActivity.this, text, true, false);
  }

  public void showProgress(final String text, final boolean cancelable) {
    Utils.runOnMainThread(() -> createProgressDialog(text, cancelable));
  }

  private void createProgressDialog(final String text, final boolean cancelable) {
    progressDialog = DialogUtils.showProgressDialog(BaseActivity.this, text, true, cancelable);
  }

  @Override
  public void onInfoChanged() {
    // A profile-edit callback that dismisses the current progress dialog on the main thread.
    Utils.runOnMainThread(this::dismissProgressDialog);
  }

  private void dismissProgressDialog() {
    DialogUtils.dismissProgressDialog(progressDialog, this);
  }

  public void showNetworkErrorDialog() {
    new CustomDialogBuilder(this)
        .setMessage(R.string.global_network_fail)
        .setPositiveButton(R.string.global_ok, (di, which) -> dismissDialog(di, which))
        .show();
  }

  private static void dismissDialog(DialogInterface di, int which) {
    di.dismiss();
  }

  protected void initAnalysis() {
    AppsflyerAnalysis.trackActivity(this);
  }

  @Override
  public Resources getResources() {
    // The wrapper is built once, on the first call, and the same instance is returned afterwards.
    if (customResources == null) {
      customResources = wrapResources(super.getResources());
    }
    return customResources;
  }

  public static Resources wrapResources(Resources resources) {
    return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
      @Override
      public String getString(int id, Object... formatArgs) {
        String result;

        try {
          // For example, "%d items" formatted with the String "5" throws with conversion 'd';
          // replacing "%d" with "%s" gives "%s items", which formats to "5 items".
          result = super.getString(id, formatArgs);
        } catch (IllegalFormatConversionException e) {
          MyLog.warn(TAG, "IllegalFormatConversionException Fixed!", e);
          String original = super.getString(id);
          original = original.replaceAll("%" + e.getConversion(), "%s");
          // The retried format uses the locale of the resources' configuration.
          result = String.format(getConfiguration().locale, original, formatArgs);
        }

        return result;
      }
    };
  }


}
