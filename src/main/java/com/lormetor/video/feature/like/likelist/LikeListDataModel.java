package com.lormetor.video.feature.like.likelist;

import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.sdk.views.list.ListPageInfo;
import com.lormetor.video.sdk.views.list.PagedListDataModel;
import com.lormetor.video.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Loads like-list pages from the API using the page index and size kept in ListPageInfo.
 */
public class LikeListDataModel extends PagedListDataModel<LikeListEntity> {

    public LikeListDataModel(int pageSize) {
        super();
        // The page size comes from the activity's getPageSize().
        listPageInfo = new ListPageInfo<>(pageSize);
    }

    @Override
    protected void requestData() {
        ApiHelper.getApi().getLikeUpList(getPageInfo().getPageIndex(), getPageInfo().getPageSize())
                .subscribe(new ApiSubscriber<ArrayList<LikeListEntity>>() {
                    @Override
                    public void onSuccess(ArrayList<LikeListEntity> result) {
                        appendData(result, !Utils.isCollectionEmpty(result));
                    }

                    @Override
                    public void onFailure(int code, Map<String, Object> headers, ArrayList<LikeListEntity> data) {
                        // Failure data is discarded; only the error state is raised.
                        onLoadError();
                    }
                });
    }
}
