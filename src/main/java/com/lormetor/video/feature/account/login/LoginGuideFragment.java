/*
 * Intro screen that shows a local camera preview and a counter that climbs while the screen is
 * visible. The camera is started and stopped through CallManager in onStart and onStop; the
 * preview starts in onResume and its surface is released in onDestroy. The counter is reset in
 * onCreateView, and updateRunnable then reposts itself every 500 ms while the fragment is resumed,
 * with onPause removing any pending post. Tapping start chatting asks the hosting LoginActivity to
 * switch to the action fragment.
 */
package com.lormetor.video.feature.account.login;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.base.BaseFragment;
import com.lormetor.video.facetime.component.VideoView;
import com.lormetor.video.facetime.sdk.CallManager;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.utils.MathUtils;

import java.text.DecimalFormat;

public class LoginGuideFragment extends BaseFragment {
    /**
     * Groups digits with the default locale's separator; in an English locale, 670223 shows as
     * "670,223".
     */
    private static final DecimalFormat numberFormat = new DecimalFormat("#,###");

    TextView loginLabel;

    VideoView videoView;

    private int displayCount;
    private Handler handler = new Handler();
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            loginLabel.setText(numberFormat.format(displayCount));
            // The current value is shown first and only then increased by MathUtils.nextInt(10),
            // so each tick displays the previous tick's sum.
            displayCount += MathUtils.nextInt(10);
            // The runnable reposts itself only while the fragment is resumed, and onPause removes
            // a queued run, so the loop stops when the fragment leaves the foreground; onResume
            // posts it once to start it again.
            if (isResumed()) {
                handler.postDelayed(updateRunnable, 500);
            }
        }
    };

    public static LoginGuideFragment newInstance() {
        return new LoginGuideFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Analysis.logEvent("M215");

        View view = inflater.inflate(R.layout.fragment_login_guide, container, false);
        ButterKnife.inject(this, view);
        initCounter();
        return view;
    }

    protected void initCounter() {
        // Starting value for the counter, set again each time the view is created.
        displayCount = 670223;
    }

    @Override
    public void onStart() {
        super.onStart();
        CallManager.getInstance().postStartCamera();
    }

    @Override
    public void onStop() {
        super.onStop();
        CallManager.getInstance().postStopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.post(updateRunnable);
        videoView.startLocalVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(updateRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoView.releaseSurface();
    }

    public void startChatting() {
        // If there is no host or the host is a different activity, the tap does nothing.
        if (getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).onAdClicked();
        }
    }

}
