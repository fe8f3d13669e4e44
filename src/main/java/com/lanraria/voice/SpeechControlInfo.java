/*
 * Middle level of the tree: an index, a title, a changed value and a list of SpeechControlItem.
 * isUpdate is not written to the Parcel and reads back false.
 */
package com.lanraria.voice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SpeechControlInfo implements Parcelable {
	public int index = 0;
	public ArrayList<SpeechControlItem> mList = null;
	public String title = null;
	public int changed = -1;
	public boolean isUpdate = false;

	public SpeechControlInfo() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(index);
		dest.writeTypedList(mList);
		dest.writeString(title);
		dest.writeInt(changed);
	}

	/**
	 * The order is index, list, title, changed, as in writeToParcel; a null mList is written by
	 * writeTypedList as a null marker and comes back as null.
	 */
	protected SpeechControlInfo(Parcel in) {
		index = in.readInt();
		mList = in.createTypedArrayList(SpeechControlItem.CREATOR);
		title = in.readString();
		changed = in.readInt();
	}

	public static final Creator<SpeechControlInfo> CREATOR = new Creator<SpeechControlInfo>() {
		@Override
		public SpeechControlInfo createFromParcel(Parcel in) {
			return new SpeechControlInfo(in);
		}

		@Override
		public SpeechControlInfo[] newArray(int size) {
			return new SpeechControlInfo[size];
		}
	};

}
