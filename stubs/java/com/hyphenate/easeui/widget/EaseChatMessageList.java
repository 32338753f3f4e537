// Stand-in for the EaseUI chat kit's message list (com.hyphenate.easeui.widget.EaseChatMessageList),
// drawn in code: the loaded messages of one conversation in a pull-to-refresh list, sent ones on the
// right and received ones on the left, each with the sender's initial as avatar, its text or picture,
// and a "!" to resend a message that failed. Messages it shows count as read. Clicks go to the item
// click listener.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

public class EaseChatMessageList extends RelativeLayout {
    public interface MessageListItemClickListener {
        void onResendClick(EMMessage message);

        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);
    }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final ListView listView;
    private final List<EMMessage> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private EMConversation conversation;
    private boolean showUserNick;
    private MessageListItemClickListener itemClickListener;

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        swipeRefreshLayout.addView(listView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider customChatRowProvider) {
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(chatType), true);
        refreshSelectLast();
    }

    public ListView getListView() {
        return listView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        itemClickListener = listener;
    }

    public EMMessage getItem(int position) {
        return messages.get(position);
    }

    public void refresh() {
        refreshSeekTo(-1);
    }

    public void refreshSelectLast() {
        refreshSeekTo(Integer.MAX_VALUE);
    }

    /** Reloads the conversation's messages, now read, and, for a position of 0 or more, scrolls to it (at most the last). */
    public void refreshSeekTo(final int position) {
        Runnable reload = new Runnable() {
            @Override
            public void run() {
                messages.clear();
                if (conversation != null) {
                    messages.addAll(conversation.getAllMessages());
                    conversation.markAllMessagesAsRead();
                }
                adapter.notifyDataSetChanged();
                if (position >= 0 && !messages.isEmpty()) {
                    listView.setSelection(Math.min(position, messages.size() - 1));
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            reload.run();
        } else {
            handler.post(reload);
        }
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final EMMessage message = messages.get(position);
            boolean sent = message.direct() == EMMessage.Direct.SEND;
            Context context = parent.getContext();
            LinearLayout row = new LinearLayout(context);
            row.setGravity(sent ? Gravity.END : Gravity.START);
            row.setPadding(16, 8, 16, 8);

            TextView avatar = new TextView(context);
            String from = message.getFrom() == null ? "" : message.getFrom();
            avatar.setText(from.isEmpty() ? "?" : from.substring(0, 1));
            avatar.setGravity(Gravity.CENTER);
            avatar.setTextColor(Color.WHITE);
            avatar.setBackgroundColor(sent ? 0xFF3F7FBF : 0xFF8F8F8F);
            avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onUserAvatarClick(message.getFrom());
                    }
                }
            });
            avatar.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onUserAvatarLongClick(message.getFrom());
                    }
                    return true;
                }
            });

            LinearLayout bubble = new LinearLayout(context);
            bubble.setOrientation(LinearLayout.VERTICAL);
            bubble.setPadding(16, 8, 16, 8);
            bubble.setBackgroundColor(sent ? 0xFFCFE3F7 : 0xFFEEEEEE);
            if (showUserNick && !sent) {
                TextView nick = new TextView(context);
                nick.setText(from);
                bubble.addView(nick);
            }
            if (message.getBody() instanceof EMImageMessageBody) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                ImageView image = new ImageView(context);
                image.setImageBitmap(BitmapFactory.decodeFile(((EMImageMessageBody) message.getBody()).getLocalUrl(), options));
                image.setAdjustViewBounds(true);
                image.setMaxHeight(400);
                image.setMaxWidth(400);
                bubble.addView(image);
            } else {
                TextView text = new TextView(context);
                text.setTextColor(Color.BLACK);
                text.setText(message.getBody() instanceof EMTextMessageBody
                        ? ((EMTextMessageBody) message.getBody()).getMessage() : "[" + message.getType() + "]");
                bubble.addView(text);
            }
            bubble.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onBubbleClick(message);
                    }
                }
            });
            bubble.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onBubbleLongClick(message);
                    }
                    return true;
                }
            });

            TextView resend = new TextView(context);
            resend.setText("!");
            resend.setTextColor(Color.RED);
            resend.setPadding(16, 0, 16, 0);
            resend.setVisibility(message.status() == EMMessage.Status.FAIL ? VISIBLE : GONE);
            resend.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onResendClick(message);
                    }
                }
            });

            int avatarSize = (int) (40 * context.getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
            avatarParams.setMargins(8, 0, 8, 0);
            if (sent) {
                row.addView(resend);
                row.addView(bubble);
                row.addView(avatar, avatarParams);
            } else {
                row.addView(avatar, avatarParams);
                row.addView(bubble);
            }
            return row;
        }
    }
}
