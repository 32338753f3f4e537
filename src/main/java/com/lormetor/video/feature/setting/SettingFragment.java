/*
 * Shows the settings list. onViewCreated injects the views and fills them from Prefs and
 * GenderHelper, and each row handler then opens another screen, shows a dialog or flips a stored
 * preference. The fragment registers with EventBus in onActivityCreated and unregisters in
 * onDestroyView; in between, it receives match-gender change events on the main thread and redraws
 * the gender label when an update fails. Gender is an int code: 0 shows everyone, 101 shows female
 * and any other value shows male, and the dialog writes 102 for the man button.
 */
package com.lormetor.video.feature.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.base.BaseFragment;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.login.LoginActivity;
import com.lormetor.video.feature.account.profile.GenderHelper;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.blocklist.BlockListActivity;
import com.lormetor.video.feature.feedback.FeedbackActivity;
import com.lormetor.video.feature.upgrade.ManualUpgradeManager;
import com.lormetor.video.feature.usercenter.GouponActivity;
import com.lormetor.video.feature.usercenter.InviteFriendActivity;
import com.lormetor.video.utils.AppUtils;
import com.lormetor.video.utils.FacebookUtils;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.CustomDialogBuilder;
import com.lormetor.video.widget.RadioButton;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingFragment extends BaseFragment {

    TextView versionCodeView;
    CheckBox acceptPushCheckBox;
    CheckBox faceMaskCheckBox;
    TextView genderView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params from the container are applied to the
        // root view.
        return inflater.inflate(R.layout.fragment_settings, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // updateViews reads the injected fields, so injection has to come first.
        ButterKnife.inject(this, view);
        initBindings();
        updateViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pairs with the unregister in onDestroyView; handleGenderFailedUpdated receives events
        // only between the two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, including when the user returns from screens opened from this
        // list.
        Analysis.logEvent("M106");
    }

    private void initBindings(){
    }


    /**
     * Both checkboxes start checked when their preference key has never been written, because true
     * is passed as the default.
     */
    private void updateViews(){
        genderView.setText(getGenderText());
        versionCodeView.setText("V 2.0.1");
        acceptPushCheckBox.setChecked(Prefs.getBoolean("ACCEPT_PUSH_FRIEND_ONLINE", true));
        faceMaskCheckBox.setChecked(Prefs.getBoolean("SETTING_FACE_MASK_ENABLE", true));
    }

    public void onGenderClick(){
        showGenderDialog();
    }

    public void onRateClick(){
        AppUtils.openInMarket(getActivity(), "com.lormetor.video");
    }

    public void onFeedbackClick(){
        openActivity(FeedbackActivity.class);
    }

    public void onAboutClick(){
        openActivity(AboutActivity.class);
    }

    public void onVersionCheckClick(){
        // A new ManualUpgradeManager is created for each tap and checks against the host activity.
        new ManualUpgradeManager().check(getActivity());
    }

    public void onInviteClick(){
        CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());
        builder.setTitle(R.string.setting_invite);
        // Item positions follow the list order: 0 opens InviteFriendActivity and 1 opens
        // GouponActivity. Any other position only dismisses the dialog.
        List<Integer> list = Arrays.asList(R.string.user_center_invite_friend, R.string.user_center_goupon);
        builder.setItems(getActivity(), list, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which){
                    case 0:{
                        openActivity(InviteFriendActivity.class);
                        break;
                    }
                    case 1:{
                        openActivity(GouponActivity.class);
                        break;
                    }
                }
            }
        });
        builder.show();
    }

    public void onBlockListClick(){
        BlockListActivity.start(getActivity());
    }

    /**
     * Logout asks for confirmation first. On OK a progress dialog appears, then a new background
     * thread runs Account.logout, dismissProgressDialog and LoginActivity.start in that order.
     * Cancel only dismisses the dialog.
     */
    public void onLogoutClick(){
        new CustomDialogBuilder(getActivity())
                .setMessage(R.string.setting_logout_confirm)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showProgressDialog(getString(R.string.setting_logout_ongoing));
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Account.logout(getActivity());
                                dismissProgressDialog();
                                LoginActivity.start(getActivity());
                            }
                        }).start();

                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public void onFollowUsClick(){
        FacebookUtils.openFacebookPage(getActivity());
    }

    /**
     * Builds an explicit intent for the given class and starts it through
     * Utils.startActivityWithTransition.
     */
    private void openActivity(Class activity){
        Intent intent = new Intent(getActivity(), activity);
        Utils.startActivityWithTransition(getActivity(), intent);
    }


    /**
     * Only a failed update causes a redraw. The label is refreshed from getMatchGender, so it
     * shows whatever value GenderHelper reports after the failure. The destroyed-activity check
     * stops the label from being touched once the host is gone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGenderFailedUpdated(GenderHelper.MatchGenderChangeEvent event) {
        if(Utils.isActivityDestroyed(getActivity())){
            return ;
        }
        if(!event.success){
            genderView.setText(getGenderText());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Toggles by reading the preference, not the checkbox, and negating it: a stored or default
     * true gives false. The new value is saved, and the checkbox set, only when Account.get()
     * returns non-null. With no account the preference stays unchanged.
     */
    public void onAcceptPushFriendChanged(){
        boolean enable = !Prefs.getBoolean("ACCEPT_PUSH_FRIEND_ONLINE", true);
        MyLog.debug("onAcceptPushFriendChanged " + enable);
        if (Account.get() != null) {
            acceptPushCheckBox.setChecked(enable);
            Prefs.putBoolean("ACCEPT_PUSH_FRIEND_ONLINE", enable);
            Analysis.logEvent("M112", enable ? 1 : 0);
        }
    }

    /**
     * Same read-and-negate toggle without the account check. For example, an unwritten key reads
     * as true, so false is stored and the box is unchecked.
     */
    public void  onFaceMaskChanged(){
        boolean enable = !Prefs.getBoolean("SETTING_FACE_MASK_ENABLE", true);
        MyLog.debug("onFaceMaskChanged " + enable);
        faceMaskCheckBox.setChecked(enable);
        Prefs.putBoolean("SETTING_FACE_MASK_ENABLE", enable);
    }

    /**
     * Calls getMatchGender up to twice: 0 maps to everyone, 101 to female, and 102 or any other
     * non-zero value to male.
     */
    private String getGenderText() {
        return App.getInstance().getString(GenderHelper.getMatchGender() == 0 ? R.string.global_everyone : ((GenderHelper.getMatchGender() == 101) ? R.string.global_female : R.string.global_male));
    }


    private void showGenderDialog() {
        ViewGroup view = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.layout_edit_match_gender, null);
        final RadioButton manButton = (RadioButton) view.findViewById(R.id.btn_man);
        final RadioButton womanButton = (RadioButton) view.findViewById(R.id.btn_woman);
        final RadioButton everyoneButton = (RadioButton) view.findViewById(R.id.btn_everyone);

        // Makes the three buttons behave as one group. When any button becomes checked, each
        // setChecked call leaves only that button checked. The uncheck calls fire the listener
        // with isChecked false, so they cause no further changes.
        CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    manButton.setChecked(manButton == buttonView);
                    womanButton.setChecked(womanButton == buttonView);
                    everyoneButton.setChecked(everyoneButton == buttonView);
                }
            }
        };

        int currentGender = GenderHelper.getMatchGender();

        // The initial state is set before the listeners are attached, so these calls do not
        // trigger the group logic. If the stored code is not 0, 101 or 102, no button starts
        // checked.
        manButton.setChecked(currentGender == 102);
        womanButton.setChecked(currentGender == 101);
        everyoneButton.setChecked(currentGender == 0);
        manButton.setOnCheckedChangeListener(changeListener);
        womanButton.setOnCheckedChangeListener(changeListener);
        everyoneButton.setOnCheckedChangeListener(changeListener);

        new CustomDialogBuilder(getActivity())
                .setTitle(R.string.setting_label_match_gender_title)
                .setView(view)
                .setPositiveButton(R.string.global_modify, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(Utils.isActivityDestroyed(getActivity())){
                            return ;
                        }
                        // Starts at 0, so the choice falls back to everyone when no button is
                        // checked. Only a changed value is written through updateMatchGender and
                        // then shown. For example, with current 0 and man checked, 102 is saved
                        // and the label reads male.
                        int gender = 0;
                        if (manButton.isChecked()) {
                            gender = 102;
                        } else if (womanButton.isChecked()) {
                            gender = 101;
                        } else if (everyoneButton.isChecked()) {
                            gender = 0;
                        }
                        if (GenderHelper.getMatchGender() != gender) {
                            GenderHelper.updateMatchGender(gender);
                            genderView.setText(getGenderText());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
