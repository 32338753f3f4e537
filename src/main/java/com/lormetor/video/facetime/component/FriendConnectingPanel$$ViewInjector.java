/*
 * Binds the friend name, tip text and hangup views of FriendConnectingPanel. Clicks on the hangup
 * view go to onHangupClicked(), which asks for confirmation before hanging up. reset() drops all
 * three references.
 */
package com.lormetor.video.facetime.component;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class FriendConnectingPanel$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FriendConnectingPanel target, Object source) {
    target.friendName = (TextView) finder.findRequiredView(source, R.id.friend_name, "field 'mFriendName'");
    target.friendTip = (TextView) finder.findRequiredView(source, R.id.friend_tip, "field 'mFriendTip'");
    (target.hangupBtn = finder.findRequiredView(source, R.id.btn_hangup, "field 'mHangupBtn' and method 'hangupClick'"))
        .setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            target.onHangupClicked();
          }
        });
  }

  /**
   * Only the field references are nulled here; the click listener set in inject stays on the
   * hangup view.
   */
  public static void reset(FriendConnectingPanel target) {
    target.friendName = null;
    target.friendTip = null;
    target.hangupBtn = null;
  }
}
