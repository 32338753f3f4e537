/*
 * Binds the two tip labels and the two buttons of the empty-card view, and routes the buttons'
 * clicks to CardEmptyView's reloadCard and gotoRecordVideo. Both button lookups reuse one local
 * view variable. Each field is therefore assigned and its listener attached before the next lookup
 * overwrites that variable.
 */
package com.lormetor.video.facetime.match;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class CardEmptyView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CardEmptyView target, Object source) {
    target.noCardTip = (TextView) finder.findRequiredView(source, R.id.no_card_tip, "field 'noCardTip'");
    View view;
    view = finder.findRequiredView(source, R.id.no_card_tip_btn, "field 'noCardTipBtn' and method 'reloadCard'");
    target.noCardTipBtn = (TextView)view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        target.reloadCard();
      }
    });
    target.recordVideoTip = (TextView) finder.findRequiredView(source, R.id.record_video_tip, "field 'recordVideoTip'");
    view = finder.findRequiredView(source, R.id.record_video_tip_btn, "field 'recordVideoTipBtn' and method 'gotoRecordVideo'");
    target.recordVideoTipBtn = (TextView)view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        target.gotoRecordVideo();
      }
    });
  }

  /**
   * Clears the four fields only; the click listeners stay on the views and still refer to target.
   */
  public static void reset(CardEmptyView target) {
    target.noCardTip = null;
    target.noCardTipBtn = null;
    target.recordVideoTip = null;
    target.recordVideoTipBtn = null;
  }
}
