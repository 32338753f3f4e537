// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat.EMChatManager): keeps each user's
// conversations in memory, stores what is sent or saved, and tells the message listeners. There is
// no chat server here, so a message from another user arrives only through receiveMessage, which
// tests call.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();
    private final CopyOnWriteArrayList<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    /** The live map of the logged-in user's conversations; changes are made while holding its lock. */
    public Map<String, EMConversation> getAllConversations() {
        synchronized (conversationsByUser) {
            String user = String.valueOf(EMClient.getInstance().getCurrentUser());
            Map<String, EMConversation> conversations = conversationsByUser.get(user);
            if (conversations == null) {
                conversations = new HashMap<>();
                conversationsByUser.put(user, conversations);
            }
            return conversations;
        }
    }

    public EMConversation getConversation(String id) {
        return getConversation(id, EMConversation.EMConversationType.Chat, false);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        Map<String, EMConversation> conversations = getAllConversations();
        synchronized (conversations) {
            EMConversation conversation = conversations.get(id);
            if (conversation == null && createIfNotExists) {
                conversation = new EMConversation(id, type);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    /** Keeps only each conversation's newest message loaded; the chat screen pages in the rest. */
    public void loadAllConversations() {
        Map<String, EMConversation> conversations = getAllConversations();
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                conversation.unloadOlder();
            }
        }
    }

    public void deleteConversation(String id, boolean deleteMessages) {
        Map<String, EMConversation> conversations = getAllConversations();
        synchronized (conversations) {
            conversations.remove(id);
        }
    }

    public EMMessage getMessage(String msgId) {
        Map<String, EMConversation> conversations = getAllConversations();
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                EMMessage message = conversation.getMessage(msgId);
                if (message != null) {
                    return message;
                }
            }
        }
        return null;
    }

    public void saveMessage(EMMessage message) {
        EMConversation.EMConversationType type = EMConversation.EMConversationType.values()[message.getChatType().ordinal()];
        getConversation(message.getUserName(), type, true).append(message);
    }

    /** Sent while logged in, failed otherwise. Command messages are not kept in a conversation. */
    public void sendMessage(EMMessage message) {
        message.setStatus(EMClient.getInstance().isConnected() ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
        if (message.getType() != EMMessage.Type.CMD) {
            saveMessage(message);
        }
    }

    /** A message from another user reaches the logged-in user (called by tests). */
    public void receiveMessage(EMMessage message) {
        message.setDirection(EMMessage.Direct.RECEIVE);
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            message.setTo(EMClient.getInstance().getCurrentUser());
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        List<EMMessage> messages = Collections.singletonList(message);
        if (message.getType() == EMMessage.Type.CMD) {
            for (EMMessageListener listener : listeners) {
                listener.onCmdMessageReceived(messages);
            }
            return;
        }
        message.setUnread(true);
        saveMessage(message);
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(messages);
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }
}
