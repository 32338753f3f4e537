/*
 * Binds LoginGuideFragment's label and video view from the layout and routes clicks on the start
 * chatting button to startChatting. reset clears the two fields but leaves the button's listener
 * in place.
 */
package com.lormetor.video.feature.account.login;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.facetime.component.VideoView;

public class LoginGuideFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoginGuideFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_label, "field 'mLoginLabel'");
    target.loginLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.video, "field 'mVideoView'");
    target.videoView = (VideoView) view;
    view = finder.findRequiredView(source, R.id.start_chatting_btn, "method 'onStartChatting'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.startChatting();
        }
      });
  }

  public static void reset(LoginGuideFragment target) {
    target.loginLabel = null;
    target.videoView = null;
  }
}
