/*
 * Shows the user's invite code and the configured reward, then loads invite statistics and renders
 * a summary. onCreate binds views and sets up the toolbar. initViews fills the static text and
 * starts loadInviteInfo. On success, showInviteResult picks a string from the invite count,
 * diamonds earned and next-level target, and reveals content1View. Tapping the invite view starts
 * the share flow through InviteDialogHelper.
 */
package com.lormetor.video.feature.usercenter;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.config.CommonConfig;

public class InviteFriendActivity extends BaseActivity {
    Toolbar toolbar;

    TextView tip2View;
    TextView codeView;
    TextView content1View;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invite_friend);
        // Binding must happen before setupToolbar and initViews, which use the injected fields.
        ButterKnife.inject(this);

        setupToolbar();

        initViews();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        setTitle(R.string.invite_friend_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        tip2View.setText(getResources().getString(R.string.invite_friend_tip2,
                String.valueOf(getInviteReward())));
        codeView.setText(Account.get().inviteCode);

        loadInviteInfo();
    }

    /**
     * A null result leaves content1View untouched. Non-positive values count as zero in every flag
     * below.
     */
    private void showInviteResult(MyInvitesEntity result) {
        if (result != null) {
            boolean count0 = result.counts <= 0;
            boolean diamond0 = result.diamonds <= 0;
            boolean ncount0 = result.nextLevelCount <= 0;
            boolean ndiamond0 = result.nextLeveldiamond <= 0;
            String text;
            // Branches are tested in order. For example, counts 2, diamonds 20 and no next level
            // selects content_2 alone, while counts 2, diamonds 20 and next level 5/50 appends
            // content_3.
            if (count0) {
                // 没邀请人
                text = getString(R.string.invite_result_content_0,
                        String.valueOf(result.nextLevelCount),
                        String.valueOf(result.nextLeveldiamond));
            } else if (diamond0 && ncount0 && ndiamond0) {
                // 已邀请，但没有奖励钻石，也没有下一阶梯
                text = getString(R.string.invite_result_content_4,
                        String.valueOf(result.counts));
            } else if (ncount0 && ndiamond0) {
                // 已邀请，没有下一阶梯
                text = getString(R.string.invite_result_content_2,
                        String.valueOf(result.counts),
                        String.valueOf(result.diamonds));
            } else if (!diamond0) {
                // 已邀请并获得了钻石
                text = getString(R.string.invite_result_content_2,
                        String.valueOf(result.counts),
                        String.valueOf(result.diamonds));

                // 配置了下一阶梯
                text += getString(R.string.invite_result_content_3,
                        String.valueOf(result.nextLevelCount),
                        String.valueOf(result.nextLeveldiamond));
            } else {
                // Reached only with no diamonds but a next level. For example, counts 3, diamonds
                // 0, next 5/50 selects content_1 with 3, 5 and 50, while counts 1 falls back to
                // the no-invite text.
                if (result.counts > 1) {
                    // 邀请了超过一人，但没有获得钻石
                    text = getString(R.string.invite_result_content_1,
                            String.valueOf(result.counts),
                            String.valueOf(result.nextLevelCount),
                            String.valueOf(result.nextLeveldiamond));
                } else {
                    // 邀请了一人，但没有获得钻石
                    text = getString(R.string.invite_result_content_0,
                            String.valueOf(result.nextLevelCount),
                            String.valueOf(result.nextLeveldiamond));
                }
            }

            content1View.setVisibility(View.VISIBLE);
            // The chosen strings are rendered as HTML, so markup in the string resources takes
            // effect.
            content1View.setText(Html.fromHtml(text));
        }
    }

    public void onInvalidFriendClick() {
        // No callback is passed, so only the process check, SDK setup and share run.
        InviteDialogHelper.invite(this, null);
    }

    private int getInviteReward() {
        return CommonConfig.getInstance().getInvitePaybackDiamondCount();
    }

    /**
     * Only onSuccess is overridden, so failures get whatever default handling ApiSubscriber
     * provides and the content view is not updated.
     */
    private void loadInviteInfo() {
        ApiHelper.getApi()
                .getMyInvites()
                .subscribe(new ApiSubscriber<MyInvitesEntity>() {

                    @Override
                    public void onSuccess(MyInvitesEntity myInvitesEntity) {
                        showInviteResult(myInvitesEntity);
                    }
                });
    }
}
