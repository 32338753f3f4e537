/*
 * Shows a list of interests as chips in a RecyclerView and hides itself when there are none. The
 * title and list fields are injected when inflation finishes, so setInterests must not be called
 * before then. On the first non-empty call it builds the adapter and list setup; later calls only
 * pass the new data to that adapter.
 */
package com.lormetor.video.feature.usercenter.userinfo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.lormetor.video.feature.commoninterest.CommonInterestAdapter;
import com.lormetor.video.utils.Utils;

import java.util.List;

public class CommonInterestView extends RelativeLayout {
    TextView mTitleView;
    RecyclerView        mListView;
    private CommonInterestAdapter adapter;

    public CommonInterestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills mTitleView and mListView; before this runs they are null and setInterests would
        // fail.
        ButterKnife.inject(this);
    }

    public void setInterests(List<CommonInterest> interests) {
        // An empty list hides the whole view and returns early, so the adapter keeps whatever it
        // showed before.
        if(Utils.isCollectionEmpty(interests)) {
            this.setVisibility(GONE);
            return;
        } else {
            this.setVisibility(VISIBLE);
        }
        // The adapter, layout manager and spacing decoration are set up once. Doing this on every
        // call would add another 8dp decoration each time.
        if(adapter == null) {
            adapter = new CommonInterestAdapter(interests);
            ChipsLayoutManager layoutManager = ChipsLayoutManager
                    .newBuilder(getContext())
                    .setChildGravity(16)
                    .setScrollingEnabled(true)
                    .build();
            // Adds 8dp spacing both between chips and between rows.
            mListView.addItemDecoration(new SpacingItemDecoration(Utils.dpToPx(8), Utils.dpToPx(8)));
            mListView.setLayoutManager(layoutManager);
            mListView.setNestedScrollingEnabled(true);
            mListView.setAdapter(adapter);
        } else {
            adapter.setInterests(interests);
        }
    }
}
