/*
 * A school record with id, type, school name and graduation date, read from JSON and passable as a
 * Parcelable. Its parcel layout is the four strings in a fixed order: writeToParcel writes them
 * and the parcel constructor reads them back in that same order. Any field added here has to be
 * written and read at the same position in both places. toString prints all four fields.
 */
package com.lormetor.video.feature.usercenter.userinfo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class EducationEntity implements Parcelable {

    @Expose
    public String id;

    @Expose
    public String type;

    @Expose
    public String schoolName;

    @Expose
    public String graduateDate;

    /**
     * No-arg constructor for building an instance field by field.
     */
    public EducationEntity() {

    }

    /**
     * Reads id, type, schoolName and graduateDate in the order writeToParcel writes them;
     * reordering either side would mix the fields up.
     */
    protected EducationEntity(Parcel in) {
        id = in.readString();
        type = in.readString();
        schoolName = in.readString();
        graduateDate = in.readString();
    }

    public static final Creator<EducationEntity> CREATOR = new Creator<EducationEntity>() {

        @Override
        public EducationEntity createFromParcel(Parcel source) {
            return new EducationEntity(source);
        }

        @Override
        public EducationEntity[] newArray(int size) {
            return new EducationEntity[size];
        }
    };

    /**
     * Write order is part of the parcel layout and must match the constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(schoolName);
        dest.writeString(graduateDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "EducationEntity{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", graduateDate='" + graduateDate + '\'' +
                '}';
    }
}
