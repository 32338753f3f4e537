/*
 * Binds MatchPanel's switcher, loading view, empty view, matched-user area, waiting list and
 * history view, and attaches click handlers. The matched-user area opens the waiting list, and the
 * history view calls cleanHistory. The contact-list and user-center entries navigate; they get
 * click handlers only and are kept in no field. reset nulls the six fields but leaves every
 * listener attached.
 */
package com.lormetor.video.facetime.match;

import android.view.View;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class MatchPanel$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MatchPanel target, Object source) {
    // These casts throw ClassCastException if the layout places a different view type at these
    // ids.
    target.swipeSwitcher = (SwipeSwitcher) finder.findRequiredView(source, R.id.card_switcher, "field 'mSwipeSwitcher'");
    target.loadingView = (CardLoadingView) finder.findRequiredView(source, R.id.card_loading, "field 'mLoadingView'");
    target.emptyView = (CardEmptyView) finder.findRequiredView(source, R.id.card_empty_view, "field 'mEmptyView'");
    View view;
    view = finder.findRequiredView(source, R.id.matched_user_area, "field 'mCandidateArea' and method 'showWaitingList'");
    target.candidateArea = (MatchedUserArea)view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        target.showWaitingList();
      }
    });
    target.waitingList = (WaitingListPanel) finder.findRequiredView(source, R.id.waiting_list, "field 'mWaitingList'");
    view = finder.findRequiredView(source, R.id.testCleanHistory, "field 'mCleanHistory' and method 'cleanHistory'");
    target.cleanHistoryView = view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        target.cleanHistory();
      }
    });
    view = finder.findRequiredView(source, R.id.entry_contact_list, "method 'gotoFriendList'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        target.gotoFriendList();
      }
    });
    view = finder.findRequiredView(source, R.id.entry_user_center, "method 'gotoUserCenter'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        target.gotoUserCenter();
      }
    });
  }

  public static void reset(MatchPanel target) {
    target.swipeSwitcher = null;
    target.loadingView = null;
    target.emptyView = null;
    target.candidateArea = null;
    target.waitingList = null;
    target.cleanHistoryView = null;
  }
}
