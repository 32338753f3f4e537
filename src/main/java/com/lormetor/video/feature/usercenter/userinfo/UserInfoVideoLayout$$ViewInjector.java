/*
 * Binds the views of an inflated UserInfoVideoLayout to its package-private fields by resource id,
 * treating each as required, and routes clicks on the voice view to toggleVoice; reset clears the
 * same four fields.
 */
package com.lormetor.video.feature.usercenter.userinfo;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.widget.CircleIndicator;

public class UserInfoVideoLayout$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final UserInfoVideoLayout target, Object source) {
    target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.videoPager, "field 'mVideoPager'");
    target.indicator = (CircleIndicator) finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.topLayout = finder.findRequiredView(source, R.id.top_layout, "field 'mTopLayout'");
    // One view fills both the voiceButton field and the click binding, so its description text
    // names both.
    View view = finder.findRequiredView(source, R.id.voice, "field 'mVoiceBtn' and method 'toggleVoice'");
    target.voiceButton = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View v
      ) {
        target.toggleVoice();
      }
    });
  }

  /**
   * Clears exactly the fields inject sets; the click listener on the voice view is left in place.
   */
  public static void reset(UserInfoVideoLayout target) {
    target.viewPager = null;
    target.indicator = null;
    target.topLayout = null;
    target.voiceButton = null;
  }
}
