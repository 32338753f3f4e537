package com.lormetor.video.feature.friend.callhistory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.feature.friend.conversation.CallHistoryLayout;
import com.lormetor.video.utils.Utils;

/**
 * The call-history screen: everyone the user and they both liked after a call, opened from the
 * conversation list. "type" is the kind of history asked for; the list holds the one kind there is.
 */
public class CallHistoryActivity extends BaseActivity {

    public static void launch(Activity activity, int type) {
        Intent intent = new Intent(activity, CallHistoryActivity.class);
        intent.putExtra("type", type);
        Utils.startActivityWithTransition(activity, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_history);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((CallHistoryLayout) findViewById(R.id.call_history_content_layout)).reload();
    }
}
