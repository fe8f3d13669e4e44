/*
 * Level between SpeechControl and SpeechControlInfo: a version, a size and a list of infos. size
 * is parceled as its own value and is not derived from mList, so the two can differ.
 */
package com.lanraria.voice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SpeechControlTitle implements Parcelable {
	public float version = 0;
	public int size = 0;
	public ArrayList<SpeechControlInfo> mList = null;
	public boolean isUpdate = false;

	public SpeechControlTitle() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(version);
		dest.writeInt(size);
		dest.writeTypedList(mList);
	}

	/**
	 * The order version, size, list must match writeToParcel.
	 */
	protected SpeechControlTitle(Parcel in) {
		version = in.readFloat();
		size = in.readInt();
		mList = in.createTypedArrayList(SpeechControlInfo.CREATOR);
	}

	public static final Creator<SpeechControlTitle> CREATOR = new Creator<SpeechControlTitle>() {
		@Override
		public SpeechControlTitle createFromParcel(Parcel in) {
			return new SpeechControlTitle(in);
		}

		@Override
		public SpeechControlTitle[] newArray(int size) {
			return new SpeechControlTitle[size];
		}
	};

}
