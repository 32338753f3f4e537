/*
 * Builds the header of guide pages that advertise VIP benefits and lets a caller jump to a page by
 * guide id. create inflates the layout, and initGuides binds the pager and indicator, fills the
 * fixed four-slot guideViews array with tagged pages and attaches the adapter. The adapter serves
 * those same cached View objects rather than building new ones. Page position and guide id differ:
 * the third and fourth pages carry ids 3 and 2.
 */
package com.lormetor.video.feature.vip;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.feature.config.CommonConfig;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.CircleIndicator;

public class VipSubscriptionGuidePager extends RelativeLayout {
    ViewPager viewPager;
    CircleIndicator indicator;
    /**
     * Fixed at four slots, and both getCount and setSelection use its length, so every slot must
     * be filled before the adapter is attached.
     */
    private View[] guideViews = new View[4];

    /**
     * Only this XML-inflation constructor exists, and create is how the activity obtains an
     * instance.
     */
    public VipSubscriptionGuidePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static VipSubscriptionGuidePager create(Context context) {
        // Inflated with no parent, and the activity adds the result to its list as a header.
        VipSubscriptionGuidePager pager = (VipSubscriptionGuidePager) LayoutInflater.from(context).inflate(R.layout.layout_vip_guide_pager, null);
        pager.initGuides();
        return pager;
    }

    private void initGuides() {
        // Binding comes first because the last two steps use viewPager and indicator.
        ButterKnife.inject(this);
        guideViews[0] = createGuideItem(0, R.drawable.vip_guide_pic1, App.getInstance().getString(R.string.vip_guide_title_1), App.getInstance().getString(R.string.vip_guide_sub_1));
        int rewardPerDay = CommonConfig.getInstance().getVipCheckInRewardDiamonds();
        // The subtitle receives the daily diamond reward and a 30-day total, so a reward of 5
        // shows 5 and 150.
        guideViews[1] = createGuideItem(1, R.drawable.vip_guide_pic2, App.getInstance().getString(R.string.vip_guide_title_2), App.getInstance().getString(R.string.vip_guide_sub_2, rewardPerDay, rewardPerDay * 30));
        int superRewardPerDay = CommonConfig.getInstance().getVipFreeSuperLikeLimit() * CommonConfig.getInstance().getSuperLikeCost() * 30;
        // Position 2 carries guide id 3 and position 3 carries guide id 2, so ids do not follow
        // array order.
        guideViews[2] = createGuideItem(3, R.drawable.vip_guide_pic6, App.getInstance().getString(R.string.vip_guide_title_6), App.getInstance().getString(R.string.vip_guide_sub_6));
        guideViews[3] = createGuideItem(2, R.drawable.vip_guide_pic4, App.getInstance().getString(R.string.vip_guide_title_4), App.getInstance().getString(R.string.vip_guide_sub_4));

        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
    }

    /**
     * Positions outside 0 to 3 are ignored rather than passed to the pager.
     */
    public void setSelection(int position) {
        if (position < 0 || position >= guideViews.length) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * Scans every page for a matching id tag; with no match the pager stays where it is.
     */
    public void setSelectionByGuideId(int guideId) {
        for (int pos = 0; pos < guideViews.length; pos++) {
            View view = guideViews[pos];
            Object tag = view.getTag(R.id.view_pager_id);
            if ((tag instanceof Integer) && guideId == (Integer) tag) {
                viewPager.setCurrentItem(pos);
            }
        }
    }

    private ViewGroup createGuideItem(int id, int imgId, String label, String sub) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_vip_guide_item, null);
        TextView textView = (TextView) ButterKnife.findById(viewGroup, R.id.guide_label);
        textView.setText(label);
        TextView subTextView = (TextView) ButterKnife.findById(viewGroup, R.id.guide_sub);
        subTextView.setText(sub);
        ImageView guideImg = (ImageView) ButterKnife.findById(viewGroup, R.id.guide_img);
        try {
            // Catching the error leaves the page with its text but no image instead of failing the
            // whole pager.
            guideImg.setBackgroundResource(imgId);
        } catch (OutOfMemoryError oom) {
            // large guide images may not fit in memory
            Utils.gc2();
        }
        // the guide id lets setSelectionByGuideId find this page
        viewGroup.setTag(R.id.view_pager_id, id);
        return viewGroup;
    }

    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return guideViews == null ? 0 : guideViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same cached view is added each time, so destroyItem has to remove it before this
            // position can be added again; otherwise addView meets a view that already has a
            // parent.
            container.addView(guideViews[position]);
            return guideViews[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(guideViews[position]);
        }
    };
}
