/*
 * Full-screen host for the login flow. start prevents a second launch with a static flag that is
 * set before starting and cleared only in onDestroy, and it skips contexts that are already
 * destroyed. onCreate shows the guide fragment only on a fresh start; a restored instance keeps
 * the fragment the FragmentManager brought back. onAdClicked, called from the guide fragment,
 * swaps the container to the action fragment. Both swaps reuse a fragment found by its tag before
 * creating a new one.
 */
package com.lormetor.video.feature.account.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Window;
import android.view.WindowManager;

import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.utils.Utils;

public class LoginActivity extends BaseActivity {
    /**
     * Static, so it is shared by all callers of start; while it is true, further start calls
     * return without launching.
     */
    private static boolean launching = false;

    public static void start(final Context context) {
        if (launching || Utils.isActivityDestroyed(context)) {
            return;
        }
        launching = true;
        final Intent it = new Intent(context, LoginActivity.class);
        // Adds new-task flags so the activity can be started from a non-activity context.
        Utils.addNewTaskFlags(it);
        Utils.startActivityWithTransition(context, it);
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView, which is why this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);

        // The bundle is null only on first creation, so a restore does not add a second guide
        // fragment over the restored one.
        if (savedInstanceState == null) {
            showGuideFragment();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        launching = false;
    }

    private void showGuideFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_main, findOrCreateGuideFragment(), "guide")
                .commit();
    }

    private Fragment findOrCreateGuideFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("guide");
        if (fragment == null) {
            fragment = LoginGuideFragment.newInstance();
        }
        return fragment;
    }

    public void onAdClicked() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_main, findOrCreateActionFragment(), "action")
                .commit();
    }

    private Fragment findOrCreateActionFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("action");
        if (fragment == null) {
            fragment = LoginActionFragment.newInstance();
        }
        return fragment;
    }

}
