/*
 * Screen that lets the user invite friends by SMS, by a Facebook app invite or through the system
 * share sheet. onCreate builds the invite text once and hands it to an InviteFriendHandler. Each
 * click method is bound through ButterKnife.inject, delegates to that handler and logs event M171
 * with the channel's index.
 */
package com.lormetor.video.feature.friend.invitefriend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.base.AbsTitleActivity;
import com.lormetor.video.core.Env;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.utils.Utils;

public class InviteFriendActivity extends AbsTitleActivity {

    private InviteFriendHandler handler;

    /**
     * Opens the screen with Utils.startActivityWithTransition rather than a plain startActivity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InviteFriendActivity.class);
        Utils.startActivityWithTransition(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_list);
        // Must run after setContentView so the injector can find the three buttons in the inflated
        // layout.
        ButterKnife.inject(this);

        // Two code points and Env.onelinkUrl fill the invite_friend_content format string, and the
        // handler keeps the result for the life of the activity.
        String finger = Utils.codePointToString(0x1F449);
        String phone = Utils.codePointToString(0x1F4F1);
        String share = getResources().getString(R.string.invite_friend_content, finger, phone, Env.onelinkUrl);
        handler = new InviteFriendHandler(share);
    }

    public void onInviteBySmsClick() {
        handler.shareBySms(this);
        // The second argument names the channel: 0 for SMS, 1 for Facebook, 2 for the system
        // share.
        Analysis.logEvent("M171", 0);
    }

    public void onInviteByFacebookClick() {
        handler.inviteByFacebook(this);
        Analysis.logEvent("M171", 1);
    }

    public void onInviteBySystemClick() {
        handler.shareBySystem(this);
        Analysis.logEvent("M171", 2);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.invite_friend_list_title);
    }
}
