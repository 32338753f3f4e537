/*
 * Screen for the team: it sets a fixed title and offers back, chat, store-rating and social-page
 * actions. The click handlers are attached by the injector when ButterKnife.inject runs.
 */
package com.lormetor.video.feature.usercenter.userinfo;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.feature.friend.Friend;
import com.lormetor.video.feature.im.ImSdk;
import com.lormetor.video.utils.AppUtils;
import com.lormetor.video.utils.FacebookUtils;

public class MeshTeamInfoActivity extends BaseActivity {
    TextView mTitleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mesh_team);
        // Has to follow setContentView, because injection looks up views in the layout set just
        // before; the title can only be set after it.
        ButterKnife.inject(this);
        mTitleView.setText(R.string.mesh_team);
    }

    public void onBackClick() {
        onBackPressed();
    }

    public void onMessageCall() {
        // Opens a chat with the system user returned by Friend.getSystemUser.
        ImSdk.getInstance().openChat(this, Friend.getSystemUser());
    }

    /**
     * Opens the store listing for the package "com.lormetor.video".
     */
    public void onRateUs() {
        AppUtils.openInMarket(this, "com.lormetor.video");
    }

    public void onLikeUs() {
        FacebookUtils.openFacebookPage(this);
    }
}
