package com.lormetor.video.feature.friend.conversation;

import android.os.Bundle;

import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.core.CoreActivity;
import com.lormetor.video.utils.Utils;

/**
 * Screen that hosts the conversation list (declared in its layout). Opened from a notification, going
 * back leads to the main screen.
 */
public class ConversationListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("extra_from_noti", false)) {
            Utils.startActivityClass(this, CoreActivity.class);
        }
        super.onBackPressed();
    }
}
