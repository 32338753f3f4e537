/*
 * Binds the five profile text and icon views to the fields of MatchVideoCardUserProfileArea by
 * their ids, and reset nulls the same fields. inject must run before bindUser reads these fields.
 */
package com.lormetor.video.facetime.match;

import android.view.View;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class MatchVideoCardUserProfileArea$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.lormetor.video.facetime.match.MatchVideoCardUserProfileArea target, Object source) {
    View view;
    // Each lookup is required: if an id is missing from the layout it fails, and a view of another
    // class fails at the cast.
    view = finder.findRequiredView(source, R.id.card_name, "field 'cardName'");
    target.cardName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.card_age, "field 'cardAge'");
    target.cardAge = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.card_vip, "field 'cardVip'");
    target.cardVip = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.card_work, "field 'cardWork'");
    target.cardWork = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.card_location, "field 'cardLocation'");
    target.cardLocation = (android.widget.TextView) view;
  }

  public static void reset(com.lormetor.video.facetime.match.MatchVideoCardUserProfileArea target) {
    target.cardName = null;
    target.cardAge = null;
    target.cardVip = null;
    target.cardWork = null;
    target.cardLocation = null;
  }
}
