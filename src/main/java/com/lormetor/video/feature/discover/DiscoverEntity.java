/*
 * Discover list item built on Friend that computes and caches a display height for its avatar and
 * treats items with the same user id as equal.
 */
package com.lormetor.video.feature.discover;

import android.annotation.SuppressLint;
import android.support.annotation.Keep;

import com.lormetor.video.feature.friend.Friend;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

@SuppressLint("ParcelCreator")
@Keep
public class DiscoverEntity extends Friend {
    private int fixedHeight = -1;

    /**
     * A positive result is cached and returned on later calls even for another maxWidth. Example:
     * a 400x600 px avatar at maxWidth 300 gives 600*300/400 = 450; a side not above 50 dp in
     * pixels, or maxWidth <= 0, gives the 200 dp height.
     */
    public int getFixedAvatarHeight(int maxWidth) {
        if (fixedHeight > 0) {
            return fixedHeight;
        }
        final int MAX_HEIGHT = Utils.dpToPx(200f);
        final int MIN_SIZE = Utils.dpToPx(50f);

        int w = getAvatarWidth();
        int h = getAvatarHeight();

        if (w > MIN_SIZE && h > MIN_SIZE && maxWidth > 0) {
            int newW = maxWidth;
            int newH = h * newW / w;
            fixedHeight = newH;
            MyLog.debug(getUserName() + ":w=" + w + ",h=" + h
                    + ",newH=" + newH + ",newW=" + newW + "," + getAvatar());
        } else {
            // 如果获取的宽高获取不到
            fixedHeight = MAX_HEIGHT;
        }
        return fixedHeight;
    }

    /**
     * Equality looks only at user ids, matching hashCode, so list entries for the same user
     * collapse in sets and lookups.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        if (o instanceof DiscoverEntity) {
            DiscoverEntity other = (DiscoverEntity) o;
            return other.getUserId().equals(getUserId());
        }

        return false;
    }

    @Override
    public int hashCode() {
        return getUserId().hashCode();
    }
}
