/*
 * Shows the user's income records as a paged list by plugging a layout, an adapter, a row holder
 * type, a data model and a title into SimplePagedListActivity. The data model gets its page size
 * from getPageSize, and IncomeHistoryViewHolder draws each row. Once the view is ready, the
 * empty-state panel is given its own image and message.
 */
package com.lormetor.video.feature.usercenter.incomehistory;

import android.os.Bundle;

import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.base.SimplePagedListActivity;
import com.lormetor.video.sdk.views.ListEmptyLayout;
import com.lormetor.video.sdk.views.list.PagedListDataModel;
import com.lormetor.video.sdk.views.list.PagedListViewDataAdapter;

public class IncomeHistoryActivity extends SimplePagedListActivity<IncomeHistoryEntity> {
    @Override
    public void onPagedListCreate(Bundle savedInstanceState) {

    }

    /**
     * Supplies the screen's layout resource, which is the same one the prepaid history screen
     * uses.
     */
    @Override
    public int onAdClicked() {
        return R.layout.activity_prepaid_history;
    }

    @Override
    public PagedListViewDataAdapter<IncomeHistoryEntity> getAdapter() {
        return new PagedListViewDataAdapter<>(this);
    }

    @Override
    public Class<IncomeHistoryViewHolder> getViewHolderClass() {
        return IncomeHistoryViewHolder.class;
    }

    @Override
    public PagedListDataModel getDataModel() {
        return new IncomeHistoryDataModel(getPageSize());
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.money_income_history);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Shown when the list has no rows, with the shared empty image and an income-specific
        // message; -1 and null fill the remaining ListEmptyData arguments.
        ListEmptyLayout.ListEmptyData emptyData = new ListEmptyLayout.ListEmptyData(App.getInstance(), R.drawable.global_list_empty, R.string.money_income_history_no_data, -1, null);
        getEmptyLayout().setCustomData(emptyData);
    }
}
