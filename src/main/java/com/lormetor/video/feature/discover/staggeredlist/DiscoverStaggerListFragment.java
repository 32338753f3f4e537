/*
 * Shows the discover page as a two-column staggered grid built on BasePagedListFragment, which
 * receives the adapter, data model, layout manager, views and empty state from here. setupView
 * injects the views, registers with the EventBus and binds the filter helper to the toolbar text;
 * onDestroyView unregisters. Entering the page or changing the filter type starts an auto refresh.
 * Like, friend-removal and user-info events each find the first entry with a matching user id,
 * then refresh or remove only that item.
 */
package com.lormetor.video.feature.discover.staggeredlist;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.feature.account.User;
import com.lormetor.video.feature.discover.DiscoverEntity;
import com.lormetor.video.feature.discover.DiscoverFilterHelper;
import com.lormetor.video.feature.friend.friendlist.FriendListFragment;
import com.lormetor.video.feature.like.OnHasNewLikeEvent;
import com.lormetor.video.feature.usercenter.userinfo.UserInfoControl;
import com.lormetor.video.sdk.views.BasePagedListFragment;
import com.lormetor.video.sdk.views.ListEmptyLayout;
import com.lormetor.video.sdk.views.list.PagedListDataModel;
import com.lormetor.video.sdk.views.list.PtrDefaultFrameLayout;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现页
 */
public class DiscoverStaggerListFragment extends BasePagedListFragment<DiscoverEntity> {

    RecyclerView listView;

    PtrDefaultFrameLayout ptrFrameLayout;

    TextView filterTextView;

    private DiscoverFilterHelper filterHelper;

    @Override
    public int initToolbar() {
        return R.layout.fragment_discover_stagger_list;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.discover_title);
    }

    @Override
    public BaseQuickAdapter<DiscoverEntity, ? extends BaseViewHolder> getAdapter() {
        // Each call builds a new adapter tied to the current activity.
        return new DiscoverStaggerListAdapter(getActivity());
    }

    @Override
    public PagedListDataModel getDataModel() {
        return new DiscoverStaggerListDataModel(getPageSize());
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Two vertical spans match the adapter's column width, which splits the screen in half.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    public void setupView(View rootView, Bundle savedInstanceState) {

        // Injection must come first, because the filter helper binds to filterTextView.
        ButterKnife.inject(this, rootView);
        // Registration is paired with unregister in onDestroyView, so the subscriber methods below
        // only run while the view exists.
        EventBus.getDefault().register(this);

        //筛选
        filterHelper = new DiscoverFilterHelper();
        filterHelper.bind(this.filterTextView, getActivity());
    }

    @Override
    public void setupEmptyLayout(ListEmptyLayout emptyLayout) {
        emptyLayout.setCustomData(
                new ListEmptyLayout.ListEmptyData(
                        App.getInstance(),
                        R.drawable.global_list_empty,
                        R.string.discover_list_no_data,
                        -1,
                        null));
    }

    @Override
    public RecyclerView getRecyclerView() {
        return this.listView;
    }

    @Override
    public PtrFrameLayout getRefreshLayout() {
        return ptrFrameLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // Every entry to the page reloads the list, which also restores data dropped by
        // recycleOnExit.
        this.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnDiscoverFilterTypeChangeEvent(DiscoverFilterHelper.OnDiscoverFilterTypeChangeEvent event) {
        // Reloading is enough, because the data model reads the saved filter type when it sends
        // each request.
        autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnHasNewLikeEvent(OnHasNewLikeEvent event) {
        String userId = event.userId;
        User user = event.user;
        // Events without both a user id and a user are ignored.
        if (Utils.isBlank(userId) || user == null) {
            return;
        }
        List<DiscoverEntity> listData = getData();
        if(Utils.isCollectionEmpty(listData)) {
            return;
        }
        for(int i=0; i<listData.size(); i++) {
            DiscoverEntity it = listData.get(i);
            if(it == null) {
                continue;
            }
            String curUserId = it.getUserId();
            // Only the first matching item is redrawn; rebinding lets the adapter's like handler
            // show the entry's current like state.
            if(userId.equals(curUserId)) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelFriend(FriendListFragment.DelFriendEvent event) {
        String userId = event.friendId;
        if (Utils.isBlank(userId)) {
            return;
        }
        List<DiscoverEntity> listData = getData();
        if(Utils.isCollectionEmpty(listData)) {
            return;
        }
        for(int i=0; i<listData.size(); i++) {
            DiscoverEntity it = listData.get(i);
            if(it == null) {
                continue;
            }
            String curUserId = it.getUserId();
            if(userId.equals(curUserId)) {
                // The entry is removed both from the data list and through the adapter at the same
                // index. The loop then stops, because indexes after i have shifted.
                listData.remove(i);
                getListAdapter().remove(i);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnRequestUpdateUserInfoEvent(UserInfoControl.RequestUpdateUserInfoEvent event) {
        User user = event.user;
        // Reading the id only when a user is present keeps the null check below from hitting a
        // null user.
        String userId = user != null ? user.getUserId() : null;
        if(user == null || Utils.isBlank(userId)) {
            return;
        }
        List<DiscoverEntity> listData = getData();
        if(Utils.isCollectionEmpty(listData)) {
            return;
        }
        for(int i=0; i<listData.size(); i++) {
            DiscoverEntity it = listData.get(i);
            if(it == null) {
                continue;
            }
            String curUserId = it.getUserId();
            if(userId.equals(curUserId)) {
                // The VIP flag is copied onto the entry so the rebind shows or hides the VIP mark.
                it.setVip(user.isVip());
                notifyItemChanged(i);
                break;
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected long getRecycleOnExitPendingTimeInSeconds() {
        // Four seconds is this page's value for the base class's recycle delay.
        return 4;
    }

    @Override
    protected void recycleOnExit() {
        MyLog.error("回收发现页资源");
        // Loaded entries are dropped to free memory; onEnter's auto refresh loads them again.
        clearData();
    }
}
