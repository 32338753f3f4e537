/*
 * Loads the super-like list for SuperlikeActivity. requestData fetches the whole list in one API
 * call and hands it to appendData with false, or calls onLoadError on failure. The page size only
 * sets up the ListPageInfo.
 */
package com.lormetor.video.feature.friend.superlike;

import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.sdk.views.list.ListPageInfo;
import com.lormetor.video.sdk.views.list.PagedListDataModel;

import java.util.ArrayList;
import java.util.Map;

public class SuperlikeDataModel extends PagedListDataModel<SuperLikeEntity> {
	public SuperlikeDataModel(int pageSize) {
		listPageInfo = new ListPageInfo<SuperLikeEntity>(pageSize);
	}

	@Override
	protected void requestData() {
		ApiHelper.getApi().getAllSuperLikedList().subscribe(new ApiSubscriber<ArrayList<SuperLikeEntity>>() {
			@Override
			public void onSuccess(ArrayList<SuperLikeEntity> data) {
				appendData(data, false);
			}

			@Override
			public void onFailure(int statusCode, Map<String, Object> headers, ArrayList<SuperLikeEntity> errorResponse) {
				onLoadError();
			}
		});
	}
}
