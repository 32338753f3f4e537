/*
 * Sends and receives peer-to-peer JSON messages carrying msgType, channelId, sendTime and an
 * optional content object. Outgoing messages always go through CallManager and, when asked, also
 * through ImSdk. Incoming messages from either transport are posted through Utils.runOnMainThread
 * and dropped if the same raw string is still in the shared recent list. The rest are parsed into
 * a P2PReceiveMsgEvent, offered first to CallManager, then to FriendCallAction, and posted on
 * EventBus only if neither claims them.
 */
package com.lormetor.video.facetime;

import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;
import com.lormetor.video.facetime.action.FriendCallAction;
import com.lormetor.video.facetime.sdk.CallManager;
import com.lormetor.video.feature.im.ImSdk;
import com.lormetor.video.utils.LruList;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class P2PMessageHandler {
    private static final String TAG = "Meshing." + P2PReceiveMsgEvent.class.getSimpleName();
    private static P2PMessageHandler instance;
    /**
     * Keyed by the whole raw message string, not by an id field, and built with a size of 10.
     * Because sendTime is part of the JSON, two separate sends with the same type and channel are
     * different strings and both get handled.
     */
    private LruList<String> receivedMessageIds = new LruList<>(10);

    private P2PMessageHandler() {

    }

    public static P2PMessageHandler getInstance() {
        if (instance == null) {
            synchronized (P2PMessageHandler.class) {
                instance = new P2PMessageHandler();
            }
        }
        return instance;
    }

    public void sendMessage(final String toUserId, String channelId, int msgType) {
        sendMessage(toUserId, channelId, msgType, null);
    }

    public void sendMessage(final String toUserId, String channelId, int msgType, final JSONObject content) {
        sendMessage(toUserId, channelId, msgType, content, false);
    }

    /**
     * The same JSON string goes to every chosen transport, so when both copies arrive as identical
     * text the receiving side handles it once. A null content makes JSONObject.put drop the key,
     * so the receiver reads content as null.
     */
    public void sendMessage(final String toUserId, String channelId, int msgType, final JSONObject content, boolean emSwitch) {
        try {
            JSONObject msgJson = new JSONObject();
            msgJson.put("msgType", msgType);
            msgJson.put("channelId", channelId);
            msgJson.put("sendTime", System.currentTimeMillis());
            msgJson.put("content", content);

            CallManager.getInstance().sendP2PMessage(toUserId, msgJson.toString());
            if (emSwitch) {
                ImSdk.getInstance().sendP2PCmd(msgJson.toString(), toUserId);
            }
            MyLog.verbose(TAG, "sendMessage to " + toUserId + " with json " + msgJson);
        } catch (Exception e) {
        }
    }

    public void postEmMessage(EMMessage emMessage) {
        Utils.runOnMainThread(() -> handleEmMessage(emMessage));
    }

    void handleEmMessage(EMMessage emMessage) {
        try {
            if (emMessage == null) {
                return;
            }
            MyLog.verbose(TAG, "handle p2p message from 环信" + ": " + emMessage);
            String msgFrom = emMessage.getFrom();
            // Only messages flagged with the p2p attribute are handled. A missing content
            // attribute becomes "", which the empty check in handleReceivedMessage then ignores.
            boolean isP2pMsg = emMessage.getBooleanAttribute("p2p");
            if (isP2pMsg) {
                String content = emMessage.getStringAttribute("content", "");
                handleReceivedMessage(msgFrom, content);
            }
        } catch (Exception e) {
        }
    }

    public void postReceivedMessage(String fromUserId, String message) {
        MyLog.verbose(TAG, "handle p2p message from 声网" + ": " + message);
        Utils.runOnMainThread(() -> dispatchReceivedMessage(fromUserId, message));
    }

    void dispatchReceivedMessage(String fromUserId, String message) {
        handleReceivedMessage(fromUserId, message);
    }

    private void handleReceivedMessage(String fromUserId, String message) {
        try {
            if (!TextUtils.isEmpty(fromUserId) && !TextUtils.isEmpty(message)) {
                if (receivedMessageIds.contains(message)) {
                    MyLog.info(TAG, "消息已经被处理 skip: " + message);
                    return;
                }

                // The string is stored before it is parsed, so a malformed message that throws
                // JSONException is also skipped if it arrives again.
                receivedMessageIds.add(message);
                MyLog.info(TAG, "收到透传消息: " + message + ", 来自" + fromUserId);

                JSONObject jsonObject = new JSONObject(message);
                // Missing fields take the opt defaults: 0 for msgType and sendTime, "" for
                // channelId and null for content.
                int msgType = jsonObject.optInt("msgType");
                String channelId = jsonObject.optString("channelId");
                JSONObject content = jsonObject.optJSONObject("content");
                long sendTime = jsonObject.optLong("sendTime");

                P2PReceiveMsgEvent event = new P2PReceiveMsgEvent(fromUserId, channelId, msgType, content, sendTime);
                // Order matters. A handler that returns true consumes the event, so EventBus
                // subscribers only see messages that neither CallManager nor FriendCallAction
                // claimed.
                if (!CallManager.getInstance().onP2PMessage(event)) {
                    if (!FriendCallAction.getInstance().dispatchP2PMessage(event)) {
                        EventBus.getDefault().post(event);
                        MyLog.info(TAG, "收到透传消息, 解析: event = " + event);
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.debug(TAG, "handleReceiveMsg parse fail.", e);
        }
    }


    public static class P2PReceiveMsgEvent {
        public String fromUserId;
        public String channelId;
        public int msgType;
        public long sendTime;
        public JSONObject content;

        public P2PReceiveMsgEvent(String fromUserId, String channelId, int msgType, JSONObject content, long sendTime) {
            this.fromUserId = fromUserId;
            this.msgType = msgType;
            this.content = content;
            this.sendTime = sendTime;
            // A missing top-level channelId is read from content instead. For example,
            // {"msgType":3,"content":{"channelId":"c1"}} yields "c1", and with no content the
            // result is "" rather than null.
            if (TextUtils.isEmpty(channelId)) {
                if (content != null) {
                    channelId = content.optString("channelId");
                } else {
                    channelId = "";
                }
            }
            this.channelId = channelId;
        }

        public String getChannelId() {
            return channelId;
        }

        @Override
        public String toString() {
            return "透传消息[msgType = " + msgType + ", fromUserId = " + fromUserId + ", content = " + content + "]";
        }
    }
}
