/*
 * A text view that shows how many mutual matches there are, capped to the range 0–100. Local like
 * and unlike events arrive on the main thread through the EventBus while the view is attached, and
 * each one moves the count up or down by one at once. Each event is also kept for ten seconds. The
 * server's list of matched ids, passed to updateMatchedIds, replaces the count, and the recent
 * local events are applied again on top of it. This way a change the server has not reflected yet
 * is not lost.
 */
package com.lormetor.video.facetime.match;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import com.lormetor.video.R;
import com.lormetor.video.feature.analysis.AnalysisHelper;
import com.lormetor.video.utils.MathUtils;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatchedCountTip extends AppCompatTextView {
    /**
     * Always kept between 0 and 100 after each update, and returned by getMatchSize.
     */
    private int matchCount;
    /**
     * Recent local matches and unmatches, kept so that updateMatchedIds can apply them over the
     * server list; entries older than ten seconds are pruned there.
     */
    private List<MatchedUserChangeEvent> matchedEvents = new ArrayList<>(10);
    private List<MatchedUserChangeEvent> unmatchedEvents = new ArrayList<>(10);

    public static class MatchedUserChangeEvent {
        public String userId;
        public boolean matched;
        public long timestamp;

        public MatchedUserChangeEvent(String userId, boolean matched) {
            this.userId = userId;
            this.matched = matched;
            this.timestamp = Utils.now();
        }

        public boolean isRecent() {
            // An event counts as recent for 10,000 ms after it was created.
            return Utils.elapsedMillisSince(timestamp) < 10 * 1000L;
        }
    }

    public MatchedCountTip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while attached, and it is paired with unregister on detach so
        // the bus does not keep a detached view.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatchChanged(MatchedUserChangeEvent event) {
        if (event.matched) {
            MyLog.verbose("Meshing.swipe", "匹配上卡片： " + event.userId);
            matchCount++;
            // The shake animation marks each new match.
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));

            matchedEvents.add(event);
            AnalysisHelper.reportUserRecorded(event.userId);
        } else {
            MyLog.verbose("Meshing.swipe", "取消匹配： " + event.userId);
            matchCount--;
            unmatchedEvents.add(event);
        }

        // The step of one can leave the range: an unmatch at 0 gives -1, which clamps back to 0.
        matchCount = MathUtils.clamp(matchCount, 0, 100);
        setText(String.valueOf(matchCount));
    }

    // Merges the server's id list with local changes that are still recent; stale events are dropped
    public void updateMatchedIds(ArrayList<String> ids) {
        // A set, so an id that is both in the server list and in a local event is counted once.
        Set<String> matchedIds = new HashSet<>();
        if (ids != null) {
            matchedIds.addAll(ids);
        }

        Iterator<MatchedUserChangeEvent> iterator = matchedEvents.iterator();
        while (iterator.hasNext()) {
            MatchedUserChangeEvent event = iterator.next();
            if (!event.isRecent()) {
                iterator.remove();
                continue;
            }
            // Matches are added before unmatches are removed, so an id that was both matched and
            // unmatched within ten seconds ends up absent.
            if (!matchedIds.contains(event.userId)) {
                matchedIds.add(event.userId);
            }
        }

        Iterator<MatchedUserChangeEvent> unmatchedIterator = unmatchedEvents.iterator();
        while (unmatchedIterator.hasNext()) {
            MatchedUserChangeEvent event = unmatchedIterator.next();
            if (!event.isRecent()) {
                unmatchedIterator.remove();
                continue;
            }
            // For example, with server ids [a, b], a recent match for c and a recent unmatch for
            // a, the set becomes {b, c} and the count is 2.
            if (matchedIds.contains(event.userId)) {
                matchedIds.remove(event.userId);
            }
        }

        matchCount = matchedIds.size();
        // The count is the set size, capped at 100 even if more ids are returned.
        matchCount = MathUtils.clamp(matchCount, 0, 100);
        setText(String.valueOf(matchCount));

        AnalysisHelper.reportUsersRecorded(matchedIds);
    }

    public int getMatchSize() {
        return matchCount;
    }
}
