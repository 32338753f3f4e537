/*
 * Binds the incoming-call tip's avatar, name and VIP views and wires its accept and reject buttons
 * to acceptCall and rejectCall. findRequiredView fails if any of these ids is missing from the
 * layout.
 */
package com.lormetor.video.facetime.component;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.widget.CircleImageView;

public class DialIncomingTip$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DialIncomingTip target, Object source) {
    target.userAvatar = (CircleImageView) finder.findRequiredView(source, R.id.incoming_avatar, "field 'mUserAvatar'");
    target.userName = (TextView) finder.findRequiredView(source, R.id.incoming_name, "field 'mUserName'");
    target.vipView = finder.findRequiredView(source, R.id.incoming_vip, "field 'mUserVip'");
    View view;
    // One local variable serves both buttons, since only their click listeners need to outlive
    // this method.
    view = finder.findRequiredView(source, R.id.incoming_accept, "method 'acceptCall'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.acceptCall();
        }
      });
    view = finder.findRequiredView(source, R.id.incoming_reject, "method 'rejectCall'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.rejectCall();
        }
      });
  }

  /**
   * Only the three view fields are cleared; the click listeners stay attached to the buttons.
   */
  public static void reset(DialIncomingTip target) {
    target.userAvatar = null;
    target.userName = null;
    target.vipView = null;
  }
}
