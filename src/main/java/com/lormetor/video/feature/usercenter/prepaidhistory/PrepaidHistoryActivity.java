/*
 * Shows the user's diamond purchase records as a paged list through SimplePagedListActivity. The
 * data model is built from getPageSize, and each row is drawn by PrepaidHistoryViewHolder. After
 * the view is ready, the empty-state panel gets the shared image and a purchase-specific message.
 */
package com.lormetor.video.feature.usercenter.prepaidhistory;

import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.base.SimplePagedListActivity;
import com.lormetor.video.sdk.views.ListEmptyLayout;
import com.lormetor.video.sdk.views.list.PagedListDataModel;
import com.lormetor.video.sdk.views.list.PagedListViewDataAdapter;

public class PrepaidHistoryActivity extends SimplePagedListActivity<PrepaidHistoryEntity> {
    /**
     * Supplies the screen's layout resource.
     */
    @Override
    public int onAdClicked() {
        return R.layout.activity_prepaid_history;
    }

    @Override
    public PagedListViewDataAdapter<PrepaidHistoryEntity> getAdapter() {
        return new PagedListViewDataAdapter<>(this);
    }

    @Override
    public Class<PrepaidHistoryViewHolder> getViewHolderClass() {
        return PrepaidHistoryViewHolder.class;
    }

    @Override
    public PagedListDataModel getDataModel() {
        return new PrepaidHistoryDataModel(getPageSize());
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.diamond_pay_history);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Message shown when no purchase records come back; -1 and null fill the remaining
        // ListEmptyData arguments.
        ListEmptyLayout.ListEmptyData emptyData = new ListEmptyLayout.ListEmptyData(App.getInstance(), R.drawable.global_list_empty, R.string.diamond_pay_history_no_data, -1, null);
        getEmptyLayout().setCustomData(emptyData);
    }
}
