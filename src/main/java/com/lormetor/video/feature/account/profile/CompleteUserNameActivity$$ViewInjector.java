/*
 * Binds the name input and the next text of CompleteUserNameActivity and routes taps on next to
 * onNextClick. reset clears both fields. Lookups are required, so a missing id fails during
 * inject.
 */
package com.lormetor.video.feature.account.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.widget.MyEditText;

public class CompleteUserNameActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final CompleteUserNameActivity target, Object source)
  {
    target.mUserNameView = ((MyEditText)finder.findRequiredView(source, R.id.et_name, "field 'mUserNameView'"));
    // The next view is stored as okView, which the activity enables and disables.
    View view = finder.findRequiredView(source, R.id.tv_next, "field 'okView' and method 'onNextClick'");
    target.okView = ((TextView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        target.onNextClick();
      }
    });
  }

  public static void reset(CompleteUserNameActivity target)
  {
    target.mUserNameView = null;
    target.okView = null;
  }
}
