/*
 * Binds LikeActionButton's like icon and tip text and gives each a click listener. The icon calls
 * onLikeClicked() and the tip calls onLikeTipClicked(). One local view variable is reused for both
 * lookups, and reset() clears both fields.
 */
package com.lormetor.video.facetime.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class LikeActionButton$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LikeActionButton target, Object source) {
    View view = finder.findRequiredView(source, R.id.like_btn, "field 'likeBtn' and method 'onLikeClicked'");
    target.likeBtn = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        target.onLikeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.like_tip, "field 'likeTip' and method 'onLikeTipClicked'");
    target.likeTip = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        target.onLikeTipClicked();
      }
    });
  }

  public static void reset(LikeActionButton target) {
    target.likeBtn = null;
    target.likeTip = null;
  }
}
