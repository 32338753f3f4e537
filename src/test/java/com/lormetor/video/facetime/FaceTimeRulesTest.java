package com.lormetor.video.facetime;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lormetor.video.AppTest;
import com.lormetor.video.facetime.gift.GiftEntity;
import com.lormetor.video.feature.account.Diamond;

import org.junit.Test;

/** Rules the main screen's jobs rest on. */
public class FaceTimeRulesTest extends AppTest {

    /** Match polling, the like button and the friend ping read these kinds and stages. */
    @Test
    public void loadingCountsAsMatchingAndAFriendsRingAsConnecting() {
        assertTrue(FaceTimeState.STRANGER_LOADING.isMatching() && FaceTimeState.STRANGER_MATCHING.isMatching());
        assertTrue(FaceTimeState.FRIEND_CALLING.isConnecting() && FaceTimeState.FRIEND_INCOMING.isConnecting());
        assertFalse(FaceTimeState.FRIEND_INCOMING.isStranger() || FaceTimeState.FRIEND_CHATTING.isStranger());
        assertTrue(FaceTimeState.STRANGER_CHATTING.isChatting() && FaceTimeState.STRANGER_CHATTING.isStranger());
        assertFalse(FaceTimeState.IDLE.isMatching() || FaceTimeState.IDLE.isConnecting() || FaceTimeState.IDLE.isChatting());
    }

    @Test
    public void aGiftIsFreeOnlyWhileItsQuotaLastsThenAnExactBalanceBuysIt() {
        storeAccount("Alex");
        GiftEntity gift = new GiftEntity();
        gift.diamonds = 10;
        gift.freeLimit = 1;
        gift.leftFreeLimit = 1;
        assertTrue(gift.isEnoughBalanceBuy());
        gift.minusFreeCount();
        assertFalse(gift.isFreeGift());
        assertFalse(gift.isEnoughBalanceBuy());
        Diamond.setCount(10);
        assertTrue(gift.isEnoughBalanceBuy());
        gift.freeLimit = 0;
        gift.leftFreeLimit = 3;
        assertFalse(gift.isFreeGift());
    }
}
