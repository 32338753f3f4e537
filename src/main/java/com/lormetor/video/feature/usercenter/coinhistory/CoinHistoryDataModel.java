/*
 * Fetches one page of coin records per request and hands it to the paged-list base class, which
 * tracks the page position in listPageInfo.
 */
package com.lormetor.video.feature.usercenter.coinhistory;

import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.sdk.views.list.ListPageInfo;
import com.lormetor.video.sdk.views.list.PagedListDataModel;

import java.util.ArrayList;
import java.util.Map;

/**
 * Loads coin history one page at a time, using listPageInfo's index and size.
 */
public class CoinHistoryDataModel extends PagedListDataModel<CoinHistoryEntity> {

  public CoinHistoryDataModel(int pageSize) {
    this.listPageInfo = new ListPageInfo<>(pageSize);
  }

  @Override protected void requestData() {
    ApiHelper.getApi().getCoinRecords(listPageInfo.getPageIndex(), listPageInfo.getPageSize())
        .subscribe(new ApiSubscriber<ArrayList<CoinHistoryEntity>>() {
          @Override public void onSuccess(ArrayList<CoinHistoryEntity> historyList) {
            // A null body ends the request without appending data or reporting an error.
            if (historyList == null) {
              return;
            }
            // The second argument is true only when the page had items, so an empty page passes
            // false.
            CoinHistoryDataModel.this.appendData(historyList, !historyList.isEmpty());
          }

          @Override
          public void onFailure(int errCode, Map<String, Object> errMsg, ArrayList<CoinHistoryEntity> cache) {
            // Every failure goes to onLoadError, whatever the error code.
            CoinHistoryDataModel.this.onLoadError();
          }
        });
  }
}
