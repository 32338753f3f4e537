/*
 * Binds the income screen's views into PersonalIncomeActivity fields and wires the cash button's
 * click. inject must run after the layout is set, and reset clears the fields again.
 */
package com.lormetor.video.feature.usercenter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.widget.MyToolBar;

public class PersonalIncomeActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final PersonalIncomeActivity target, Object source)
  {
    // findRequiredView fails if the id is missing from the layout, so all three views must exist
    // in activity_person_income.
    target.toolbar = ((MyToolBar)finder.findRequiredView(source, R.id.layout_toolbar, "field 'mToolbar'"));
    target.moneyBalance = ((TextView)finder.findRequiredView(source, R.id.tv_money_balance, "field 'mMoneyBalance'"));
    target.moneyCashIncome = ((TextView)finder.findRequiredView(source, R.id.tv_money_cash_income, "field 'mMoneyCashIncome'"));
    // A click on the tv_goto_cash view is sent to target.onAdClicked.
    finder.findRequiredView(source, R.id.tv_goto_cash, "method 'onGotoCashClick'").setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        target.onAdClicked();
      }
    });
  }
  
  /**
   * Nulls the bound fields so the activity no longer holds view references.
   */
  public static void reset(PersonalIncomeActivity target)
  {
    target.toolbar = null;
    target.moneyBalance = null;
    target.moneyCashIncome = null;
  }
}
