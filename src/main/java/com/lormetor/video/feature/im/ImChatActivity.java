package com.lormetor.video.feature.im;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.core.CoreActivity;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.friend.Friend;
import com.lormetor.video.feature.friend.friendlist.FriendListFragment;
import com.lormetor.video.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts one ImChatFragment for the friend in the "userId" extra, and closes itself when that
 * friend is deleted.
 */
public class ImChatActivity extends BaseActivity {

    private String userId;
    private ImChatFragment chatFragment;
    private boolean destroyed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_chat);
        // Unregistered in onDestroy, so onDelFriend only fires while this activity is alive.
        EventBus.getDefault().register(this);
        Analysis.logEvent("M98", 0);
        startChat(getIntent());
    }

    private void startChat(Intent startIntent) {
        if (startIntent != null) {
            userId = startIntent.getStringExtra("userId");
            if (!TextUtils.isEmpty(userId)) {
                // Keeps the shared current friend in step with the opened chat. It is replaced
                // only when absent or when it holds another id.
                if (ImSdk.getInstance().getCurrentFriend() == null || !ImSdk.getInstance().getCurrentFriend().id.equals(userId)) {
                    ImSdk.getInstance().setCurrentFriend(MessageIncomingTip.findFriend(userId));
                }
                MessageIncomingTip.setUnread(userId, 0);
            }

            // The fragment gets every intent extra as its arguments, and it is added even when
            // userId is empty.
            chatFragment = new ImChatFragment();
            chatFragment.setArguments(startIntent.getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.root_layout, chatFragment).commit();
        }
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        EventBus.getDefault().unregister(this);
        super.onDestroy();

        // Cleared again on close, so messages read during the chat are not left counted as unread.
        if (!TextUtils.isEmpty(userId)) {
            MessageIncomingTip.setUnread(userId, 0);
        }
    }

    @Override
    public void onBackPressed() {
        if (destroyed) {
            super.onBackPressed();
            return;
        }
        // When opened from a notification, CoreActivity is launched before going back.
        boolean fromNoti = getIntent().getBooleanExtra("extra_from_noti", false);
        if (fromNoti) {
            Utils.startActivityClass(getApplicationContext(), CoreActivity.class);
        }
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Analysis.logEvent("M98", 0);
        String userId2 = intent.getStringExtra("userId");
        // Same user keeps this instance. Another user finishes it and starts a fresh one, so the
        // fragment is rebuilt for that user.
        if (userId.equals(userId2)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelFriend(FriendListFragment.DelFriendEvent delFriendEvent) {
        Friend currentFriend = ImSdk.getInstance().getCurrentFriend();
        if(currentFriend != null && delFriendEvent.friendId.equals(currentFriend.id)){
            this.finish();
        }
    }


}
