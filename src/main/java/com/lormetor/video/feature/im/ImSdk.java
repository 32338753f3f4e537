/*
 * Wraps the EMClient chat SDK as a process-wide singleton that starts it, logs the account in and
 * out, and reads, saves and sends messages and conversations. init2 sets sdkInitialized, which
 * gates conversation lookups, and attaches the shared listener that sends text messages to
 * MessageIncomingTip and command messages to P2PMessageHandler. Login state lives in loginProcess
 * and loginSuccess: login2 skips a new attempt while one is flagged as running or after success,
 * and logout2 clears both flags and detaches the listener. registerIm asks the server to register
 * the IM account and then logs in; most helpers return null, zero or nothing when the chat manager
 * cannot be obtained.
 */
package com.lormetor.video.feature.im;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.util.NetUtils;
import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.facetime.P2PMessageHandler;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.friend.Friend;
import com.lormetor.video.utils.MyDateUtils;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ImSdk {
    private static ImSdk instance;

    /**
     * Main-thread handler, used here only to remove pending registerRunnable posts before
     * registering directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True from the start of a login until its first progress, error or success callback.
     */
    private boolean loginProcess;
    /**
     * Stays true until a successful logout and makes login2 refuse further attempts.
     */
    private boolean loginSuccess;
    private boolean sdkInitialized;
    /**
     * Tracks whether messageListener is attached, so a successful login can attach it if init2 did
     * not, and logout can mark it removed.
     */
    private boolean messageListenerRegistered = false;
    private MyConnectionListener connectionListener = new MyConnectionListener();
    /**
     * Friend last opened through openChat or set through setCurrentFriend; this class only stores
     * it.
     */
    private Friend currentFriend;

    private EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // messages may be null; each received message is passed on one by one to show the
            // incoming-message tip.
            MyLog.verbose("Meshing.IMSDK", "onMessageReceived list size:"+(messages == null ? 0 : messages.size()));
            if (messages != null) {
                for (EMMessage emMessage : messages) {
                    MessageIncomingTip.notifyIncoming(emMessage);
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //透传消息交给 P2PMessageHandler 处理
            MyLog.verbose("Meshing.IMSDK", "onCmdMessageReceived list size:"+(messages == null ? 0 : messages.size()));
            if (messages != null) {
                for (EMMessage emMessage : messages) {
                    P2PMessageHandler.getInstance().postEmMessage(emMessage);
                }
            }
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            MyLog.verbose("Meshing.IMSDK", "onMessageRead list size:"+(messages == null ? 0 : messages.size()));
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
            MyLog.verbose("Meshing.IMSDK", "onMessageDelivered list size:"+(messages == null ? 0 : messages.size()));
            // 消息已发送到接收者端，
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            MyLog.verbose("Meshing.IMSDK", "onMessageChanged emMessage:"+(message));
            // 消息内容改变，
        }
    };

    /**
     * Creates the single instance lazily under the class lock; the private constructor keeps other
     * code from making more.
     */
    public static ImSdk getInstance() {
        synchronized (ImSdk.class) {
            if (instance == null) {
                instance = new ImSdk();
            }
        }
        return instance;
    }

    private ImSdk() {
    }

    /**
     * 初始化SDK，使用 {@see {com.hyphenate.easeui.controller.EaseUI}}
     */
    public void init2() {
        try {
            EMOptions options = new EMOptions();
            // The SDK is told to accept friend invitations automatically.
            options.setAcceptInvitationAlways(true);
            // EaseUI init reports whether the SDK started. On false, or on any exception, which is
            // swallowed, sdkInitialized stays false and no listener is added, so getConversation2
            // and getConversations return empty results.
            sdkInitialized = EaseUI.getInstance().init(App.getInstance(), options);
            if (sdkInitialized) {
                // 调试
                EMClient.getInstance().setDebugMode(false);
                addMessageListener2(messageListener);
                messageListenerRegistered = true;
            }
        } catch (Exception unused) {

        }


    }

    public boolean isInitialized() {
        return sdkInitialized;
    }

    /**
     * Only when neither the stored account flag nor this session's login shows IM registration
     * does it cancel a queued registerRunnable and call registerIm at once.
     */
    public void ensureImRegistered() {
        if (!isImRegistered2()) {
            MyLog.verbose("Meshing.IMSDK", "强制去获取IM注册成功与否...");
            handler.removeCallbacks(registerRunnable);
            registerIm();
        }
    }

    private Runnable registerRunnable = new Runnable() {
        @Override
        public void run() {
            registerIm();
        }
    };

    /**
     * Logs in with stored credentials only when the account records its IM account as registered.
     * No callback is passed, so a failure only shows in the log.
     */
    public synchronized void autoLogin() {
        if (Account.get().easemobRegistered) {
            ImSdk.getInstance().login2(Account.get().getUserId(), Account.get().easemobPassword, null);
        }
    }

    /**
     * 聊天服务器登录
     */
    public synchronized void login2(String userId, String password, final IMCallBack callBack) {
        // A call made while a login is flagged as running, or after success, is only logged.
        // Because onProgress and onError clear loginProcess, a new attempt can start after either
        // of them.
        if (!loginSuccess && !loginProcess) {
            MyLog.verbose("Meshing.IMSDK", "开始登录聊天服务器......");
            loginProcess = true;
            EMClient.getInstance().login(userId, password, new EMCallBack() {

                @Override
                public void onSuccess() {
                    loginSuccess = true;
                    loginProcess = false;
                    // Records the IM registration on the account before the groups and
                    // conversations are loaded.
                    Account.get().setIsImRegistered(true, false);
                    // 登陆成功后加载群组
                    EMClient.getInstance().groupManager().loadAllGroups();
                    // 加载对话
                    getChatManager().loadAllConversations();

                    // The caller hears of success before the connection listener is added and
                    // before the message listener check.
                    if (callBack != null) {
                        callBack.onSuccess2();
                    }
                    // 注册连接监听
                    registerConnectionListener();

                    MyLog.verbose("Meshing.IMSDK", "登录聊天服务器成功！");

                    // 注册消息监听
                    if (!messageListenerRegistered) {
                        MyLog.verbose("Meshing.IMSDK", "hasRegisterMsgListener = false 重新绑定addMessageListener");
                        // Covers the case where init2 did not attach the listener, for example
                        // because the chat manager was unavailable at that time.
                        addMessageListener2(messageListener);
                        messageListenerRegistered = true;
                    }
                }

                @Override
                public void onProgress(int progress, String status) {
                    MyLog.verbose("Meshing.IMSDK", "正在登录聊天服务器！progress:" + progress + ";status:" + status);
                    // Progress clears the in-flight flag too, so login2 may start another attempt
                    // before this one finishes.
                    loginProcess = false;
                    if (callBack != null) {
                        callBack.onProgress2(progress, status);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    MyLog.verbose("Meshing.IMSDK", "登录聊天服务器失败！code:" + code + ";message:" + message);
                    // loginSuccess stays false here, so a later login2 call will try again.
                    loginProcess = false;
                    if (callBack != null) {
                        callBack.onError2(code, message);
                    }
                }
            });
        } else {
            MyLog.verbose("Meshing.IMSDK", "聊天服务器已经登录成功或正在登录！isLoginSuccess:" + loginSuccess + ";isLoginProcess:" + loginProcess);
        }
    }

    public void logout2(final IMCallBack callBack) {

        if (EMClient.getInstance() != null) {
            // State is reset only on success and after the caller's onSuccess2 has run. An error
            // leaves loginSuccess true, so login2 keeps refusing until a logout succeeds.
            EMClient.getInstance().logout(true, new EMCallBack() {

                @Override
                public void onSuccess() {
                    if (callBack != null) {
                        callBack.onSuccess2();
                    }
                    loginSuccess = false;
                    loginProcess = false;
                    removeMessageListener2(messageListener);
                    messageListenerRegistered = false;
                    MyLog.verbose("Meshing.IMSDK", "退出聊天服务器成功！");
                }

                @Override
                public void onProgress(int progress, String status) {
                    if (callBack != null) {
                        callBack.onProgress2(progress, status);
                    }
                    MyLog.verbose("Meshing.IMSDK", "正在退出聊天服务器！progress:" + progress + ";status:" + status);
                }

                @Override
                public void onError(int code, String message) {
                    if (callBack != null) {
                        callBack.onError2(code, message);
                    }
                    MyLog.verbose("Meshing.IMSDK", "退出聊天服务器失败！code:" + code + ";message:" + message);
                }
            });
        }
    }

    public EMConversation getConversation2(String userId) {
        // Returns null until init2 has succeeded or when the chat manager is unavailable;
        // otherwise it returns whatever the SDK gives for that user id.
        if (!sdkInitialized) {
            return null;
        }

        if (getChatManager() == null) {
            return null;
        }

        return getChatManager().getConversation(userId);
    }

    private EMChatManager getChatManager() {
        EMChatManager emChatManager = null;
        // Any exception from the SDK becomes null, which callers treat as the chat manager being
        // unavailable.
        try {
            emChatManager = EMClient.getInstance().chatManager();
        } catch (Exception e) {

        }
        return emChatManager;
    }

    /**
     * 获取与该用户会话的最后一条消息
     */
    public EMMessage getLastMessage(String userId) {
        EMConversation conversation = getConversation2(userId);
        // Null when there is no conversation, so callers must handle a missing last message.
        if (conversation == null) {
            return null;
        }
        return conversation.getLastMessage();
    }

    /**
     * 创建消息内容
     */
    public EMMessage createMessage(String currentUserId, String userId, String msg, EMMessage.Direct direct) {
        // Builds a text message addressed to userId, then overrides sender and direction so the
        // same helper can make messages that look received; every result is marked unread.
        EMMessage message = EMMessage.createTxtSendMessage(msg, userId);
        message.setFrom(currentUserId);
        message.setTo(userId);
        message.setUnread(true);
        message.setDirection(direct);
        return message;
    }

    /**
     * 插入一条收到的消息
     */
    public void saveReceivedMessage(String friendId, String currentUserId, String msg) {
        // The arguments are swapped against createMessage, so the friend is the sender and the
        // current user the recipient. The message is stored locally as RECEIVE and never sent.
        EMMessage message = createMessage(friendId, currentUserId, msg, EMMessage.Direct.RECEIVE);
        if (getChatManager() == null) {
            return;
        }
        getChatManager().saveMessage(message);
    }

    /**
     * 插入一条数据
     */
    public void saveMessage2(EMMessage message) {
        if (getChatManager() == null) {
            return;
        }
        EMClient.getInstance().chatManager().saveMessage(message);
    }


    /**
     * @see EMChatManager#deleteConversation(String, boolean)
     */
    public void deleteConversation2(String userName, boolean deleteMessages) {
        if (getChatManager() == null) {
            return;
        }
        EMClient.getInstance().chatManager().deleteConversation(userName, deleteMessages);
    }

    /**
     * @param message
     * @see EMChatManager#sendMessage(EMMessage)
     */
    public void sendMessage2(EMMessage message) {
        // The message is dropped without notice when the chat manager is unavailable.
        if (getChatManager() == null) {
            return;
        }
        getChatManager().sendMessage(message);
    }

    /**
     * No-op IMCallBack for callers that override only the callbacks they need, as registerIm does
     * with onSuccess2.
     */
    public static class SimpleIMCallBack implements IMCallBack {

        @Override
        public void onSuccess2() {

        }

        @Override
        public void onError2(int code, String message) {

        }

        @Override
        public void onProgress2(int progress, String status) {

        }
    }

    /**
     * @see EMCallBack
     */
    public interface IMCallBack {
        /**
         * login2 and logout2 forward the SDK's success, error and progress callbacks to these
         * methods.
         */
        public void onSuccess2();

        public abstract void onError2(int code, String message);

        public void onProgress2(int progress, String status);
    }

    /**
     * 连接监听listener
     */
    private class MyConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {
            MyLog.verbose("Meshing.IMSDK", "onConnected");
        }

        @Override
        public void onDisconnected(final int errorCode) {
            MyLog.verbose("Meshing.IMSDK", "onDisconnected error:" + errorCode);
            // Sorts the disconnect on the main thread by error code, and for other codes by
            // whether the device currently has network.
            Utils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (errorCode == EMError.USER_REMOVED) {
                        // 帐号已经被移除
                    } else if (errorCode == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                        // 帐号在其他设备登录
                    } else {
                        if (NetUtils.hasNetwork(App.getInstance())) {
                            //连接不到聊天服务器
                        } else {
                            //当前网络不可用
                        }
                    }
                }
            });
        }
    }

    public void sendP2PCmd(String content, String receiver) {
        // Builds a CMD message with action "cmd" that carries the payload in the content attribute
        // and is flagged p2p. On the receiving client, onCmdMessageReceived hands such messages to
        // P2PMessageHandler.
        EMMessage cmd = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmd.setChatType(EMMessage.ChatType.Chat);
        EMCmdMessageBody cmdBody = new EMCmdMessageBody("cmd");
        cmd.setTo(receiver);
        // 定义自己的cmd
        cmd.addBody(cmdBody);
        cmd.setAttribute("content", content);
        cmd.setAttribute("p2p", true);
        // Sending goes through sendMessage2, so the command is dropped when the chat manager is
        // unavailable.
        sendMessage2(cmd);
    }

    /**
     * 进入聊天会话
     */
    public void openChat(final Context context, final Friend friend) {
        // A null or invalid friend gets a failure toast instead. A valid one becomes currentFriend
        // before the chat screen opens.
        if (friend != null && friend.isValid()) {
            currentFriend = friend;
            startChatActivity(context, friend.id);
        } else {
            MyLog.info("进入IM会话也失败 friend=null!!");
            ToastUtils.showToast(context, R.string.global_operation_fail);
        }
    }

    private void startChatActivity(Context context, String userId2) {
        Intent intent = new Intent(context, ImChatActivity.class);
        intent.putExtra("userId", userId2);
        // CLEAR_TOP with SINGLE_TOP reuses an ImChatActivity already on the stack and hands it the
        // new userId, instead of stacking another chat screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Utils.startActivityWithTransition(context, intent);
    }

    public Friend getCurrentFriend() {
        return currentFriend;
    }

    /**
     * Returns 0 when the chat manager is unavailable or the SDK has no conversation for userId.
     * Unlike getConversation2, it does not check sdkInitialized.
     */
    public int getUnreadCount(String userId) {
        int unreadCount = 0;
        if (getChatManager() == null) {
            return unreadCount;
        }
        EMConversation conversation = getChatManager().getConversation(userId);
        if (conversation != null) {
            unreadCount = conversation.getUnreadMsgCount();

        }
        return unreadCount;
    }

    public void setCurrentFriend(Friend friend) {
        currentFriend = friend;
    }

    /**
     * No-op when the chat manager is unavailable; otherwise the listener is handed to the SDK's
     * chat manager.
     */
    public void addMessageListener2(EMMessageListener messageListener) {
        if (getChatManager() == null) {
            return;
        }
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    public void removeMessageListener2(EMMessageListener messageListener) {
        if (getChatManager() == null) {
            return;
        }
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    public class OnCallEvent {
        public String userId;
        public String callState;
        public long callTimeLen;
        public boolean isCaller;
        /**
         * Posted on EventBus by saveCallRecord once a call record is stored; userId is the id
         * passed in, not the current user.
         */
        public OnCallEvent(String userId, String callState, long callTimeLen, boolean isCaller) {
            this.userId = userId;
            this.callState = callState;
            this.callTimeLen = callTimeLen;
            this.isCaller = isCaller;
        }
    }

    /**
     * 插入一条通话记录
     */
    public void saveCallRecord(String id, String callState, long callTimeLen, boolean isCaller) {
        try {
            MyLog.debug("插入一条通话记录的数据 userId:" + id + ";callState:" + callState + ";callTimeLen:" + callTimeLen + ";isCaller:" + isCaller);
            // Orients the record by isCaller. For example, with id "B" and current user "A",
            // isCaller true gives from A, to B and SEND, while false gives from B, to A and
            // RECEIVE.
            String userId = isCaller ? Account.get().getUserId() : id;
            String friendId = isCaller ? id : Account.get().getUserId();
            // The body text "chat_type_call" and the matching boolean attribute mark the message
            // as a call record, not chat text.
            EMMessage message = EMMessage.createTxtSendMessage("chat_type_call", friendId);
            message.setAttribute("callState", callState);
            message.setAttribute("callTimeLen", callTimeLen);
            message.setAttribute("chat_type_call", true);
            message.setFrom(userId);
            message.setTo(friendId);
            message.setDirection(isCaller ? EMMessage.Direct.SEND : EMMessage.Direct.RECEIVE);
            // Status is set to SUCCESS by hand because the record is only saved locally and never
            // goes through sendMessage.
            message.setStatus(EMMessage.Status.SUCCESS);
            saveMessage2(message);

            // The event is posted only after the save. Any exception skips it and is swallowed.
            EventBus.getDefault().post(new OnCallEvent(id, callState, callTimeLen, isCaller));
        } catch (Exception e) {

        }
    }

    /**
     * Sends through sendMessage2, so nothing happens when the chat manager is unavailable.
     */
    public void sendTextMessage(String msg, String receiver) {
        EMMessage message = EMMessage.createTxtSendMessage(msg, receiver);
        ImSdk.getInstance().sendMessage2(message);
    }


    /**
     * 聊天时间显示格式
     */
    public String formatTime(int ts) {
        // ts is multiplied by 1000 in int arithmetic, so 90 becomes 90000. A ts of 2147484 or more
        // overflows before the call.
        return MyDateUtils.formatMinutesSeconds(ts * 1000);
    }

    /**
     * Returns the conversations that have messages, newest last-message time first. The list is
     * empty if EMClient is null, if init2 has not succeeded, or if listing fails.
     */
    public List<EMConversation> getConversations() {
        if (EMClient.getInstance() == null) {
            return new ArrayList<>(0);
        }
        if (!sdkInitialized) {
            return new ArrayList<>(0);
        }

        Map<String, EMConversation> conversations;
        try {
            // A null chat manager throws here and is caught like any other failure, which leaves
            // an empty map.
            conversations = getChatManager().getAllConversations();
        } catch (Exception e) {
            conversations = new HashMap<>();
        }

        List<Pair<Long, EMConversation>> sortList = new ArrayList<>();

        // Iterates while holding the monitor of the SDK's map object.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Conversations without loaded messages are skipped, since they have no last
                // message to take a time from.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        try {
            // A sort failure is only printed, and the list is then returned in its current order.
            sortConversations(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<EMConversation> list = new ArrayList<>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    private void sortConversations(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                // Sorts by time, newest first. For example, times 100 and 200 end as [200, 100].
                // Equal times return 0 and keep their relative order, because Collections.sort is
                // stable.
                if (con1.first.longValue() == con2.first.longValue()) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    /**
     * Called from each successful login with the one shared listener instance.
     */
    private void registerConnectionListener() {
        EMClient.getInstance().addConnectionListener(connectionListener);
    }

    private boolean isImRegistered2() {
        // True if the account has registration recorded or this process has logged in since the
        // last successful logout.
        return Account.get().isImRegistered() || loginSuccess;
    }

    /**
     * 向服务端确认IM注册结果，成功后登录聊天服务器
     */
    public void registerIm() {
        // Asks the server to register the IM account. If it answers true, this logs in with the
        // stored credentials and, on success, records the registration with the second flag true.
        // False, null or a request failure is only logged, with no retry here.
        ApiHelper.getApi().registerEasemob().subscribe(new ApiSubscriber<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result != null && result) {
                    String userId = Account.get().getUserId();
                    String password = Account.get().easemobPassword;
                    ImSdk.getInstance().login2(userId, password,
                            new ImSdk.SimpleIMCallBack() {
                                @Override
                                public void onSuccess2() {
                                    MyLog.verbose("Meshing.IMSDK", "IM已注册成功");
                                    super.onSuccess2();
                                    Account.get().setIsImRegistered(true, true);
                                }
                            });
                } else {
                    MyLog.verbose("Meshing.IMSDK", "IM已注册失败 result："+result);
                }
            }

            @Override
            public void onFailure(int statusCode, Map<String, Object> errors, Boolean data) {
                MyLog.verbose("Meshing.IMSDK", "IM已注册失败 statusCode："+statusCode);
            }
        });
    }
}
