/*
 * Shows a user's videos as swipeable cards in a ViewPager with a circle indicator and a voice
 * toggle button. After inflation it binds its views, sets the top bar margin and computes the
 * gradient height. bindUser rebuilds the adapter only when the video list changed. Page selection
 * marks the matching card as front, unmarks the previous card and switches voice off. onMeasure
 * fixes the height from the measure view's preset height, capped by the card ratio. setMeasureView
 * must come before measuring, and onFinishInflate before bindUser.
 */
package com.lormetor.video.feature.usercenter.userinfo;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.feature.account.User;
import com.lormetor.video.feature.account.VideoInfo;
import com.lormetor.video.utils.DeviceUtils;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class UserInfoVideoLayout extends RelativeLayout implements ViewPager.OnPageChangeListener {
	/**
	 * Set by UserInfoVideoLayout$$ViewInjector during onFinishInflate and null before it, so
	 * bindUser and measuring rely on inflation having finished.
	 */
	ViewPager viewPager;
	CircleIndicator indicator;
	View topLayout;
	ImageView voiceButton;

	private VideoAdapter adapter;
	private User user;
	/**
	 * The card now marked front, set only in onPageSelected; setEnableVoice does nothing while it
	 * is null.
	 */
	private UserInfoVideoView currentView;
	private int gradientHeight;
	/**
	 * Optional; while null, onMeasure keeps the default measurement.
	 */
	private UserInfoCoordinatorLayout measureView;
	private boolean voiceEnabled = false;

	public UserInfoVideoLayout(Context context) {
		super(context);
	}

	public UserInfoVideoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserInfoVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ButterKnife.inject(this);
		adjustLayout();
	}

	public void setMeasureView(UserInfoCoordinatorLayout foregroundView) {
		this.measureView = foregroundView;
	}

	public void bindUser(User user) {
		this.user = user;
		final List<VideoInfo> videos = user.getVideos();
		// On the first bind, or when the list differs, a new adapter replaces the pages; an equal
		// list keeps the existing pages and position.
		if (adapter == null || !hasSameVideos(videos)) {
			adapter = new VideoAdapter(videos);
			viewPager.setAdapter(adapter);
			indicator.setViewPager(viewPager);
			viewPager.addOnPageChangeListener(this);
			// The indicator shows only for two or more pages; with zero, the pager and top bar
			// hide as well.
			indicator.setVisibility(adapter.getCount() > 1 ? VISIBLE : GONE);
			if (adapter.getCount() == 0) {
				viewPager.setVisibility(View.GONE);
				topLayout.setVisibility(View.GONE);
			} else {
				viewPager.setVisibility(View.VISIBLE);
				topLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * A null list counts as empty. Lists match when sizes agree and each element equals the one at
	 * the same index; e.g. [a,b] against [b,a] differs and forces a rebuild.
	 */
	private boolean hasSameVideos(List<VideoInfo> videos) {
		boolean same = false;
		List<VideoInfo> currentVideos = adapter.videos;
		if (currentVideos.size() == (videos == null ? 0 : videos.size())) {
			if (currentVideos.size() == 0) {
				same = true;
			} else {
				for (int i = 0; i < videos.size(); i++) {
					if (!videos.get(i).equals(currentVideos.get(i))) {
						// same is still false here, so the first mismatching element ends the
						// check as different.
						return same;
					}
				}
				same = true;
			}
		}
		return same;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Pager children are not kept in adapter order, so the card is found by comparing its tag
		// by reference with the VideoInfo at position, as instantiateItem tagged it.
		for (int i = 0; i < viewPager.getChildCount(); i++) {
			if (viewPager.getChildAt(i) instanceof UserInfoVideoView) {
				if (adapter.getItem(position) == viewPager.getChildAt(i).getTag()) {
					UserInfoVideoView view = (UserInfoVideoView) viewPager.getChildAt(i);
					// Reselecting the card already in front returns early, which keeps its voice
					// state.
					if (currentView == view) {
						return;
					}
					if (currentView != null) {
						currentView.setIsFront(false);
					}
					currentView = view;
					currentView.setIsFront(true);
					// Each new front card starts muted; this also refreshes the button for that
					// video's mute flag.
					setEnableVoice(false);
				}
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (measureView != null) {
			int measuredPresetHeight = measureView.getPresetHeight();
			// On KitKat up to but not including Lollipop, 25dp is taken off the preset height.
			if (DeviceUtils.isKitKatOrLater() && !DeviceUtils.isLollipopOrLater()) {
				measuredPresetHeight -= Utils.dpToPx(25.0f);
			}
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// width-to-height ratio of the video card
			final float p = 0.68172485f;
			// The height is the smaller of preset minus gradient and width divided by the ratio;
			// e.g. width 720 gives about 1056, preset 1200 minus gradient 150 gives 1050, so the
			// height is forced to exactly 1050.
			int targetHeight = (int) Math.min(measuredPresetHeight - gradientHeight, width / p);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void toggleVoice() {
		setEnableVoice(!voiceEnabled);
	}

	private void setEnableVoice(boolean enable) {
		// Works only on a card tagged with a VideoInfo. A muted video disables the button and
		// forces voice off; e.g. enable true with isMute true gives voiceEnabled false and the
		// mute icon.
		if (currentView != null && currentView.getTag() != null && currentView.getTag() instanceof VideoInfo) {
			VideoInfo adapter = (VideoInfo) currentView.getTag();
			voiceButton.setEnabled(!adapter.isMute);
			voiceEnabled = enable && !adapter.isMute;
			voiceButton.setImageResource(voiceEnabled ? R.drawable.ic_card_voice : R.drawable.ic_card_mute);
			currentView.setEnableVoice(voiceEnabled);
		}
	}

	private void adjustLayout() {
		if (Utils.supportsTranslucentBars()) {
			ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) topLayout
					.getLayoutParams();
			marginLayoutParams.topMargin = Utils.dpToPx(24.0f);
		}
		// Half again the bottom gradient dimension; e.g. 100px becomes 150px.
		gradientHeight = getContext().getResources().getDimensionPixelSize(R.dimen.user_info_bottom_gradient_height) * 3
				/ 2;
	}

	/**
	 * Copies the given list, so a null or empty list gives zero pages and later edits to the
	 * caller's list do not change the adapter.
	 */
	private class VideoAdapter extends PagerAdapter {
		private List<VideoInfo> videos = new ArrayList<>();

		public VideoAdapter(List<VideoInfo> videos) {
			if (!Utils.isCollectionEmpty(videos)) {
				this.videos.addAll(videos);
			}
		}

		@Override
		public int getCount() {
			return videos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			// Each page's key object is its card view itself.
			return view == o;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			VideoInfo info = videos.get(position);
			final UserInfoVideoView videoView = UserInfoVideoView.create(getContext());
			videoView.bindUserAndVideo(user, info);
			container.addView(videoView);
			videoView.setTag(info);
			// Runs selection for the page at the current position once its card is added and
			// tagged, so the first visible card becomes front without a swipe; setTag must come
			// before this for onPageSelected's tag match.
			if (viewPager.getCurrentItem() == position) {
				onPageSelected(position);
			}
			return videoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (object instanceof  UserInfoVideoView) {
				UserInfoVideoView view = (UserInfoVideoView)object;
				// The card is unmarked as front before it leaves the pager.
				view.setIsFront(false);
				container.removeView(view);
			}
		}

		public VideoInfo getItem(int position) {
			return videos.get(position);
		}
	}
}
