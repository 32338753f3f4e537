/*
 * Fills FeedbackActivity's toolbar, two editors and submit button from views looked up by id in
 * the given source, and routes submit clicks to onSubmitClick; reset drops those references again.
 */
package com.lormetor.video.feature.feedback;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class FeedbackActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FeedbackActivity target, Object source) {
    // findRequiredView fails when an id is missing from the layout, so all four ids must exist in
    // the inflated view.
    target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mFeedback = (EditText) finder.findRequiredView(source, R.id.editor_feedback, "field 'mFeedback'");
    target.mContact = (EditText) finder.findRequiredView(source, R.id.editor_contact, "field 'mContact'");
    // The button is kept as a plain View because only its click listener is used.
    target.mBtnSubmit = finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnSubmit' and method 'onSubmitClick'");
    target.mBtnSubmit.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View view) {
          target.onSubmitClick();
        }
    });
  }

  public static void reset(FeedbackActivity target) {
    target.mToolbar = null;
    target.mFeedback = null;
    target.mContact = null;
    target.mBtnSubmit = null;
  }
}
