package com.lormetor.video.feature.friend.callhistory;

import android.annotation.SuppressLint;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.lormetor.video.feature.friend.Friend;

/**
 * A user met in a call, as the call-history and super-like lists show it. hasRead is the
 * server's read mark; the handler sets it locally before it tells the server.
 */
@SuppressLint("ParcelCreator")
@Keep
public class CallHistoryEntity extends Friend {
    @Expose public boolean hasRead;

    /**
     * Only a peer whose client reports its version can take a super like.
     */
    public boolean isSupportSuperlike() {
        Integer ver = getVer();
        return ver != null && ver > 0;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }
}
