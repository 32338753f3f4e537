// Stand-in for the Hyphenate chat SDK's client (com.hyphenate.chat.EMClient), whose served build needs
// Android native libraries. There is no chat server: login keeps the user as logged in when a user
// name and password are given, logout forgets it, and the chat manager holds the messages.
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.util.PathUtil;

import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager();
    private final CopyOnWriteArrayList<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile String currentUser;
    private boolean debugMode;

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        PathUtil.getInstance().init(context);
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void login(String user, String password, EMCallBack callBack) {
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password)) {
            callBack.onError(EMError.USER_AUTHENTICATION_FAILED, "user name or password is empty");
            return;
        }
        currentUser = user;
        callBack.onSuccess();
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
    }

    public void logout(boolean unbindToken, EMCallBack callBack) {
        currentUser = null;
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.addIfAbsent(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatroomManager;
    }
}
