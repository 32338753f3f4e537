/*
 * Binds PrepaidActivity's toolbar, price list and list header, and routes clicks on the prepaid
 * footer to the activity. inject must run after setContentView; reset nulls the bound fields.
 */
package com.lormetor.video.feature.usercenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.lormetor.video.R;
import com.lormetor.video.widget.MyToolBar;

public class PrepaidActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final PrepaidActivity target, Object source)
  {
    target.toolbar = ((MyToolBar)finder.findRequiredView(source, R.id.layout_toolbar, "field 'mToolbar'"));
    // The RecyclerView that shows the diamond products; the activity later gives it a layout
    // manager and an adapter.
    target.priceListView = ((RecyclerView)finder.findRequiredView(source, R.id.layout_diamond_list, "field 'mListView'"));
    // Header view that the activity attaches to the price list, so it scrolls with the list.
    target.header = ((RecyclerViewHeader)finder.findRequiredView(source, R.id.header, "field 'mHeaderView'"));
    // Clicking the footer calls target.onAdClicked, which runs the incentive action or the reward
    // dialog.
    finder.findRequiredView(source, R.id.layout_prepaid_footer, "method 'onFooterClicked'").setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        target.onAdClicked();
      }
    });
  }
  
  /**
   * Does not clear diamondCountView or vipSubscribeButton, because the activity looks those up
   * itself.
   */
  public static void reset(PrepaidActivity target)
  {
    target.toolbar = null;
    target.priceListView = null;
    target.header = null;
  }
}
