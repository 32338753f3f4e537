/*
 * Binds the Lottie animation view that CardLoadingView plays while cards load, and clears that
 * reference in reset.
 */
package com.lormetor.video.facetime.match;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.lormetor.video.R;

public class CardLoadingView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CardLoadingView target, Object source) {
    target.animateView = (LottieAnimationView) finder.findRequiredView(source, R.id.card_loading_animate_view, "field 'lottieAnimationView'");
  }

  public static void reset(CardLoadingView target) {
    target.animateView = null;
  }
}
