/*
 * Polls the server for a stranger to connect to while the face-time screen is in the matching
 * state. A posted Runnable calls requestMatch, and each response feeds the match count tip and
 * then, possibly, a connection start. A poll is scheduled again only after a failure or an empty
 * result. Polling is paused when the state leaves matching, when the activity pauses, or when the
 * swipe guide or a custom dialog appears. It resumes when those conditions clear.
 */
package com.lormetor.video.facetime.match;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Keep;
import android.util.AttributeSet;

import com.google.gson.annotations.SerializedName;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.facetime.FaceTimeComponent;
import com.lormetor.video.facetime.FaceTimeFragment;
import com.lormetor.video.facetime.FaceTimeState;
import com.lormetor.video.facetime.sdk.CallInfo;
import com.lormetor.video.facetime.sdk.CallManager;
import com.lormetor.video.facetime.sdk.CallStatus;
import com.lormetor.video.facetime.sdk.MediaKeyHolder;
import com.lormetor.video.feature.account.User;
import com.lormetor.video.feature.analysis.AnalysisHelper;
import com.lormetor.video.feature.config.CommonConfig;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.CustomDialogBuilder;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatchedUserArea extends FaceTimeComponent {

    MatchedCountTip matchedCountTip;

    /**
     * Created on the constructing thread, so the search runnable and its reschedules run on that
     * thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Guards against late work: the runnable, the reschedule and handleUserToConnect all check
     * this flag, so a response that arrives after stopSearch has no effect.
     */
    private boolean searching;

    public MatchedUserArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateChanged(FaceTimeState toState, FaceTimeState fromState) {
        switch (toState) {
            case STRANGER_MATCHING:
                startSearch();
                break;
            default:
                stopSearch();
                break;
        }
    }

    public void startSearch() {
        searching = true;
        // Removing the pending run before posting keeps at most one search queued, even when
        // startSearch is called twice.
        handler.removeCallbacks(searchRunnable);
        handler.post(searchRunnable);
    }

    public void stopSearch() {
        searching = false;
        handler.removeCallbacks(searchRunnable);
    }

    private void resumeSearchIfVisible() {
        // Resumes only if the host is showing, the state is a matching one, and there is no call
        // in the Living status.
        if (getHost().isShowing()
                && FaceTimeFragment.getState().isMatching()
                && CallManager.getInstance().getStatus() != CallStatus.Living) {
            startSearch();
        }
    }

    private void requestMatch() {
        ApiHelper.getApi().pollMatch()
                .subscribe(new ApiSubscriber<MatchResult>() {
                    @Override
                    public void onSuccess(MatchResult matchResult) {
                        // A successful response does not reschedule here; that happens in
                        // handleUserToConnect, and only when no user was found.
                        handleMatchResult(matchResult);
                    }

                    @Override
                    public void onFailure(int code, Map<String, Object> message, MatchResult data) {
                        MyLog.warn("Meshing.mesh_facetime", "搜索失败，继续轮询");
                        scheduleNextSearch();
                    }
                });
    }

    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // Drops any other queued copy, so one run starts a single request.
            handler.removeCallbacks(searchRunnable);
            // Checked when the runnable actually runs, because the host may have stopped showing
            // since it was posted.
            if (searching && getHost().isShowing()) {
                requestMatch();
            }
        }
    };

    private void scheduleNextSearch() {
        if (searching && getHost().isShowing()) {
            // The delay comes from CommonConfig, so the pause between polls can be set by
            // configuration.
            handler.postDelayed(searchRunnable, CommonConfig.getInstance().getIntervalTimeMillis());
        }
    }

    @Keep
    public static class MatchResult {
        @Keep
        public static class UserToConnect {
            public boolean master;
            public String mediaChannelKey, roomId;
            public User user;
            public long timestamp;
            public Map<String, Object> message;

            public boolean isEmpty() {
                // A match object that has no user counts as "nobody found".
                return user == null;
            }

            public boolean amICaller() {
                return master;
            }

            @Override
            public String toString() {
                return "搜索结果: master = " + master + ", roomId = " + roomId + ", user = " + (user == null ? "null" : user.toSimpleText());
            }
        }

        @SerializedName("interest")
        public ArrayList<String> matchedIds;

        @SerializedName("match")
        public UserToConnect userToConnect;
    }

    private void handleMatchResult(MatchResult result) {
        // The matched ids go to the count tip before the connection is handled, so the count
        // updates even when the connection is skipped.
        matchedCountTip.updateMatchedIds(result.matchedIds);
        handleUserToConnect(result.userToConnect);
    }

    @Override
    public void onActivityResume(OnActivityResumeEvent event) {
        // A resume does not restart polling in every case; it goes through the same visibility and
        // state checks as the other resume paths.
        resumeSearchIfVisible();
    }

    @Override
    public void onActivityPause(OnActivityPauseEvent event) {
        stopSearch();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuideEvent(SwipeGuide.SwipeGuideShowEvent event) {
        if (event.shown) {
            stopSearch();
        } else {
            resumeSearchIfVisible();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogEvent(CustomDialogBuilder.CustomDialogShowHideEvent event) {
        if (event.show) {
            stopSearch();
        } else {
            resumeSearchIfVisible();
        }
    }

    public int getMatchText() {
        return matchedCountTip.getMatchSize();
    }

    private void handleUserToConnect(MatchResult.UserToConnect userToConnect) {
        // When a user is found, the branches are checked in order and the first one that applies
        // wins. Each skip reports its reason to analytics and does not schedule another poll.
        if (userToConnect != null && !userToConnect.isEmpty()) {
            if (!searching) {
                MyLog.warn("Meshing.mesh_facetime", "搜索暂停了 skip");
                AnalysisHelper.reportUserEvent(userToConnect, "search isPause");
            } else if (CallManager.getInstance().getStatus() == CallStatus.Living) {
                MyLog.verbose("Meshing.mesh_facetime", "搜到陌生人 已经在通话了 skip ");
                AnalysisHelper.reportUserEvent(userToConnect, "search is living");
            } else if (!getHost().isShowing() || Utils.isActivityDestroyed(getActivity())) {
                MyLog.verbose("Meshing.mesh_facetime", "搜到陌生人 不在facetime页面 skip ");
                AnalysisHelper.reportUserEvent(userToConnect, "search activity not showing");
            } else if (FaceTimeFragment.getStateFlags() == 1) {
                MyLog.verbose("Meshing.mesh_facetime", "搜到陌生人 好友模式下 skip ");
                AnalysisHelper.reportUserEvent(userToConnect, "search friend mode");
            } else if (FaceTimeFragment.isFaceTimeActive()) {
                MyLog.verbose("Meshing.mesh_facetime", "搜到陌生人 已经在连接中 skip ");
                AnalysisHelper.reportUserEvent(userToConnect, "search is connecting");
            } else {
                MyLog.warn("Meshing.mesh_facetime", "搜到结果 展示连接小窗口： " + userToConnect);
                CallInfo callInfo = CallInfo.fromSearchResult(userToConnect);
                // A stranger match sets the diamond cost to zero before the call info is reported.
                callInfo.diamondToCost = 0;
                AnalysisHelper.reportCallEvent(callInfo, "MD12", "1");
                AnalysisHelper.reportMD25("ready to connect panel");
                // The media key is cached before connecting starts, so that the key is already
                // held when the connection begins.
                MediaKeyHolder.getInstance().cacheMediaKey(userToConnect);
                // Hands off to the host and moves to STRANGER_CONNECTING; that state change
                // reaches onStateChanged and stops polling.
                getHost().startConnecting(callInfo, FaceTimeState.STRANGER_CONNECTING);
            }

        } else {
            MyLog.warn("Meshing.mesh_facetime", "搜索没搜到人，继续轮询");
            scheduleNextSearch();
        }
    }

}
