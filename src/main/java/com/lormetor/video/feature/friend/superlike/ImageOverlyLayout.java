/*
 * Shows up to four avatar URLs as a row of overlapping images, optionally with a star icon at the
 * left edge. setImageList rebuilds the child views only when the list or the star flag changes.
 * onMeasure sizes the view to fit the row exactly, and onLayout places the images from the right.
 * The star, when present, is added after all the images, so it is the last child, and onLayout
 * relies on that to tell it apart.
 */
package com.lormetor.video.feature.friend.superlike;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lormetor.video.R;
import com.lormetor.video.base.ImageLoaderHandler;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

import java.util.ArrayList;

public class ImageOverlyLayout extends FrameLayout {
    private ArrayList<String> imageUrls;
    private int maxShowCount = 4;
    private int overlapOffset;
    private int imageSize;
    private int starSize;
    private boolean showStar;
    private ImageView showStarView;
    private BitmapDrawable starDrawable;
    private int starMargin;


    public ImageOverlyLayout(Context context) {
        this(context, null);
    }

    public ImageOverlyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes();
    }


    /**
     * Sizes are converted from dp to pixels once. Images are 57dp and each one is shifted 20dp
     * over its neighbour; the star is 19dp and adds starSize minus starMargin to the width.
     */
    private void initSizes() {
        overlapOffset = dpToPx(20f);
        imageSize = dpToPx(57f);
        starSize = dpToPx(19f);
        starMargin = dpToPx(8f);
        starDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_star);
    }

    public void setImageList(ArrayList<String> imgList, boolean isShowStar) {
        MyLog.error("准备修改，isShowStar：" + isShowStar + ";imgList:" + imgList);
        // A null or empty list removes every child and sets imageUrls to null, which makes
        // onMeasure keep FrameLayout's own measurement.
        if (Utils.isCollectionEmpty(imgList)) {
            MyLog.error("数据为空，忽略 isShowStar：" + isShowStar + ";imgList:" + imgList);
            removeAllViews();
            imageUrls = null;
        } else if (Utils.objectsEqual(imgList, imageUrls) && (isShowStar == showStar)) {
            MyLog.error("数据相同，忽略 isShowStar：" + isShowStar + ";imgList:" + imgList);
        } else {
            this.removeAllViews();
            showStarView = null;
            this.showStar = isShowStar;
            this.imageUrls = imgList;
            int count = imageUrls.size() > maxShowCount ? maxShowCount : imageUrls.size();
            // Child j holds URL count-1-j: with three URLs the children are url2, url1, url0.
            // onLayout puts child 0 rightmost, so url0 lands leftmost and, added last, is drawn
            // over the others.
            for (int i = count - 1; i >= 0; i--) {
                addImageView(imageUrls.get(i), count - 1 - i);
            }
            if (isShowStar) {
                addStarView();
            }
        }
    }

    public void setShowStarView(boolean show) {
        if (showStarView != null) {
            showStarView.setVisibility(show ? VISIBLE : GONE);
        }
    }


    private void addImageView(String url, int position) {
        ImageView showStarView = new ImageView(getContext());
        ViewGroup.LayoutParams lp = showStarView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(
                    imageSize,
                    imageSize
            );
        }
        showStarView.setLayoutParams(lp);
        this.addView(showStarView, position, lp);
        ImageLoaderHandler.getInstance().loadCircleImage(getContext(), showStarView, url);
    }

    /**
     * The showStarView field keeps this view so that setShowStarView can toggle it later; hiding
     * it does not change the measured width while showStar stays true.
     */
    private void addStarView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(starDrawable);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(
                    starSize,
                    starSize
            );
        }
        imageView.setLayoutParams(lp);
        this.addView(imageView, lp);
        showStarView = imageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (imageUrls != null && imageUrls.size() > 0) {
            int imgCount = imageUrls.size() > maxShowCount ? maxShowCount : imageUrls.size();
            // With four images: 4*57 - 3*20 = 168dp; a star adds 19 - 8 = 11dp, giving 179dp, and
            // the height is one image.
            int width = imageSize * imgCount - (imgCount - 1) * overlapOffset;
            if (showStar) width += starSize - starMargin;
            int height = imageSize;
            setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    , MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int childCount = showStar ? getChildCount() - 1 : getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Child i's left edge is width - 57(i+1) + 20i dp. In a 179dp view, child 0 starts at
            // 122dp and child 3 at 11dp, so the 19dp star at x=0 overlaps the leftmost image by
            // starMargin.
            int right = getWidth() - imageSize * (i + 1);
            // images overlap each other by overlapOffset
            right += overlapOffset * i;
            int top = 0;
            int bottom = top + imageSize;
            child.layout(right, top, right + imageSize, bottom);
        }
        if (showStar && getChildCount() > 0) {
            View child = getChildAt(getChildCount() - 1);
            // Centres the star on the image height, e.g. (57 - 19) / 2 = 19dp from the top.
            int top = (imageSize - starSize) / 2;
            int bottom = top + starSize;
            child.layout(0, top, 0 + starSize, bottom);
        }
    }

    protected int dpToPx(float dp) {
        return Utils.dpToPx(dp);
    }
}
