/*
 * Shows a user's photos as a grid with a title carrying the total count, and hides itself when
 * there are none. After inflation it binds its views and starts hidden. bindEntity then shows it
 * and fills the grid with at most 15 cells, spaced by a right margin worked out from the grid's
 * width. Glide loads each url into its cell.
 */
package com.lormetor.video.feature.usercenter.userinfo.photolist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lormetor.video.R;
import com.lormetor.video.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class UserPhotoListView extends RelativeLayout {
	TextView title;
	GridLayout listView;

	public UserPhotoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ButterKnife.inject(this);
		// Stays hidden until bindEntity gets a non-empty photo list.
		this.bindEntity(null);
	}

	public void bindEntity(PhotoListEntity entity) {
		if (entity != null && !Utils.isCollectionEmpty(entity.getPhotos())) {
			setVisibility(View.VISIBLE);
			title.setText(getResources().getString(R.string.user_info_photo_list_title,
					String.valueOf(entity.getTotal())));
			populatePhotos(entity.getPhotos());
		} else {
			setVisibility(View.GONE);
		}
	}

	private void populatePhotos(List<PhotoEntity> photos) {
		// Removes earlier cells so that rebinding replaces them instead of appending.
		listView.removeAllViewsInLayout();
		// Caps the cells at 15; e.g. 20 photos give 15 cells and 4 give 4.
		int size = 15;
		if (photos.size() <= size) {
			size = photos.size();
		}
		final int margin = getMarginRight();
		ArrayList<ImageView> photoViews = new ArrayList<>(size);
		for (int i = 0; i < size; i++) {
			ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_user_info_photo_item, null);
			// Integer.MIN_VALUE is GridLayout's undefined spec, so the grid places each cell in
			// the next free slot.
			GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(Integer.MIN_VALUE),
					GridLayout.spec(Integer.MIN_VALUE));
			// no right margin on the last item of each row of three
			if ((i + 1) % 3 != 0) {
				params.setMargins(0, 0, margin, 0);
			}
			listView.addView(viewGroup, params);
			ImageView imageView = (ImageView) viewGroup.findViewById(R.id.iv_photo);
			imageView.setOnClickListener(UserPhotoListView::onPhotoClick);
			photoViews.add(imageView);
		}
		loadPhotos(photoViews, photos);
	}

	static void onPhotoClick(View view) {

	}

	/**
	 * Shared by all instances; 0 means not yet computed, and it stays 0 until a measured width
	 * gives a positive value.
	 */
	private static int marginCache = 0;

	private int getMarginRight() {
		if (marginCache <= 0) {
			int LISTITEM_SIZE = 3;
			// Width left after three photo cells, split over the two gaps; e.g. width 1000 and
			// photo size 300 give (1000-900)/2 = 50. Before layout the width is 0, so the result
			// is negative, is not cached, and the margin is 0.
			int size = (listView.getWidth() - getResources().getDimensionPixelOffset(R.dimen
					.user_info_photo_size) * LISTITEM_SIZE) / 2;
			if (size > 0) {
				marginCache = size;
			}
		}
		return marginCache;
	}

	private void loadPhotos(ArrayList<ImageView> photoViews, List<PhotoEntity> photos) {
		for (int i = 0; i < photoViews.size(); i++) {
			// photoViews never has more entries than photos, so photos.get(i) stays in range;
			// every disk cache tier is kept.
			Glide.with(getContext()).load(photos.get(i).getUrl()).placeholder(R.drawable.ic_photo_place_holder).dontAnimate()
					.diskCacheStrategy(DiskCacheStrategy.ALL).into(photoViews.get(i));
		}
	}
}
