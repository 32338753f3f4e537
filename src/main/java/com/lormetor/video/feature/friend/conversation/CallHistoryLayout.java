package com.lormetor.video.feature.friend.conversation;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lormetor.video.R;
import com.lormetor.video.base.ImageLoaderHandler;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.feature.friend.callhistory.CallHistoryEntity;
import com.lormetor.video.widget.MyPtrFrameLayout;

import java.util.ArrayList;

/**
 * The users this one and they both liked after a call, one avatar and name each; a tap opens their
 * profile. Shown only when there is someone. In the conversation list it is a row that scrolls
 * sideways above the conversations; the call-history screen shows it as a column.
 */
public class CallHistoryLayout extends LinearLayout {
    private static final int PAGE_SIZE = 20;
    private ArrayList<CallHistoryEntity> entities = new ArrayList<>();

    public CallHistoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sideways drags on the row must not start the list's pull-to-refresh.
     */
    public void bindRefreshLayout(ListView listView, MyPtrFrameLayout ptrLayout) {
        ptrLayout.disableWhenHorizontalMove(true);
    }

    public void reload() {
        ApiHelper.getApi().getBothInterestList(1, PAGE_SIZE).subscribe(new ApiSubscriber<ArrayList<CallHistoryEntity>>() {
            @Override
            public void onSuccess(ArrayList<CallHistoryEntity> result) {
                entities = result == null ? new ArrayList<CallHistoryEntity>() : result;
                refreshAdapter();
            }
        });
    }

    public void updateRemarkName(String userId, String remarkName) {
        for (CallHistoryEntity entity : entities) {
            if (entity.id != null && entity.id.equals(userId)) {
                entity.setRemarkName(remarkName);
                refreshAdapter();
                return;
            }
        }
    }

    public void refreshAdapter() {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final CallHistoryEntity entity : entities) {
            View item = inflater.inflate(R.layout.layout_call_history_user, this, false);
            ImageLoaderHandler.getInstance().loadImageWithoutAnimation(getContext(),
                    (ImageView) item.findViewById(R.id.call_history_avatar), entity.getAvatar());
            ((TextView) item.findViewById(R.id.call_history_name)).setText(entity.getUserName());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() instanceof Activity) {
                        ConversationListAdapter.openFriendProfile((Activity) getContext(), entity);
                    }
                }
            });
            addView(item);
        }
        setVisibility(entities.isEmpty() ? GONE : VISIBLE);
    }
}
