/*
 * Loads blocked users page by page from the API for BlockListActivity. Each result is appended to
 * its ListPageInfo, and a failure is reported as a load error.
 */
package com.lormetor.video.feature.blocklist;

import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.sdk.views.list.ListPageInfo;
import com.lormetor.video.sdk.views.list.PagedListDataModel;
import com.lormetor.video.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

public class BlockListDataModel extends PagedListDataModel<BlockEntity> {

  public BlockListDataModel(int pageSize) {
    // Sets the base class's listPageInfo; requestData reads the page index and size from it.
    listPageInfo = new ListPageInfo<>(pageSize);
  }

  @Override
  protected void requestData() {
    ApiHelper.getApi()
        .getBlockList(getPageInfo().getPageIndex(), getPageInfo().getPageSize())
        .subscribe(new ApiSubscriber<ArrayList<BlockEntity>>() {
          @Override
          public void onSuccess(ArrayList<BlockEntity> blockEntities) {
            // The flag passed with the data is true only for a non-empty result; a null or empty
            // page gives false.
            appendData(blockEntities, !Utils.isCollectionEmpty(blockEntities));
          }

          @Override
          public void onFailure(int statusCode, Map<String, Object> error,
                                ArrayList<BlockEntity> errorMessage) {
            BlockListDataModel.this.onLoadError();
          }
        });
  }
}
