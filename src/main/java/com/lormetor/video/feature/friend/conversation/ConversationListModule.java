/*
 * Builds the shared conversation list by merging the server's contact list with the IM SDK's local
 * one-to-one conversations, and holds it in a single lazily created instance. requestConversations
 * pairs each IM conversation with a contact and drops the ones without a contact, then adds
 * contacts that have no chat and keeps the system user's entry first. It also sets the unread
 * counts and saves a welcome message once. The result replaces the cached list in place and goes
 * to the caller's callback; failures only reach the callback.
 */
package com.lormetor.video.feature.friend.conversation;

import com.hyphenate.chat.EMConversation;
import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.friend.Friend;
import com.lormetor.video.feature.im.ImSdk;
import com.lormetor.video.feature.im.MessageIncomingTip;
import com.lormetor.video.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationListModule {
    private ArrayList<Conversation> conversations = new ArrayList<>();
    /**
     * Set once the welcome message has been saved, so it is saved at most once per instance for
     * the life of the process.
     */
    private boolean welcomeSent = false;
    private static ConversationListModule instance;

    private ConversationListModule() {
    }

    public static ConversationListModule getInstance() {
        // Double-checked creation: the unsynchronized check skips the lock once the instance
        // exists, and the second check inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (ConversationListModule.class) {
                if (instance == null) {
                    instance = new ConversationListModule();
                }
            }
        }
        return instance;
    }

    public void reload() {
        requestConversations(null);
    }

    public ArrayList<Conversation> getConversations() {
        return conversations;
    }

    public Friend findFriend(String userId) {
        // Returns null for an empty list or a blank id, or when no conversation's friend id
        // matches; otherwise the first match wins.
        if (Utils.isCollectionEmpty(conversations) || Utils.isBlank(userId)) {
            return null;
        }
        for(int i = 0; i < conversations.size(); ++i) {
            Conversation conv = conversations.get(i);
            if(conv.getFriendId().equals(userId)) {
                return conv.friend;
            }
        }
        return null;
    }

    public ArrayList<Conversation> loadConversations(OnConversationListCallback callback) {
        requestConversations(callback);
        // Returns the shared cached list itself, not a copy; requestConversations refills that
        // same object on success.
        return conversations == null ? new ArrayList<Conversation>(0) : conversations;
    }

    public void requestConversations(final OnConversationListCallback callback) {
        ApiHelper.getApi().getContacts(false).subscribe(new ApiSubscriber<ArrayList<Friend>>() {
            @Override
            public void onSuccess(ArrayList<Friend> friends) {
                Map<String, Friend> friendsMap = new HashMap<>();
                if (friends != null && friends.size() > 0) {
                    for (Friend friend : friends) {
                        // Indexes contacts by id; if two contacts share an id, the later one wins.
                        friendsMap.put(friend.id, friend);
                    }
                }

                // Starts with every contact; each one matched to an IM conversation is removed,
                // leaving the contacts who have no chat yet.
                List<Friend> coldFriends = friends == null ? new ArrayList<Friend>() : new ArrayList<>(friends);
                ArrayList<Conversation> tmpConversations = new ArrayList<>();
                boolean hasMeshTeamMsg = false;

                for (EMConversation emConversation : ImSdk.getInstance().getConversations()) {
                    // Group conversations are skipped entirely: they are neither listed nor
                    // deleted.
                    if (!emConversation.isGroup()) {
                        Friend friend;
                        if ("100000000".equals(emConversation.conversationId())) {
                            friend = Friend.getSystemUser();
                        } else {
                            friend = friendsMap.get(emConversation.conversationId());
                        }

                        // An IM conversation with no matching contact is deleted and its unread
                        // count zeroed, so it cannot show up as unread later.
                        if (friend == null) {
                            ImSdk.getInstance().deleteConversation2(emConversation.conversationId(), true);
                            MessageIncomingTip.setUnread(emConversation.conversationId(), 0);
                        } else {
                            // The map holds the same objects as the copy, so this removes exactly
                            // the matched contact.
                            coldFriends.remove(friend);
                            MessageIncomingTip.setUnread(emConversation.conversationId(), emConversation.getUnreadMsgCount());
                            if ("100000000".equals(emConversation.conversationId())) {
                                hasMeshTeamMsg = true;
                                // The system conversation always goes to index 0. Example:
                                // contacts A and B with IM chats for B, for the system id and for
                                // an unknown id C gives system, B, then A; C is deleted.
                                tmpConversations.add(0, new Conversation(friend, emConversation));
                            } else {
                                tmpConversations.add(new Conversation(friend, emConversation));
                            }
                        }
                    }
                }

                for (Friend friend : coldFriends) {
                    tmpConversations.add(new Conversation(friend, null));
                }

                if(!hasMeshTeamMsg) {
                    // Without an IM conversation for the system id, a placeholder system entry
                    // with no conversation still leads the list.
                    tmpConversations.add(0, new Conversation(Friend.getSystemUser(), null));
                    hasMeshTeamMsg = true;
                }

                // The welcome message is saved only when the system conversation has no last
                // message, none was saved before, and the IM SDK reports it is initialized.
                if(hasMeshTeamMsg && ImSdk.getInstance().getLastMessage("100000000") == null && !welcomeSent && ImSdk.getInstance().isInitialized()) {
                    String welcome = App.getInstance().getString(R.string.mesh_team_welcome_message);
                    ImSdk.getInstance().saveReceivedMessage("100000000", Account.get().getUserId(), welcome);
                    welcomeSent = true;
                }

                if (!Utils.isCollectionEmpty(conversations)) {
                    conversations.clear();
                }

                // Refills the existing list instead of assigning a new one, so holders of
                // getConversations see the new contents.
                conversations.addAll(tmpConversations);
                if (callback != null) {
                    // The callback receives the shared list object, not a copy.
                    callback.onConversationsLoaded(conversations);
                }
            }

            @Override
            public void onFailure(int errCode, Map<String, Object> headers, ArrayList<Friend> errList) {
                if (callback != null) {
                    callback.onLoadFailed(errCode);
                }
            }
        });
    }

    public interface OnConversationListCallback {
        void onConversationsLoaded(ArrayList<Conversation> conversations);

        void onLoadFailed(int errCode);
    }
}
