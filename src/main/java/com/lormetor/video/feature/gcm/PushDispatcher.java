/*
 * Turns a push payload into app actions. dispatch drops messages whose sender contains "debug".
 * dispatchByType first syncs the profile or config when the payload asks for it, then routes by
 * the "type" key. Call pushes and certain types are consumed silently. Team messages are stored as
 * chat messages, and diamond activity updates the balance while the app is on screen. Everything
 * else goes through processDefaultMessage to showPush, which shows a toast while an activity is
 * resumed. Otherwise it posts a notification that opens StartUpActivity, carrying the real
 * destination in "extra_target_intent".
 */
package com.lormetor.video.feature.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.hyphenate.chat.EMMessage;
import com.lormetor.video.R;
import com.lormetor.video.StartUpActivity;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.core.RuntimeValue;
import com.lormetor.video.facetime.action.FriendCallAction;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.Diamond;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.config.CommonConfig;
import com.lormetor.video.feature.friend.conversation.ConversationListActivity;
import com.lormetor.video.feature.im.ImSdk;
import com.lormetor.video.feature.im.MessageIncomingTip;
import com.lormetor.video.feature.like.likelist.LikeListActivity;
import com.lormetor.video.feature.webview.WebActivity;
import com.lormetor.video.sdk.notifaction.NotifyUtil;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.NetUtils;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;

import java.util.Map;

public class PushDispatcher {
    private Context context;

    public PushDispatcher(Context context) {
        this.context = context;
    }

    public void dispatch(String from, Map<String, String> data) {
        MyLog.info("Meshing.PushDispatcher", "dispatcherMessageReceived from " + from);
        // A sender such as "/topics/debug" matches this check, and its message is dropped.
        if (from.contains("debug")) {
            Log.w("Meshing.PushDispatcher", "this push message is debug message.filter it!");
        } else {
            dispatchByType(data);
        }
    }

    private void dispatchByType(Map<String, String> data) {
        // The sync runs before any type check, so even messages that are consumed or ignored later
        // can still trigger a profile or config refresh.
        syncFromPush(context, data);

        String type = data.get("type");
        if (Utils.isBlank(type)) {
            processDefaultMessage("unknown", data);
        } else {
            // When the call handler accepts the push, no other routing or notification happens.
            if (FriendCallAction.getInstance().handleCallPush(data)) {
                return;
            }
            if ("friend-accept".equals(type) || "video-call".equals(type)) {
                return;
            }

            if ("mesh-team-message".equals(type)) {
                dispatchTeamMessage(data);
            } else if ("activity-diamond".equals(type)) {
                dispatchDiamondActivity(type, data);
            } else {
                processDefaultMessage(type, data);
            }
        }
    }


    private void dispatchTeamMessage(Map<String, String> data) {

        String title = data.get("title");
        String msg = data.get("message");
        // The message is saved as received from the fixed sender id "100000000" to the current
        // user; only "message" is used, and "title" is read but not used.
        EMMessage msg1 = ImSdk.getInstance().createMessage("100000000",
                Account.get().getUserId(), msg, EMMessage.Direct.RECEIVE);
        ImSdk.getInstance().saveMessage2(msg1);
        MessageIncomingTip.notifyIncoming(msg1);
    }


    private static void syncFromPush(Context context, Map<String, String> data) {
        // Both refreshes run only while the network is connected or connecting; offline, the flags
        // are ignored.
        if (NetUtils.isConnectedOrConnecting(context)) {
            if (parseBooleanFlag(data, "updateUserProfile", false)) {
                Account.get().fetchUserInfoByServer(true, null);
            }
            if (parseBooleanFlag(data, "updateSystemConfiguration", false)) {
                CommonConfig.getInstance().refreshForced(context, true);
            }
        }
    }

    private static boolean parseBooleanFlag(Map<String, String> data, String flag, boolean defaultValue) {
        try {
            // Boolean.parseBoolean returns true only for "true" in any letter case, so "TRUE"
            // gives true and "yes" or a missing key gives false. The default is returned only if
            // the lookup throws, for example on a null map.
            return Boolean.parseBoolean(data.get(flag));
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }


    private void processDefaultMessage(String type, Map<String, String> data) {

        String popTitle = data == null ? "" : data.get("title");
        String popMessage = data == null ? "" : data.get("message");
        String url = data == null ? "" : data.get("url");


        MyLog.info("Meshing.PushDispatcher", "defaultMsgProcess, title = " + popTitle + ", message = " + popMessage + ", url = " + url);

        boolean titleBlank = Utils.isBlank(popTitle);
        boolean msgBlank = Utils.isBlank(popMessage);

        // A push with both title and message blank is dropped without a toast or notification.
        if (!titleBlank || !msgBlank) {
            showPush(type, popTitle, popMessage, url);
        }
    }

    /**
     * Requires a non-null type, because buildIntent calls equals on it.
     */
    public void showPush(String type, String popTitle, String popMessage, String url) {

        Intent targetIntent = buildIntent(type);
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The friend-online type is checked before url, so its url is ignored.
        if ("user-api-online".equals(type)) {
            if (RuntimeValue.hasResumedActivity()) {
                ToastUtils.showToast(context, popMessage);
                return;
            } else {
                // The preference defaults to true, so online notices are shown until the user
                // turns them off.
                boolean switchOn = Prefs.getBoolean("ACCEPT_PUSH_FRIEND_ONLINE", true);
                if (!switchOn) {
                    //switch off,ignore it.
                    return;
                }
                Intent noAutoStartAct = new Intent(context, ConversationListActivity.class);
                noAutoStartAct.putExtra("extra_from_noti", true);
                targetIntent.putExtra("extra_target_intent", noAutoStartAct);
            }
        } else if (!Utils.isBlank(url)) {

            // In the foreground the web page opens directly as the notification target, replacing
            // the start-up intent.
            if (RuntimeValue.hasResumedActivity()) {
                targetIntent = new Intent(context, WebActivity.class);
                targetIntent.putExtra("bundle_url", url);
                targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                Intent noAutoStartAct = new Intent(context, WebActivity.class);
                noAutoStartAct.putExtra("extra_from_noti", true);
                noAutoStartAct.putExtra("bundle_url", url);
                noAutoStartAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                targetIntent.putExtra("extra_target_intent", noAutoStartAct);
            }
        } else {
            // With no url and an activity resumed, only a toast is shown; a notification is posted
            // only in the background.
            if (RuntimeValue.hasResumedActivity()) {
                ToastUtils.showToast(context, popMessage);
                return;
            }
        }


        postNotification(targetIntent, popTitle, popMessage, type);
    }

    private void postNotification(Intent targetIntent, String popTitle, String popMessage,String type) {
        Analysis.logEvent("M80",type);

        targetIntent.putExtra("bundle_from", "from_push");
        targetIntent.putExtra("bundle_extra_1", type);
        // Extras do not distinguish PendingIntents, so each notification uses its own id as the
        // request code to keep its extras separate.
        int notifyId = NotifyUtil.allocateId();
        PendingIntent pi = PendingIntent.getActivity(context, notifyId, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // A blank title falls back to the app name, since a push may carry only a message.
        if (Utils.isBlank(popTitle)) {
            popTitle = context.getString(R.string.app_name);
        }


        NotifyUtil notifyUtil = new NotifyUtil(context,
                notifyId);
        notifyUtil.showExpanded(pi,
                R.drawable.ic_notification,
                popTitle,
                popTitle,
                popMessage,
                true,
                true,
                false);
    }

    /**
     * Diamond updates are applied in place only while an activity is resumed; in the background
     * they become an ordinary notification.
     */
    private void dispatchDiamondActivity(String type, Map<String, String> data) {
        if (RuntimeValue.hasResumedActivity()) {
            String diamondText = data == null ? "" : data.get("message");
            Diamond.syncAndShowDiff(diamondText);
        } else {
            processDefaultMessage(type, data);
        }
    }

    private Intent buildIntent(String type) {
        Intent intent = new Intent(context, StartUpActivity.class);

        // Only "likeup" adds a nested target; every other type just opens StartUpActivity.
        if (type.equals("likeup")) {
            addLikeListTarget(intent);
        }

        return intent;
    }

    private void addLikeListTarget(Intent intent) {
        Intent act = new Intent(context, LikeListActivity.class);
        act.putExtra("extra_from_noti", true);
        // CLEAR_TOP with SINGLE_TOP reuses an existing like list instead of stacking another copy.
        act.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_target_intent", act);
    }
}
