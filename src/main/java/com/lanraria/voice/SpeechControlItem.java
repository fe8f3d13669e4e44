/*
 * Leaf entry of the tree with index, type, detail, title and changed value; isUpdate stays out of
 * the Parcel and reads back false.
 */
package com.lanraria.voice;

import android.os.Parcel;
import android.os.Parcelable;

public class SpeechControlItem implements Parcelable {
	public int index = 0;
	public String type = null;
	public String detail = null;
	public String title = null;
	public int changed = -1;
	public boolean isUpdate = false;

	public SpeechControlItem() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(index);
		dest.writeString(type);
		dest.writeString(detail);
		dest.writeString(title);
		dest.writeInt(changed);
	}

	/**
	 * Reads the same five values in the order writeToParcel writes them; editing one method alone
	 * breaks every field after the change.
	 */
	protected SpeechControlItem(Parcel in) {
		index = in.readInt();
		type = in.readString();
		detail = in.readString();
		title = in.readString();
		changed = in.readInt();
	}

	public static final Creator<SpeechControlItem> CREATOR = new Creator<SpeechControlItem>() {
		@Override
		public SpeechControlItem createFromParcel(Parcel in) {
			return new SpeechControlItem(in);
		}

		@Override
		public SpeechControlItem[] newArray(int size) {
			return new SpeechControlItem[size];
		}
	};

}
