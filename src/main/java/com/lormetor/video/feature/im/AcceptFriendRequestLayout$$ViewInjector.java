/*
 * Binds an AcceptFriendRequestLayout to its inflated views. inject looks up the title TextView and
 * wires the accept and cancel views to the layout's acceptAddFriend and cancelAddFriend, and reset
 * drops the title reference.
 */
package com.lormetor.video.feature.im;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class AcceptFriendRequestLayout$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lormetor.video.feature.im.AcceptFriendRequestLayout target, Object source) {
    // findRequiredView throws rather than returning null when the id is absent, and the quoted
    // text names the member in that error.
    target.titleView = (TextView) finder.findRequiredView(source, R.id.add_friend_title_view, "field 'titleView'");
    View view;
    view = finder.findRequiredView(source, R.id.accept_add_friend_view, "method 'acceptAddFriendClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View v) {
          target.acceptAddFriend();
        }
      });
    view = finder.findRequiredView(source, R.id.cancel_add_friend_view, "method 'cancelAddFriendClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View v) {
          target.cancelAddFriend();
        }
      });
  }

  /**
   * Only the field is cleared; the click listeners stay attached to the views.
   */
  public static void reset(com.lormetor.video.feature.im.AcceptFriendRequestLayout target) {
    target.titleView = null;
  }
}
