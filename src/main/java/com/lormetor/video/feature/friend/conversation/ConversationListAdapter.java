package com.lormetor.video.feature.friend.conversation;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lormetor.video.R;
import com.lormetor.video.base.ImageLoaderHandler;
import com.lormetor.video.feature.friend.Friend;
import com.lormetor.video.feature.im.ImSdk;
import com.lormetor.video.feature.usercenter.userinfo.MeshTeamInfoActivity;
import com.lormetor.video.feature.usercenter.userinfo.UserInfoActivity;
import com.lormetor.video.utils.Utils;

import java.util.Date;
import java.util.List;

/**
 * Rows of the conversation list: avatar, name, the last message (or the friend's last call state),
 * its time and the unread count. Holds the caller's list by reference.
 */
public class ConversationListAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<Conversation> conversations;

    public ConversationListAdapter(Activity activity, List<Conversation> conversations) {
        this.activity = activity;
        this.conversations = conversations;
    }

    /**
     * The team account opens its info page; anyone else their profile, as a friend or not.
     */
    public static void openFriendProfile(Activity activity, Friend friend) {
        if (friend.isSystemUser()) {
            Utils.startActivityClass(activity, MeshTeamInfoActivity.class);
        } else {
            UserInfoActivity.startUserInfoFrom(activity, friend.isFriend() ? 1 : 2, friend);
        }
    }

    @Override
    public int getCount() {
        return conversations == null ? 0 : conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return getConversation(position);
    }

    public Conversation getConversation(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.layout_conversation_item, parent, false);
        }
        ImageView avatar = (ImageView) view.findViewById(R.id.conversation_avatar);
        TextView name = (TextView) view.findViewById(R.id.conversation_name);
        TextView message = (TextView) view.findViewById(R.id.conversation_message);
        TextView time = (TextView) view.findViewById(R.id.conversation_time);
        TextView unread = (TextView) view.findViewById(R.id.conversation_unread);

        Conversation conversation = getConversation(position);
        final Friend friend = conversation.friend;
        if (friend.isSystemUser()) {
            avatar.setImageResource(R.drawable.ic_mesh_team_avatar);
        } else {
            ImageLoaderHandler.getInstance().loadImageWithoutAnimation(activity, avatar, friend.getAvatar());
        }
        name.setText(friend.getUserName());

        EMMessage last = conversation.emConversation == null ? null : conversation.emConversation.getLastMessage();
        if (last != null && last.getType() == EMMessage.Type.IMAGE) {
            message.setText(R.string.im_conversation_picture);
        } else if (last != null && last.getBody() instanceof EMTextMessageBody
                && !last.getBooleanAttribute("chat_type_call", false)) {
            message.setText(((EMTextMessageBody) last.getBody()).getMessage());
        } else {
            message.setText(friend.getLastState());
        }
        if (last != null) {
            friend.setTime(new Date(last.getMsgTime()));
        }
        time.setText(friend.getTime());
        int unreadCount = conversation.emConversation == null ? 0 : conversation.emConversation.getUnreadMsgCount();
        unread.setText(String.valueOf(unreadCount));
        unread.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isDebounced("conversationClick")) {
                    ImSdk.getInstance().openChat(activity, friend);
                }
            }
        });
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFriendProfile(activity, friend);
            }
        });
        return view;
    }
}
