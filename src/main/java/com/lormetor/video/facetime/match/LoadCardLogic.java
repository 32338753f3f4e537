/*
 * Pages recommended users from the API into an in-memory deck that SwipeSwitcher draws from one
 * card at a time. loadCards(true) resets the deck and the page counter and reports back through
 * onCardsLoaded. Later pages are appended without a callback when nextUser finds fewer than three
 * cards left. Users without a video or already seen in this deck are dropped, and empty or failed
 * pages are retried a bounded number of times. The loading flag keeps a single request in flight,
 * and calls made meanwhile are ignored.
 */
package com.lormetor.video.facetime.match;

import android.content.Intent;
import android.util.Log;

import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.core.CoreActivity;
import com.lormetor.video.facetime.action.TemporaryBannedAction;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.User;
import com.lormetor.video.feature.account.profile.GenderHelper;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LoadCardLogic {
    /**
     * Static so CardEmptyView can set it; it is passed with the next request and cleared after any
     * successful response.
     */
    public static boolean reloadPending;
    private SwipeSwitcher swipeSwitcher;
    private TemporaryBannedAction bannedAction;
    private boolean loading;
    /**
     * Set once nextUser finds no card at cardIndex; from then on nextUser returns null until a
     * first load resets it, even if later pages add cards.
     */
    private boolean exhausted;
    /**
     * IDs already placed in cards, used to drop duplicates across pages.
     */
    private Set<String> userIds;
    private List<User> cards;
    private int cardIndex;
    /**
     * Next page to request; starts at 1 and advances on every successful response, including
     * responses that add no cards.
     */
    private int page = 1;

    /**
     * Private and throwing, which leaves the switcher-taking constructor as the only way to build
     * an instance.
     */
    private LoadCardLogic() {
        throw new IllegalArgumentException("should set switcher");
    }

    public LoadCardLogic(SwipeSwitcher swipeSwitcher) {
        this.swipeSwitcher = swipeSwitcher;
        // Casts the switcher's context, so the switcher has to live inside a CoreActivity or this
        // throws ClassCastException.
        bannedAction = new TemporaryBannedAction((CoreActivity)swipeSwitcher.getContext());
        cards = new ArrayList<>(10);
        userIds = new HashSet<>(10);
    }

    public void release() {
        bannedAction.release();
    }

    public void loadCards(final boolean isFirst) {
        loadCardsWithRetry(isFirst, 0);
    }

    private void loadCardsWithRetry(final boolean isFirst, final int retryTime) {
        // A call made while a request is in flight is dropped rather than queued, and this
        // includes scheduled retries.
        if (loading)
            return;
        MyLog.verbose("Meshing.swipe", "获取卡片: isFirst = " + isFirst + ", retryTime = " + retryTime);
        // retryTime counts attempts after the first: values 0, 1 and 2 reach the network, and 3
        // gives up. A first load that gives up still calls onCardsLoaded so the switcher is not
        // left waiting.
        if (retryTime > 2) {
            if (isFirst) {
                swipeSwitcher.onCardsLoaded();
            }
            return;
        }
        loading = true;
        // A first load starts a fresh deck: index, exhaustion flag, page and seen IDs are all
        // reset before the request, including on each of its retries.
        if (isFirst) {
            cardIndex = 0;
            exhausted = false;
            page = 1;
            userIds.clear();
            cards.clear();
        }
        // Requests 10 users per page for the current match gender.
        ApiHelper.getApi().getRecommendedUsers(GenderHelper.getMatchGender(), reloadPending, 10, page).subscribe(new ApiSubscriber<ArrayList<User>>() {
            @Override
            public void onSuccess(ArrayList<User> data) {
                loading = false;
                reloadPending = false;
                page++;
                addNewCards(data, isFirst, retryTime);
            }

            @Override
            public void onFailure(int errorCode, Map<String, Object> extra, ArrayList<User> dataList) {
                loading = false;
                onLoadFailed(errorCode, isFirst, retryTime, extra);
            }
        });
    }

    private void addNewCards(ArrayList<User> data, boolean isFirst, int retryTime) {
        List<User> newCards = new ArrayList<>();
        for (User user : data) {
            // Skips null entries, users already placed in this deck and users without a video.
            if (user == null || userIds.contains(user.id) || !user.hasVideo()) {
                continue;
            }
            newCards.add(user);
            userIds.add(user.id);
        }
        // A page with nothing new is retried immediately. At retryTime 2 the empty result is
        // accepted instead: attempts 0 and 1 come back empty, attempt 2 comes back empty too, zero
        // cards are added, and a first load still reaches onCardsLoaded.
        if (newCards.isEmpty() && retryTime < 2) {
            loadCardsWithRetry(isFirst, retryTime + 1);
            return;
        }

        MyLog.info("Meshing.swipe", "去重后增加" + newCards.size() + "个用户。isFirst = " + isFirst);
        cards.addAll(newCards);
        if (isFirst) {
            swipeSwitcher.onCardsLoaded();
        }
    }

    private void onLoadFailed(final int errorCode, final boolean isFirst, final int retryTime, Map<String, Object> extra) {
        // 773: the account is temporarily banned
        if (errorCode == 773) {
            bannedAction.show(extra);
        } else {
            // Other errors retry after one second on the main thread; the banned case shows the
            // ban notice and does not retry.
            Utils.postToMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    retryLoad(isFirst, retryTime);
                }
            }, 1000);
        }
    }

    final void retryLoad(boolean isFirst, int retryTime) {
        loadCardsWithRetry(isFirst, retryTime + 1);
    }

    public User nextUser() {
        User nextUser = null;
        final int size = cards.size();
        if (!exhausted) {
            if (size <= cardIndex) {
                exhausted = true;
            } else {
                nextUser = cards.get(cardIndex);
                // Prefetch when fewer than three cards remain counting this one. With 10 cards,
                // taking index 8 (10 - 8 = 2) calls loadCards(false). Index 9 calls it again, and
                // that call is ignored if the first request is still in flight.
                if (size - cardIndex < 3) {
                    Log.d("Meshing.swipe", "当只剩下3个用户的时候，取下一页");
                    // Without a video no further page is fetched, so the deck ends after the cards
                    // already loaded.
                    if (Account.get().hasVideo()) {
                        loadCards(false);
                    } else {
                        MyLog.verbose("Meshing.swipe",
                                "还没录制视频，那么看完一页以后引导去录视频，而不是自动加载下一页");
                    }
                }
                cardIndex++;
            }
        }
        return nextUser;
    }

    public int cardCount() {
        return cards.size();
    }

    /**
     * Delegates only to the ban notice's result handling; false means it did not claim the request
     * code.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return bannedAction != null && bannedAction.handleActivityResult(requestCode, resultCode, data);
    }
}
