/*
 * Binds CompleteGenderActivity's boy, girl and done views into its fields and routes their taps to
 * onBoyClick, onGirlClick and onDoneClick. reset sets all five fields back to null. Each lookup is
 * required, so a layout missing any of these ids fails during inject.
 */
package com.lormetor.video.feature.account.profile;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class CompleteGenderActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final CompleteGenderActivity target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.ll_boy, "field 'boyView' and method 'onBoyClick'");
    target.boyView = view;
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        target.onBoyClick();
      }
    });
    target.boyIv = ((ImageView)finder.findRequiredView(source, R.id.iv_boy, "field 'boyIv'"));
    // The local view is reused, so the girl row's listener goes on the view just found, not on the
    // boy row.
    view = finder.findRequiredView(source, R.id.ll_girl, "field 'girlView' and method 'onGirlClick'");
    target.girlView = view;
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        target.onGirlClick();
      }
    });
    target.girlIv = ((ImageView)finder.findRequiredView(source, R.id.iv_girl, "field 'girlIv'"));
    // doneView is kept as a plain View, which is enough for setEnabled in the activity.
    view = finder.findRequiredView(source, R.id.tv_done, "field 'doneView' and method 'onDoneClick'");
    target.doneView = view;
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        target.onDoneClick();
      }
    });
  }

  public static void reset(CompleteGenderActivity target)
  {
    target.boyView = null;
    target.boyIv = null;
    target.girlView = null;
    target.girlIv = null;
    target.doneView = null;
  }
}
