/*
 * Binds ChattingTimingHangupButton's countdown ring and time label by id through ButterKnife's
 * Finder, failing if either id is absent; reset nulls both.
 */
package com.lormetor.video.facetime.component;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.widget.CircleProgressBar;

public class ChattingTimingHangupButton$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, ChattingTimingHangupButton target, Object source) {
        target.chattingProgressBar = (CircleProgressBar) finder.findRequiredView(source, R.id.chatting_count_down_ring, "field 'chattingProgressBar'");
        target.chattingTimingView = (TextView) finder.findRequiredView(source, R.id.chatting_timing, "field 'chattingTimingView'");
    }

    /**
     * Clears only the two references; the views themselves are left as they were.
     */
    public static void reset(ChattingTimingHangupButton target) {
        target.chattingProgressBar = null;
        target.chattingTimingView = null;
    }
}
