/*
 * Hosts two tabs, a SettingFragment and an EditUserInfoFragment, in R.id.layout_main and switches
 * between them by hiding one and adding or showing the other. The intent's "route_setting" extra
 * picks the tab in setupFromIntent; it is true unless startWithFrom set it to false.
 * setupFromIntent runs from onCreate and again from onNewIntent. Tab taps come through the
 * generated injector to gotoSetting or openEditTab, which set the labels' selected state and then
 * call switchFragment. currentFragment2 records the fragment on screen, and activity results are
 * forwarded to it.
 */
package com.lormetor.video.feature.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.feature.account.profile.EditUserInfoFragment;
import com.lormetor.video.utils.Utils;

import java.util.List;

public class SettingActivity extends BaseActivity {

    Toolbar toolbar;
    TextView editLabel;
    TextView settingLabel;

    private SettingFragment settingFragment;
    private EditUserInfoFragment editFragment;

    private boolean routeSetting = true;
    /**
     * Fragment on screen. It stays null until switchFragment adopts a visible fragment or shows
     * one.
     */
    private Fragment currentFragment2 = null;

    public static void start(Activity context){
        Intent intent = new Intent(context, SettingActivity.class);
        Utils.startActivitySafely(context, intent, true);
    }

    /**
     * With route_setting set to false, setupFromIntent opens the edit tab, and switchFragment
     * passes the from value on to EditUserInfoFragment.
     */
    public static void startWithFrom(Activity context, int from){
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("route_setting", false);
        intent.putExtra("from", from);
        Utils.startActivitySafely(context, intent, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.inject(this);
        setupFromIntent(getIntent());
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setupFromIntent(intent);
    }

    /**
     * Neither this method nor onSaveInstanceState calls super, so the Activity's default saving
     * and restoring of state is skipped for this screen.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // no-op
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // no-op
    }

    public void gotoSetting(){
        editLabel.setSelected(false);
        settingLabel.setSelected(true);
        switchFragment(null, true);
    }

    public void openEditTab(){
        selectEditTab(null);
    }

    /**
     * intent is non-null only when called from setupFromIntent. openEditTab passes null, so in
     * that case no "from" value is applied to the edit fragment.
     */
    private void selectEditTab(Intent intent){
        editLabel.setSelected(true);
        settingLabel.setSelected(false);
        switchFragment(intent, false);
    }

    /**
     * Runs for every new intent as well as at creation, so the action bar, title and navigation
     * listener are set again each time. An intent without the extra routes to the settings tab.
     */
    private void setupFromIntent(Intent intent){
        setSupportActionBar(toolbar);
        setTitle(R.string.global_settings);
        routeSetting = intent.getBooleanExtra("route_setting", true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if(routeSetting){
            gotoSetting();
        }else{
            selectEditTab(intent);
        }
    }

    /**
     * Before the first switch, currentFragment2 is taken from the first added and visible fragment
     * that the manager already holds. That fragment is then hidden rather than left under the new
     * one.
     */
    private void switchFragment(Intent intent, boolean isSetting) {
        if (currentFragment2 == null) {
            final List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (!Utils.isCollectionEmpty(fragments)) {
                for (Fragment fragment : fragments) {
                    if (fragment.isAdded() && fragment.isVisible()) {
                        currentFragment2 = fragment;
                        break;
                    }
                }
            }
        }
        // With the tag, a fragment already held by the manager is found again by findFragmentByTag
        // before a new instance is created.
        String tag = isSetting ? "setting" : "edit";
        Fragment targetFragment;
        Bundle arg = null;
        if(isSetting){
            if (settingFragment == null) {
                settingFragment = (SettingFragment) getSupportFragmentManager().findFragmentByTag(tag);
            }
            if(settingFragment == null){
                settingFragment = new SettingFragment();
            }
            targetFragment = settingFragment;
        }else{
            if (editFragment == null) {
                editFragment = (EditUserInfoFragment) getSupportFragmentManager().findFragmentByTag(tag);
            }
            if(editFragment == null){
                editFragment = new EditUserInfoFragment();
            }
            targetFragment = editFragment;
            // The "from" extra, defaulting to 4 when absent, goes into the arguments bundle. If
            // the fragment is not added yet, the same value is also passed through setFrom. The
            // arguments are attached only in the add branch below, so an edit fragment that is
            // already added keeps its earlier value.
            if(intent != null){
                arg = new Bundle();
                arg.putInt("from", intent.getIntExtra("from", 4));
                if(!targetFragment.isAdded()){
                    editFragment.setFrom(intent.getIntExtra("from", 4));
                }
            }
        }
        // Nothing happens when the target is already current. Otherwise the old fragment is
        // hidden, and the target is added under its tag if new or shown if hidden. For example,
        // start() shows a new SettingFragment tagged "setting"; tapping the edit label then hides
        // it and adds EditUserInfoFragment tagged "edit" with null arguments.
        if (currentFragment2 != targetFragment) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (currentFragment2 != null) {
                fragmentTransaction.hide(currentFragment2);
            }
            if (!targetFragment.isAdded()) {
                targetFragment.setArguments(arg);
                fragmentTransaction.add(R.id.layout_main, targetFragment, tag);
            } else if (!targetFragment.isVisible()) {
                fragmentTransaction.show(targetFragment);
            }
            currentFragment2 = targetFragment;
            fragmentTransaction.commit();
        }
    }

    /**
     * Only the tab on screen receives the forwarded result; a hidden tab does not get it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(currentFragment2 != null){
            currentFragment2.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
