package com.lormetor.video.feature.im;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.EMMessage;
import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.StartUpActivity;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.core.RuntimeValue;
import com.lormetor.video.facetime.component.UnreadImTip;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.friend.Friend;
import com.lormetor.video.feature.friend.conversation.ConversationListModule;
import com.lormetor.video.sdk.notifaction.NotifyUtil;
import com.lormetor.video.utils.MyHandlerThread;
import com.lormetor.video.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 在app不处于前台时，收到消息的提示。
 *
 * 调用 {@link #notifyIncoming(EMMessage)} 显示消息提示内容.
 */
public class MessageIncomingTip {

    static Map<String, Friend> friendCache = new HashMap<>();

    private static Map<String, Map<String, Integer>> unreadCounts = new HashMap<>();

    public static Friend getFriend(String username) {
        return friendCache.get(username);
    }

    public static Friend findFriend(String username) {
        Friend friend = getFriend(username);
        if (friend == null) {
            friend = ConversationListModule.getInstance().findFriend(username);
        }
        return friend;
    }

    public static boolean hasUnread() {
        Account account = Account.get();
        if (account != null) {
            Map<String, Integer> unreadCount = unreadCounts.get(account.id);
            return unreadCount != null && !unreadCount.isEmpty();
        }
        return false;
    }

    public static void setUnread(String username, int unreadCount) {
        Account account = Account.get();
        if (account != null) {
            Map<String, Integer> unreadMap = unreadCounts.get(account.id);
            if (unreadMap == null) {
                unreadMap = new HashMap<>();
                unreadCounts.put(account.id, unreadMap);
            }
            boolean hasUnread = hasUnread();
            if (unreadCount > 0) {
                unreadMap.put(username, unreadCount);
            } else {
                unreadMap.remove(username);
            }
            boolean newHasUnread = hasUnread();
            if (hasUnread != newHasUnread) {
                EventBus.getDefault().post(new UnreadImTip.UpdateUnreadTipEvent(newHasUnread));
            }
        }
    }

    public static boolean notifyIncoming(final EMMessage message) {
        final App app = App.getInstance();
        if (message == null) {
            return false;
        }

        // 获取未读数和好友信息
        MyHandlerThread.post(new Runnable() {
            @Override
            public void run() {
                final int unreadCount = ImSdk.getInstance().getUnreadCount(message.getUserName());
                if (unreadCount > 0) {
                    if ("100000000".equals(message.getUserName())) {
                        cacheAndNotify(Friend.getSystemUser(), unreadCount);
                    } else {
                        ApiHelper.getApi().getUserInfo(message.getUserName())
                                         .subscribe(new ApiSubscriber<Friend>() {
                                             @Override
                                             public void onSuccess(Friend friend) {
                                                 cacheAndNotify(friend, unreadCount);
                                             }

                                             @Override
                                             public boolean shouldReportErrors() {
                                                 return false;
                                             }
                                         });
                    }
                }
            }

            void cacheAndNotify(final Friend friend, final int unreadCount) {
                // 全局缓存
                setUnread(message.getUserName(), unreadCount);
                friendCache.put(message.getUserName(), friend);
                // App不处于前台，发送通知
                if (!RuntimeValue.hasResumedActivity()) {
                    showMessageTip(app, message, unreadCount);
                }
            }
        });
        return true;
    }

    static void showMessageTip(final Context context, final EMMessage message, final int unreadCount) {
        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (RuntimeValue.hasResumedActivity()) {
                    return; // App处于前台时不发通知
                }
                String userId = message.getUserName();
                Friend friend = ConversationListModule.getInstance().findFriend(userId);
                if (friend == null) {
                    friend = friendCache.get(userId);
                }
                String fromUserName = friend == null ? "" : friend.getUserName();
                String notification = unreadCount == 1
                    ? context.getString(R.string.im_noti_message, fromUserName)
                    : context.getString(R.string.im_noti_messages, String.valueOf(unreadCount), fromUserName);

                showTip(context, userId, notification);
                Analysis.logEvent("M80", "message-call");
            }
        });
    }

    public static void showTip(final Context context, String userId, String notification) {
        if (RuntimeValue.hasResumedActivity()) {
            return; // App处于前台时不发通知
        }
        // 显示通知
        int notificationId = notificationId(userId);
        PendingIntent contentIntent = createContentIntent(context, userId, notificationId);
        postNotification(context, notificationId, contentIntent, notification);
    }

    private static int notificationId(String userId) {
        int notificationId;
        try {
            notificationId = 100000000 + Integer.parseInt(userId);
        } catch (Exception ignore) {
            notificationId = NotifyUtil.allocateId();
        }
        return notificationId;
    }

    private static PendingIntent createContentIntent(Context context, String userId, int notificationId) {
        Intent intent = new Intent(context, StartUpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent contentIntent = new Intent(context, ImChatActivity.class);
        contentIntent.putExtra("extra_from_noti", true);
        contentIntent.putExtra("userId", userId);
        contentIntent.putExtra("chat_type", "single_chat");
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("extra_target_intent", contentIntent);
        intent.putExtra("bundle_from", "from_push");
        intent.putExtra("bundle_extra_1", "message-call");

        return PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static void postNotification(Context context, int notificationId, PendingIntent contentIntent, String notification) {
        String title = context.getString(R.string.app_name);
        NotifyUtil notify = new NotifyUtil(context, notificationId);
        notify.showExpanded(contentIntent,
                            R.drawable.ic_notification, title,
                            title, notification,
                            true, true, true);
    }

}
