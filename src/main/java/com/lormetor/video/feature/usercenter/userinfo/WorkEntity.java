/*
 * Parcelable record of a work entry with id, position name and employer name; Gson handles only
 * the @Expose fields, and @Keep keeps the class through code shrinking.
 */
package com.lormetor.video.feature.usercenter.userinfo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class WorkEntity implements Parcelable{

	@Expose
    public String id;
    @Expose
    public String positionName;
    @Expose
    public String employerName;


    public WorkEntity() {
    }

	public static final Creator<WorkEntity> CREATOR = new Creator<WorkEntity>() {
		@Override
		public WorkEntity createFromParcel(Parcel in) {
			return new WorkEntity(in);
		}

		@Override
		public WorkEntity[] newArray(int size) {
			return new WorkEntity[size];
		}
	};

	/**
	 * Reads fields in the same order writeToParcel writes them; changing the order on one side
	 * alone would swap values between fields.
	 */
	protected WorkEntity(Parcel in) {
		id = in.readString();
		positionName = in.readString();
		employerName = in.readString();
	}

	@Override
	public int describeContents() {
		// No file descriptors are held, so there are no content flags.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(positionName);
		dest.writeString(employerName);
	}

    @Override
    public String toString() {
        return "WorkEntity{" +
                "id='" + id + '\'' +
                ", positionName='" + positionName + '\'' +
                ", employerName='" + employerName + '\'' +
                '}';
    }
}
