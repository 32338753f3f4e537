/*
 * Paged data source for the purchase list. It fetches the recharge records in one API call and
 * passes the result to PagedListDataModel, which handles paging and error display.
 */
package com.lormetor.video.feature.usercenter.prepaidhistory;

import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.sdk.views.list.ListPageInfo;
import com.lormetor.video.sdk.views.list.PagedListDataModel;

import java.util.ArrayList;
import java.util.Map;

public class PrepaidHistoryDataModel extends PagedListDataModel<PrepaidHistoryEntity>{
    public PrepaidHistoryDataModel(int pageSize) {
        super();
        // Page bookkeeping uses the size the activity passes in.
        this.listPageInfo = new ListPageInfo<>(pageSize);
    }

    @Override
    protected void requestData() {
        // The request takes no page argument. On success the whole returned list is appended; on
        // any failure onLoadError is called, and the code, map and list it carries are not used.
        ApiHelper.getApi().getRechargeRecords().subscribe(new ApiSubscriber<ArrayList<PrepaidHistoryEntity>>() {
            @Override
            public void onSuccess(ArrayList<PrepaidHistoryEntity> prepaidHistoryEntities) {
                PrepaidHistoryDataModel.this.appendData(prepaidHistoryEntities, false);
            }

            @Override
            public void onFailure(int i, Map<String, Object> map, ArrayList<PrepaidHistoryEntity> prepaidHistoryEntities) {
                PrepaidHistoryDataModel.this.onLoadError();
            }
        });
    }
}
