/*
 * Binds FriendListFragment's view fields from a layout, and ButterKnife.inject in the fragment
 * runs it through this class. Each view is looked up with findRequiredView, whose description
 * string names the binding in the error raised when the id is absent. Two of the views also get
 * click listeners that forward to the fragment, and reset clears every field that inject set.
 */
package com.lormetor.video.feature.friend.friendlist;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.widget.MyPtrFrameLayout;

public class FriendListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FriendListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.toolbar = (android.support.v7.widget.Toolbar) view;
    view = finder.findRequiredView(source, R.id.layout_ptr_friend_list, "field 'mPtrLayout'");
    target.ptrLayout = (MyPtrFrameLayout) view;
    view = finder.findRequiredView(source, R.id.friend_list, "field 'mListView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.iv_addfriend, "field 'mAddFriend' and method 'onAddFriendClick'");
    target.addFriendButton = (ImageView) view;
    // The listener captures target, so the icon keeps calling this fragment instance until it is
    // rebound.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        View p0
      ) {
        target.openInviteFriend();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_history_empty, "field 'mEmptyView'");
    target.emptyView = (View) view;
    view = finder.findRequiredView(source, R.id.iv_date_empty, "field 'mEmptyIv'");
    target.emptyImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_date_empty, "field 'mEmptyTv'");
    target.emptyText = (TextView) view;
    // Taps on the action label go to onActionClick, which chooses retry or back from the label's
    // current text.
    view = finder.findRequiredView(source, R.id.tv_action, "field 'mActionTv' and method 'onActionClick'");
    target.actionText = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        View p0
      ) {
        target.onActionClick();
      }
    });
  }

  /**
   * Nulls all eight bound fields so the fragment no longer holds the views.
   */
  public static void reset(FriendListFragment target) {
    target.toolbar = null;
    target.ptrLayout = null;
    target.listView = null;
    target.addFriendButton = null;
    target.emptyView = null;
    target.emptyImage = null;
    target.emptyText = null;
    target.actionText = null;
  }
}
