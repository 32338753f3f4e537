/*
 * Screen that shows the friend list: start builds an explicit intent and launches it through the
 * shared transition helper, onCreate sets the friend list layout, and releaseResources picks the
 * slide-in-from-left, slide-out-to-right animation pair for leaving.
 */
package com.lormetor.video.feature.friend.friendlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.utils.Utils;

public class FriendListActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, FriendListActivity.class);
        Utils.startActivityWithTransition(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);
        onAdClicked();
    }

    private void onAdClicked() {
    }

    @Override
    protected void releaseResources() {
        overridePendingTransition(R.animator.activity_slide_in_from_left, R.animator.activity_slide_out_to_right);
    }

}
