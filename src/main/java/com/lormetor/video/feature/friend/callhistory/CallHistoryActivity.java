package com.lormetor.video.feature.friend.callhistory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.base.ImageLoaderHandler;
import com.lormetor.video.base.SimplePagedListActivity;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.feature.usercenter.userinfo.UserInfoActivity;
import com.lormetor.video.sdk.views.list.ListPageInfo;
import com.lormetor.video.sdk.views.list.PagedListDataModel;
import com.lormetor.video.sdk.views.list.PagedListViewDataAdapter;
import com.lormetor.video.sdk.views.list.ViewHolderBase;
import com.lormetor.video.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Paged list of the users met in calls whom both sides liked, with the last call state of each.
 * Opened from the call-history header of the conversation list; a row opens the profile.
 */
public class CallHistoryActivity extends SimplePagedListActivity<CallHistoryEntity> {

    public static void launch(Activity activity, int type) {
        activity.startActivity(new Intent(activity, CallHistoryActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_history;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.call_history_title);
    }

    @Override
    public PagedListViewDataAdapter<CallHistoryEntity> getAdapter() {
        return new PagedListViewDataAdapter<>(this);
    }

    @Override
    public Class<CallHistoryViewHolder> getViewHolderClass() {
        return CallHistoryViewHolder.class;
    }

    @Override
    public PagedListDataModel<CallHistoryEntity> getDataModel() {
        return new CallHistoryDataModel(getPageSize());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CallHistoryEntity entity = pagedHandler.getDataModel().getPageInfo().getItem(position);
        if (entity != null) {
            UserInfoActivity.startUserInfo(this, entity);
        }
    }

    static class CallHistoryDataModel extends PagedListDataModel<CallHistoryEntity> {
        CallHistoryDataModel(int pageSize) {
            listPageInfo = new ListPageInfo<>(pageSize);
        }

        @Override
        protected void requestData() {
            ApiHelper.getApi().getBothInterestList(getPageInfo().getPageIndex(), getPageInfo().getPageSize())
                    .subscribe(new ApiSubscriber<ArrayList<CallHistoryEntity>>() {
                        @Override
                        public void onSuccess(ArrayList<CallHistoryEntity> result) {
                            appendData(result, !Utils.isCollectionEmpty(result));
                        }

                        @Override
                        public void onFailure(int code, Map<String, Object> headers, ArrayList<CallHistoryEntity> data) {
                            onLoadError();
                        }
                    });
        }
    }

    static class CallHistoryViewHolder extends ViewHolderBase<CallHistoryEntity> {
        private ImageView avatarView;
        private TextView titleView;
        private TextView subtitleView;
        private TextView timeView;

        @Override
        public View createItemView(LayoutInflater inflater) {
            View v = inflater.inflate(R.layout.layout_call_history_item, null);
            avatarView = (ImageView) ButterKnife.findById(v, R.id.img_item_cover);
            titleView = (TextView) ButterKnife.findById(v, R.id.tv_item_title);
            subtitleView = (TextView) ButterKnife.findById(v, R.id.tv_item_subtitle);
            timeView = (TextView) ButterKnife.findById(v, R.id.tv_item_time);
            return v;
        }

        @Override
        public void bindItem(Context context, int position, CallHistoryEntity item) {
            ImageLoaderHandler.getInstance().loadImageWithoutAnimation(context, avatarView, item.getAvatar());
            titleView.setText(item.getUserName());
            subtitleView.setText(item.getLastState());
            timeView.setText(item.getTime());
        }
    }
}
