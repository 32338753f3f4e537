// Stands in for the EaseUI chat kit's conversation list (com.hyphenate.easeui.widget.EaseConversationList)
// as this app customised it: it lists the app's own Conversation rows through its
// ConversationListAdapter. It names those app classes, which this source root is compiled with.
package com.hyphenate.easeui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.ListView;

import com.lormetor.video.feature.friend.conversation.Conversation;
import com.lormetor.video.feature.friend.conversation.ConversationListAdapter;

import java.util.List;

public class EaseConversationList extends ListView {
    private ConversationListAdapter adapter;

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(List<Conversation> conversations) {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        adapter = new ConversationListAdapter((Activity) context, conversations);
        setAdapter(adapter);
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The adapter of the rows, without the header views. */
    public ConversationListAdapter getRealAdapter() {
        return adapter;
    }
}
