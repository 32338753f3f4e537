/*
 * Screen that shows the discover list layout and, when releasing resources, runs a
 * slide-in-from-right, slide-out-to-left transition.
 */
package com.lormetor.video.feature.discover;

import android.os.Bundle;

import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;

@Deprecated
public class DiscoverListActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_list);
    }

    @Override
    protected void releaseResources() {
        overridePendingTransition(R.animator.activity_slide_in_from_right, R.animator.activity_slide_out_to_left);
    }
}
