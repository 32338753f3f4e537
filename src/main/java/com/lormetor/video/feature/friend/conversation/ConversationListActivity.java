package com.lormetor.video.feature.friend.conversation;

import android.os.Bundle;

import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.core.CoreActivity;
import com.lormetor.video.utils.Utils;

/**
 * Screen of the friend conversations; its layout holds the ConversationListFragment.
 */
public class ConversationListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification, back goes to the main screen.
        if (getIntent().getBooleanExtra("extra_from_noti", false)) {
            Utils.startActivityClass(this, CoreActivity.class);
        }
        super.onBackPressed();
    }
}
