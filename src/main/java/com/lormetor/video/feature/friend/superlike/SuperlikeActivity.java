/*
 * Paged list screen of super-likes. SimplePagedListActivity drives loading through
 * SuperlikeDataModel and row display through SuperlikeViewHolder. Taps go to a
 * SuperLikeItemHandler that receives this activity as both its context and its callback.
 */
package com.lormetor.video.feature.friend.superlike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.base.SimplePagedListActivity;
import com.lormetor.video.sdk.views.ListEmptyLayout;
import com.lormetor.video.sdk.views.list.PagedListDataModel;
import com.lormetor.video.sdk.views.list.PagedListViewDataAdapter;
import com.lormetor.video.utils.Utils;

public class SuperlikeActivity extends SimplePagedListActivity<SuperLikeEntity> implements SuperLikeItemHandler.SuperLikeItemProcessCallback {
	private SuperLikeItemHandler itemHandler;

	public static void start(Context context) {
		Intent intent = new Intent(context, SuperlikeActivity.class);
		Utils.startActivityWithTransition(context, intent);
	}

	@Override
	public void onPagedListCreate(Bundle savedInstanceState) {
		ButterKnife.inject(this);
		// The handler calls notifyDataChanged here after it marks an entry read in place.
		itemHandler = new SuperLikeItemHandler(this, this);
	}

	@Override
	public String getTitleText() {
		return getResources().getString(R.string.superlike_title);
	}

	/**
	 * onAdClicked supplies the screen's layout resource to the base class.
	 */
	@Override
	public int onAdClicked() {
		return R.layout.activity_super_like;
	}

	@Override
	public PagedListViewDataAdapter<SuperLikeEntity> getAdapter() {
		return new PagedListViewDataAdapter<>(this);
	}

	@Override
	public Class<SuperlikeViewHolder> getViewHolderClass() {
		return SuperlikeViewHolder.class;
	}

	@Override
	public PagedListDataModel<SuperLikeEntity> getDataModel() {
		return new SuperlikeDataModel(getPageSize());
	}

	@Override
	public void onViewReady() {
		super.onViewReady();
		ListEmptyLayout.ListEmptyData data = new ListEmptyLayout.ListEmptyData(
				App.getInstance(), R.drawable.global_list_empty, -1, -1, null);
		// An empty list shows the global empty drawable.
		getEmptyLayout().setCustomData(data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// ListView positions include header rows, so they are subtracted before the page data is
		// indexed, and taps on a header are ignored. With one header, position 3 is item 2.
		int headerSize = getListView().getHeaderViewsCount();
		if (position >= headerSize) {
			int realIndex = position - headerSize;
			SuperLikeEntity entity = (SuperLikeEntity) onAllDestroyed().getPageInfo().getItem(realIndex);
			// A null item at that index is ignored.
			if (entity != null) {
				itemHandler.handleClick(entity, realIndex);
			}
		}
	}

	@Override
	public void notifyDataChanged() {
		if (getListAdapter() != null) {
			getListAdapter().notifyDataSetChanged();
		}
	}
}
