/*
 * Binds the match card's views once its layout is inflated. The base card's bindings run first.
 * Then this class finds the profile area and the preload cover by id and casts them into the
 * card's fields. It also makes a click on the report view call the card's showCover. reset clears
 * the base fields and these two fields, but leaves the click listener attached.
 */
package com.lormetor.video.facetime.match;

import android.view.View;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.widget.BaseVideoCard$$ViewInjector;

public class MatchVideoCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lormetor.video.facetime.match.MatchVideoCard target, Object source) {
    BaseVideoCard$$ViewInjector.inject(finder, target, source);

    View view;
    // findRequiredView fails if the id is missing from the layout, and the cast fails if the view
    // is not of the expected class.
    view = finder.findRequiredView(source, R.id.user_area, "field 'mProfileArea'");
    target.profileArea = (com.lormetor.video.facetime.match.MatchVideoCardUserProfileArea) view;
    view = finder.findRequiredView(source, R.id.preload_cover_image, "field 'mPreloadCover'");
    target.preloadCover = (com.lormetor.video.widget.DynamicCoverCardView) view;
    view = finder.findRequiredView(source, R.id.report, "method 'reportUser'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.showCover();
      }
    });
  }

  public static void reset(com.lormetor.video.facetime.match.MatchVideoCard target) {
    BaseVideoCard$$ViewInjector.reset(target);
    target.profileArea = null;
    target.preloadCover = null;

  }
}
