/*
 * Local camera preview that follows the call state. It fills the screen with a mask during friend
 * calling or incoming, shrinks to a top-right thumbnail during stranger or friend chats, and is
 * hidden otherwise. Showing always asks CallManager to start the camera, and hiding asks it to
 * stop. layoutWindow applies size and position to both this view and the video surface, changing
 * only params that differ. inCorner records that the corner layout was applied, and only
 * expandFullScreen clears it.
 */
package com.lormetor.video.facetime.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lormetor.video.R;
import com.lormetor.video.core.Env;
import com.lormetor.video.facetime.FaceTimeComponent;
import com.lormetor.video.facetime.FaceTimeFragment;
import com.lormetor.video.facetime.FaceTimeState;
import com.lormetor.video.facetime.sdk.CallManager;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.ResourceUtils;
import com.lormetor.video.utils.Utils;

public class MyVideoWindow extends FaceTimeComponent {

    VideoView videoView;

    View windowMask;

    private boolean inCorner;

    public MyVideoWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateChanged(FaceTimeState to, FaceTimeState from) {
        switch (to) {
            case FRIEND_INCOMING:
            case FRIEND_CALLING: {
                expandFullScreen();
                break;
            }

            case STRANGER_CHATTING:
            case FRIEND_CHATTING: {
                collapseToCorner();
                break;
            }

            default: {
                hideVideo();
                break;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Local video starts on every attach, whatever the state. Visibility comes only from
        // onStateChanged. The local surface sits on top, so the corner thumbnail shows over the
        // peer.
        videoView.setOnTop(true);
        videoView.startLocalVideo();
    }

    public void restoreVideo() {
        videoView.releaseSurface();
    }

    private void showVideo() {
        videoView.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        CallManager.getInstance().postStartCamera();
    }

    private void hideVideo() {
        videoView.setVisibility(View.GONE);
        setVisibility(View.GONE);
        CallManager.getInstance().postStopCamera();
    }

    private void expandFullScreen() {
        MyLog.info("Meshing.mesh_facetime", "我的窗口全屏展开");

        showVideo();
        windowMask.setVisibility(View.VISIBLE);
        inCorner = false;
        // MATCH_PARENT with zero margins fills the parent, and clearing inCorner lets the next
        // collapse lay the window out again.
        layoutWindow(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                0
        );
    }

    public void collapseToCorner() {
        MyLog.info("Meshing.mesh_facetime", "我的窗口收起到右上角");

        showVideo();
        windowMask.setVisibility(View.GONE);
        // The corner layout is applied once per full-screen cycle and only while the current state
        // is a chat state; later calls just show the video and hide the mask.
        if (!inCorner && FaceTimeFragment.getState().isChatting()) {
            inCorner = true;
            int width = Utils.getDimenPixelSize(R.dimen.small_video_window_width);
            // The height keeps the screen's aspect ratio. Example: width 300 on a 1080x1920 screen
            // gives 300*1920/1080 = 533 with integer division.
            int height = width * Env.heightPixels / Env.widthPixels;
            // The top sits 31dp below the status bar, and the left margin puts the right edge
            // 11.5dp from the screen edge. Example: 1080 - 35 - 300 = 745 if 11.5dp is 35 px.
            layoutWindow(
                    width,
                    height,
                    Utils.dpToPx(31f) + ResourceUtils.getStatusBarHeight(this.getContext()),
                    Env.widthPixels - Utils.dpToPx(11.5f) - width
            );
        }
    }

    private void layoutWindow(int width, int height, int topMargin, int leftMargin) {
        applyLayout(this, width, height, topMargin, leftMargin);
        // The surface gets the same size with zero margins, so it fills this window.
        applyLayout(videoView.getSurfaceView(), width, height, 0, 0);
    }

    private void applyLayout(View view, int width, int height, int topMargin, int leftMargin) {
        // Views with no layout params are skipped; the cast assumes the parent hands out
        // MarginLayoutParams.
        if (view == null || view.getLayoutParams() == null) return;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // setLayoutParams is called only on a change, so repeated collapses or expands do not
        // request a new layout.
        if (lp.width != width
                || lp.height != height
                || lp.topMargin != topMargin
                || lp.leftMargin != leftMargin
                ) {
            lp.width = width;
            lp.height = height;
            lp.topMargin = topMargin;
            lp.leftMargin = leftMargin;
            view.setLayoutParams(lp);
        }
    }
}
