/*
 * Binds the views of VipSubscriptionActivity from a Butter Knife finder and clears them again.
 * inject looks up four required views by resource id and stores them in the activity's
 * package-private fields. It then sets a click listener on the close view that calls the
 * activity's onAdClicked. reset nulls the four fields but leaves that listener on the view.
 */
package com.lormetor.video.feature.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;

// Generated code from Butter Knife. Do not modify!
public class VipSubscriptionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VipSubscriptionActivity target, Object source) {
    // findRequiredView fails when the id is absent from source, and the quoted text only names the
    // field in that failure.
    target.vipList = (ListView) finder.findRequiredView(source, R.id.layout_vip_list, "field 'mVipList'");
    target.vipImage = (ImageView) finder.findRequiredView(source, R.id.vip_img, "field 'vipImg'");
    target.vipTime = (TextView) finder.findRequiredView(source, R.id.vip_time, "field 'vipTime'");
    target.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
    View view;
    view = finder.findRequiredView(source, R.id.close, "method 'close'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
         android.view.View p0
        ) {

          target.onAdClicked();
        }
      });
  }

  public static void reset(VipSubscriptionActivity target) {
    target.vipList = null;
    target.vipImage = null;
    target.vipTime = null;
    target.progressBar = null;
  }
}
