/*
 * Builds the profile screen from the hosting activity's intent. "bundle_from" picks the user: the
 * signed-in Account for 0, otherwise the parcelable "bundle_extra_1". A UserInfoControl and a
 * UserInfoHeaderControl are then created over the inflated UserInfoRootLayout. The control follows
 * the fragment's lifecycle: onStart in onCreateView, the user handed over in onViewCreated, pause
 * and resume forwarded, and onStop in onDestroyView.
 */
package com.lormetor.video.feature.usercenter.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.base.BaseFragment;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.User;
import com.lormetor.video.feature.friend.Friend;

public class UserInfoFragment extends BaseFragment {

    private UserInfoControl control;
    private UserInfoHeaderControl headerControl;
    private User user;
    private int from;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        UserInfoRootLayout rootLayout = (UserInfoRootLayout) inflater.inflate(R.layout.fragment_user_info, container, false);

        Intent intent = getActivity().getIntent();
        // A missing extra reads as 0, so the screen falls back to one's own profile.
        from = intent.getIntExtra("bundle_from", 0);
        if (from == 0) {
            user = Account.get();
        } else {
            // Null when the extra is absent, and it is still passed on to the control.
            user = intent.getParcelableExtra("bundle_extra_1");
            if (user != null && user instanceof Friend) {
                Friend f = (Friend) user;
                if (!f.isStranger() && f.isFriend()) {
                }
            }
        }
        control = new UserInfoControl<>((BaseActivity) getActivity(), rootLayout, from);
        headerControl = new UserInfoHeaderControl(rootLayout);

        // Starts the control before onViewCreated hands it the user.
        control.onStart();

        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        control.setUserObject(user);
    }

    @Override
    public void onPause() {
        super.onPause();
        control.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        control.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the onStart in onCreateView, so a recreated view gets a newly started
        // control.
        control.onStop();
    }
}
