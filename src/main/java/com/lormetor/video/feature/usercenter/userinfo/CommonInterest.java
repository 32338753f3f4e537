/*
 * A named interest that can be passed between components as a Parcelable. It is written as id then
 * name and read back in the same order. Instances built from just a name keep the default id of
 * -1, and every instance reports white as its text colour.
 */
package com.lormetor.video.feature.usercenter.userinfo;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class CommonInterest implements Parcelable {

    /**
     * The fields must be read in the order writeToParcel writes them, id first and then name, or
     * the values come back swapped or corrupt.
     */
    protected CommonInterest(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }

    public CommonInterest(String name) {
        this.name = name;
    }

    public static final Parcelable.Creator<CommonInterest> CREATOR = new Parcelable.Creator<CommonInterest>() {

        @Override
        public CommonInterest createFromParcel(Parcel source) {
            return new CommonInterest(source);
        }

        @Override
        public CommonInterest[] newArray(int size) {
            return new CommonInterest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
    }

    /**
     * The initializer runs before either constructor body. The parcel constructor then overwrites
     * it, while the name-only constructor leaves it at -1.
     */
    public long id = -1;

    public String name;

    public int getTextColor() {
        return Color.WHITE;
    }

    @Override
    public String toString() {
        return "CommonInterest[name=" + name + "]";
    }

}
