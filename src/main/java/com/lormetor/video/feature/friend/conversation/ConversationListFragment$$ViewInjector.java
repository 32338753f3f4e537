/*
 * Binds the views of ConversationListFragment's inflated layout to its fields and attaches three
 * click listeners, then clears those fields again in reset. inject must run once the layout
 * exists, because findRequiredView makes ButterKnife throw when an id is absent from it. reset
 * nulls only the view fields, and the listeners stay attached to their views.
 */
package com.lormetor.video.feature.friend.conversation;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hyphenate.easeui.widget.EaseConversationList;
import com.lormetor.video.R;
import com.lormetor.video.widget.MyPtrFrameLayout;

public class ConversationListFragment$$ViewInjector {
    /**
     * Each description string only labels the lookup in ButterKnife's error message; the
     * assignment on its left decides which field is set.
     */
    public static void inject(final ButterKnife.Finder finder, final ConversationListFragment target, Object source) {
        target.toolbar = (Toolbar)finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        // The same view is stored as historyView and also given the listener that opens call
        // history, so the local is reused for both steps.
        View view = finder.findRequiredView(source, R.id.tv_history, "field 'mHistoryView' and method \'onHistoryClick\'");
        target.historyView = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.openCallHistory();
            }
        });
        target.historyNewTipView = (ImageView)finder.findRequiredView(source, R.id.iv_history_new_tip, "field 'mHistoryNewTipView'");
        target.ptrLayout = (MyPtrFrameLayout)finder.findRequiredView(source, R.id.layout_ptr_conversation_list, "field 'mPtrLayout'");
        target.listView = (EaseConversationList)finder.findRequiredView(source, R.id.conversation_list, "field 'mListView'");
        target.emptyView = finder.findRequiredView(source, R.id.layout_history_empty, "field 'mEmptyView'");
        target.emptyIv = (ImageView)finder.findRequiredView(source, R.id.iv_date_empty, "field 'mEmptyIv'");
        target.emptyTv = (TextView)finder.findRequiredView(source, R.id.tv_date_empty, "field 'mEmptyTv'");
        // The local view is reused for the action text so that it can be stored and get its
        // listener, whose handler reads its current label.
        view = finder.findRequiredView(source, R.id.tv_action, "field 'mActionTv' and method \'onActionClick\'");
        target.actionTv = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.onActionClick();
            }
        });
        // The friend-list icon gets a listener but no field, so reset has nothing to clear for it.
        finder.findRequiredView(source, R.id.iv_friend_list, "method \'onFriendListClick\'").setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.openFriendList();
            }
        });
    }

    /**
     * Nulls the nine view fields set by inject; callHistoryLayout, conversations and the listeners
     * are left untouched.
     */
    public static void reset(ConversationListFragment target) {
        target.toolbar = null;
        target.historyView = null;
        target.historyNewTipView = null;
        target.ptrLayout = null;
        target.listView = null;
        target.emptyView = null;
        target.emptyIv = null;
        target.emptyTv = null;
        target.actionTv = null;
    }
}
