/*
 * Binds the matched_count_tip view into MatchedUserArea's matchedCountTip field, and reset clears
 * that field.
 */
package com.lormetor.video.facetime.match;

import android.view.View;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class MatchedUserArea$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.lormetor.video.facetime.match.MatchedUserArea target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.matched_count_tip, "field 'mMatchedCountTip'");
    target.matchedCountTip = (com.lormetor.video.facetime.match.MatchedCountTip) view;
  }

  public static void reset(com.lormetor.video.facetime.match.MatchedUserArea target) {
    target.matchedCountTip = null;
  }
}
