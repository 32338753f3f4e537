/*
 * Binds the five panel views of FaceTimeFragment by id when ButterKnife.inject(this, view) runs in
 * onViewCreated, and clears them again on reset.
 */
package com.lormetor.video.facetime;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.facetime.component.ChattingPanel;
import com.lormetor.video.facetime.component.ConnectingPanel;
import com.lormetor.video.facetime.component.MyVideoWindow;
import com.lormetor.video.facetime.component.PeerVideoWindow;
import com.lormetor.video.facetime.match.MatchPanel;

public class FaceTimeFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FaceTimeFragment target, Object source) {
        // findRequiredView throws when the layout lacks the id, naming the field in its message,
        // so a missing view fails at injection rather than at first use.
        target.myVideoWindow = (MyVideoWindow) finder.findRequiredView(source, R.id.my_video_window, "field 'mMyVideoWindow'");
        target.peerVideoWindow = (PeerVideoWindow) finder.findRequiredView(source, R.id.peer_video_window, "field 'mPeerVideoWindow'");
        target.chattingPanel = (ChattingPanel) finder.findRequiredView(source, R.id.chatting_panel, "field 'mChattingPanel'");
        target.matchPanel = (MatchPanel) finder.findRequiredView(source, R.id.matching_panel, "field 'mMatchPanel'");
        target.connectingPanel = (ConnectingPanel) finder.findRequiredView(source, R.id.connecting_panel, "field 'mConnectingPanel'");
    }

    /**
     * Nulls every field that inject set, so the fragment stops holding the views.
     */
    public static void reset(FaceTimeFragment target) {
        target.myVideoWindow = null;
        target.peerVideoWindow = null;
        target.chattingPanel = null;
        target.matchPanel = null;
        target.connectingPanel = null;
    }
}
