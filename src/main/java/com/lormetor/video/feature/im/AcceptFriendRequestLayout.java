/*
 * A hideable panel that asks the user to accept or decline a friend request and forwards each
 * choice to an optional SuperLikeHandler. Views are bound in onFinishInflate, so setTitleView
 * works only after inflation. Accept and cancel do nothing until setSuperLikeHandler is called,
 * and dismiss, close and hide all set visibility to GONE.
 */
package com.lormetor.video.feature.im;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.feature.usercenter.userinfo.SuperLikeHandler;

public class AcceptFriendRequestLayout extends RelativeLayout {
  TextView titleView;
  private SuperLikeHandler superLikeHandler;

  public AcceptFriendRequestLayout(Context context) {
    this(context, null);
  }

  public AcceptFriendRequestLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Fills titleView and attaches the accept and cancel click listeners through the matching view
    // injector.
    ButterKnife.inject(this);
  }

  public void setTitleView(String title) {
    titleView.setText(title);
  }

  public void setSuperLikeHandler(SuperLikeHandler superLikeHandler) {
    this.superLikeHandler = superLikeHandler;
  }

  public void acceptAddFriend() {
    if (superLikeHandler != null) {
      superLikeHandler.superLike();
    }
  }

  public void cancelAddFriend() {
    if (superLikeHandler != null) {
      superLikeHandler.cancelSuperLike();
    }
  }

  public void dismiss() {
    hide();
  }

  public void close() {
    hide();
  }

  public void show() {
    setVisibility(View.VISIBLE);
  }

  public void hide() {
    setVisibility(View.GONE);
  }
}
