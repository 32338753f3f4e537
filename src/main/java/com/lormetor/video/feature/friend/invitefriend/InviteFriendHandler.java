/*
 * Carries out the three invite channels for the invite screen. The SMS and system-share paths both
 * pass the text fixed at construction to ShareUtils. The Facebook path ignores that text and
 * builds an app invite with a fixed app link and a fixed preview image.
 */
package com.lormetor.video.feature.friend.invitefriend;

import android.app.Activity;

import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.utils.ShareUtils;
import com.lormetor.video.utils.ToastUtils;

public class InviteFriendHandler {

    private String shareText;

    public InviteFriendHandler(String shareText) {
        this.shareText = shareText;
    }

    public void shareBySms(Activity activity) {
        ShareUtils.shareBySms(activity, shareText);
    }

    public void inviteByFacebook(Activity activity) {
        // When AppInviteDialog.canShow is false, no dialog is built and a toast shown on the
        // application context reports the failure instead.
        boolean canShow = AppInviteDialog.canShow();
        if (!canShow) {
            ToastUtils.showToast(App.getInstance(), R.string.invite_failed);
        } else {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl("https://applink.example/invite")
                    .setPreviewImageUrl("https://images.example/invite.jpg")
                    .build();
            new AppInviteDialog(activity).show(content);
        }
    }

    public void shareBySystem(Activity activity) {
        ShareUtils.shareText(activity, shareText);
    }

}
