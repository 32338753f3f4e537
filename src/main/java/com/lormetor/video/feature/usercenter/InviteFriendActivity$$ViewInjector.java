/*
 * Binds InviteFriendActivity's toolbar and three text views, and wires tv_invite_friend to
 * onInvalidFriendClick. The clickable view is not kept in a field, so reset clears only the four
 * bound fields. Any id missing from the layout makes findRequiredView fail with the given
 * description.
 */
package com.lormetor.video.feature.usercenter;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class InviteFriendActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lormetor.video.feature.usercenter.InviteFriendActivity target, Object source) {
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.tip2View = (TextView) finder.findRequiredView(source, R.id.tv_invite_friend_tip2, "field 'mTip2View'");
    target.codeView = (TextView) finder.findRequiredView(source, R.id.tv_invite_friend_code, "field 'mCodeView'");
    target.content1View = (TextView) finder.findRequiredView(source, R.id.tv_invite_friend_content_1, "field 'mContent1View'");
    View view;
    // The handler is the only binding for this id; no field receives the view.
    view = finder.findRequiredView(source, R.id.tv_invite_friend, "method 'onInvalidFriendClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
      View p0
    ) {
          target.onInvalidFriendClick();
        }
      }
    );
  }

  public static void reset(com.lormetor.video.feature.usercenter.InviteFriendActivity target) {
    target.toolbar = null;
    target.tip2View = null;
    target.codeView = null;
    target.content1View = null;
  }
}
