/*
 * Connects the three invite buttons of an InviteFriendActivity to its click methods. inject looks
 * up each view by id through the ButterKnife finder and sets a listener that forwards the tap to
 * the matching method on the activity.
 */
package com.lormetor.video.feature.friend.invitefriend;

import android.view.View;

import butterknife.ButterKnife;

public class InviteFriendActivity$$ViewInjector {

    /**
     * ButterKnife.inject(this) in the activity reaches this method. findRequiredView fails with
     * the given description if the layout lacks invite_by_sms, invite_by_facebook or
     * invite_by_system, so all three ids must exist in the layout.
     */
    public static void inject(ButterKnife.Finder finder, final InviteFriendActivity target, Object source) {
        finder.findRequiredView(source, com.lormetor.video.R.id.invite_by_sms, "method \'onInviteBySmsClick\'")
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.onInviteBySmsClick();
                    }
                });
        finder.findRequiredView(source, com.lormetor.video.R.id.invite_by_facebook, "method \'onInviteByFacebookClick\'")
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.onInviteByFacebookClick();
                    }
                });
        finder.findRequiredView(source, com.lormetor.video.R.id.invite_by_system, "method \'onInviteBySystemClick\'")
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.onInviteBySystemClick();
                    }
                });
    }

    public static void reset(InviteFriendActivity target) {
    }
}
