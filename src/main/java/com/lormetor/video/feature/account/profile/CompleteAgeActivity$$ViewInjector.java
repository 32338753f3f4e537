/*
 * Binds the views of CompleteAgeActivity's layout into its fields and routes taps on the done text
 * to onDoneClick, while reset clears those fields again. inject must run after the layout is set,
 * so each required id can be found.
 */
package com.lormetor.video.feature.account.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.widget.numberpicker.NumberPicker;

public class CompleteAgeActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final CompleteAgeActivity target, Object source)
  {
    target.ageIv = ((TextView)finder.findRequiredView(source, R.id.tv_age, "field 'ageIv'"));
    // One lookup serves both the doneView field and the click wiring.
    View view = finder.findRequiredView(source, R.id.tv_done, "field 'doneView' and method 'onDoneClick'");
    target.doneView = ((TextView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        target.onDoneClick();
      }
    });
    target.agePicker = ((NumberPicker)finder.findRequiredView(source, R.id.age_picker, "field 'agePicker'"));
  }

  public static void reset(CompleteAgeActivity target)
  {
    target.ageIv = null;
    target.doneView = null;
    target.agePicker = null;
  }
}
