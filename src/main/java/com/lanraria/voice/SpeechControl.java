/*
 * Root of a Parcelable tree: a title, a version and five SpeechControlTitle branches, each of
 * which may be null. Fields are written to the Parcel and read back in the same fixed order
 * through CREATOR and the protected constructor. isAdd and isUpdate are not written, so a copy
 * rebuilt from a Parcel always has both false.
 */
package com.lanraria.voice;

import android.os.Parcel;
import android.os.Parcelable;

public class SpeechControl implements Parcelable {
	public boolean isAdd = false;
	public String title = "";
	public float version = 0;
	public SpeechControlTitle mNavi = null;
	public SpeechControlTitle mTel = null;
	public SpeechControlTitle mMusic = null;
	public SpeechControlTitle mApp = null;
	public SpeechControlTitle mNet = null;
	public boolean isUpdate = false;

	public SpeechControl() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeFloat(version);
		dest.writeParcelable(mNavi, flags);
		dest.writeParcelable(mTel, flags);
		dest.writeParcelable(mMusic, flags);
		dest.writeParcelable(mApp, flags);
		dest.writeParcelable(mNet, flags);
	}

	/**
	 * Reads must follow writeToParcel exactly; changing the order on one side only shifts every
	 * later read.
	 */
	protected SpeechControl(Parcel in) {
		title = in.readString();
		version = in.readFloat();
		mNavi = in.readParcelable(SpeechControlTitle.class.getClassLoader());
		mTel = in.readParcelable(SpeechControlTitle.class.getClassLoader());
		mMusic = in.readParcelable(SpeechControlTitle.class.getClassLoader());
		mApp = in.readParcelable(SpeechControlTitle.class.getClassLoader());
		mNet = in.readParcelable(SpeechControlTitle.class.getClassLoader());
	}

	public static final Creator<SpeechControl> CREATOR = new Creator<SpeechControl>() {
		@Override
		public SpeechControl createFromParcel(Parcel in) {
			return new SpeechControl(in);
		}

		@Override
		public SpeechControl[] newArray(int size) {
			return new SpeechControl[size];
		}
	};

}
