package com.lormetor.video.feature.like.likelist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.base.SimplePagedListActivity;
import com.lormetor.video.core.CoreActivity;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.like.OnHasNewLikeEvent;
import com.lormetor.video.feature.like.OnLikeHasReadEvent;
import com.lormetor.video.feature.usercenter.userinfo.UserInfoActivity;
import com.lormetor.video.sdk.views.ListEmptyLayout;
import com.lormetor.video.sdk.views.list.PagedListDataModel;
import com.lormetor.video.sdk.views.list.PagedListViewDataAdapter;
import com.lormetor.video.sdk.views.list.ViewHolderBase;
import com.lormetor.video.utils.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Paged list of users who liked the account, refreshed on profile changes and on new like-ups.
 */
public class LikeListActivity extends SimplePagedListActivity<LikeListEntity> implements AdapterView.OnItemClickListener {

    public static void start(Activity context) {
        Intent i = new Intent(context, LikeListActivity.class);
        context.startActivity(i);
    }

    /**
     * Returns the layout resource for this screen despite its name.
     */
    @Override
    public int onAdClicked() {
        return R.layout.activity_like_list;
    }

    @Override
    public void onPagedListCreate(Bundle savedInstanceState) {
        super.onPagedListCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the two must stay paired or the bus keeps
        // this activity alive.
        EventBus.getDefault().register(this);
        // Opening the list counts as reading the likes.
        EventBus.getDefault().post(new OnLikeHasReadEvent(true));
    }

    @Override
    public PagedListViewDataAdapter getAdapter() {
        return new PagedListViewDataAdapter(this);
    }

    @Override
    public Class<? extends ViewHolderBase> getViewHolderClass() {
        return LikeListViewHolder.class;
    }

    @Override
    public PagedListDataModel getDataModel() {
        return new LikeListDataModel(getPageSize());
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.like_list_title);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        ListEmptyLayout.ListEmptyData mListEmptyData = new ListEmptyLayout.ListEmptyData(App.getInstance(),
                R.drawable.global_list_empty, R.string.like_list_no_data, -1, null);
        getEmptyLayout().setCustomData(mListEmptyData);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // A null entity at the clicked position opens nothing.
        LikeListEntity entity = onAllDestroyed().getPageInfo().getItem(position);
        if (entity != null) {
            UserInfoActivity.startUserInfo(this, entity);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfileChanged(Account.ProfileEvent event) {
        // Any profile change refetches the list from the first load instead of patching rows.
        pagedHandler.reload();
    }

    /**
     * EventBus dispatches by the annotation and parameter type, so this method's name has no
     * effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnHasNewLikeEvent(OnHasNewLikeEvent ev) {
        String userId = ev.userId;
        // Blank ids and an empty list are ignored. Only the first row with a matching id is
        // marked, then the list is redrawn once.
        if (!Utils.isBlank(userId)) {
            List<LikeListEntity> items = onAllDestroyed().getPageInfo().getItems();
            if (Utils.isCollectionEmpty(items)) {
                return;
            }
            for (int i = 0; i < items.size(); i++) {
                LikeListEntity val = items.get(i);
                if (val == null) continue;
                if (userId.equals(val.getUserId())) {
                    val.setBothLike(true);
                    onDataLoaded(); // change UI
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // When opened from a notification, CoreActivity is started first, then the default back
        // handling finishes this screen.
        boolean fromNoti = getIntent().getBooleanExtra("extra_from_noti", false);
        if (fromNoti) {
            Utils.startActivityClass(this, CoreActivity.class);
        }
        super.onBackPressed();
    }
}
