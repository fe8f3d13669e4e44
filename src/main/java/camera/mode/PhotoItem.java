/*
 * Carries one photo's image location as a single string through intents. writeToParcel and the
 * Parcel constructor must write and read the same fields in the same order.
 */
package camera.mode;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo on the phone, by the path of its image file.
 */
public class PhotoItem implements Parcelable {

	private String imageUri;

	public PhotoItem(String imageUri) {
		this.imageUri = imageUri;
	}

	/**
	 * Reads back the one string that writeToParcel wrote, so a null location comes back as null.
	 */
	protected PhotoItem(Parcel in) {
		imageUri = in.readString();
	}

	public String getImageUri() {
		return imageUri;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imageUri);
	}

	public static final Creator<PhotoItem> CREATOR = new Creator<PhotoItem>() {
		@Override
		public PhotoItem createFromParcel(Parcel in) {
			return new PhotoItem(in);
		}

		@Override
		public PhotoItem[] newArray(int size) {
			return new PhotoItem[size];
		}
	};
}
