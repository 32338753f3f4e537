package com.lormetor.video.feature.like.likelist;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.lormetor.video.feature.friend.Friend;

import java.util.HashMap;

@Keep
public class LikeListEntity extends Friend {
    /**
     * Mutual-like state lives in the extra map under "bidirection". A missing map, missing key or
     * non-boolean value reads as false, because the cast failure is caught.
     */
    public boolean isBothLike() {
        boolean r = false;
        if (extra != null) {
            try {
                r = (boolean) extra.get("bidirection");
            } catch (Exception e) {

            }
        }
        return r;
    }

    public void setBothLike(boolean val) {
        if (extra == null) {
            // The map is created lazily, so setting the flag works on entities parsed without
            // extras.
            extra = new HashMap<>();
        }
        extra.put("bidirection", val);
    }

    public LikeListEntity() {
        super();
    }

    protected LikeListEntity(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Typed as Friend, but always builds a LikeListEntity, so unparcelled items keep this class.
     */
    public static final Parcelable.Creator<Friend> CREATOR = new Parcelable.Creator<Friend>() {
        @Override
        public Friend createFromParcel(Parcel source) {
            return new LikeListEntity(source);
        }

        @Override
        public Friend[] newArray(int size) {
            return new Friend[size];
        }
    };
}
