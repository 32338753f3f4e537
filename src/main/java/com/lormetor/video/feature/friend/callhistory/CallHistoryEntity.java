package com.lormetor.video.feature.friend.callhistory;

import android.annotation.SuppressLint;
import android.support.annotation.Keep;

import com.lormetor.video.feature.friend.Friend;

/**
 * A person in the call history or super-like lists (Api.getBothInterestList): a Friend record.
 */
@SuppressLint("ParcelCreator")
@Keep
public class CallHistoryEntity extends Friend {
}
