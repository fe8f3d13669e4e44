package ea.base;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An Intent that names the EAFragment page to open; its extras are the page's arguments.
 * Also used alone (no page) as the data of a result.
 */
public class FragmentIntent extends Intent {

	private String mFragmentClass;

	public FragmentIntent() {
		super();
	}

	public FragmentIntent(Class<? extends EAFragment> cls) {
		super();
		mFragmentClass = cls.getName();
	}

	/** Class name of the page this intent opens; null when it names none. */
	public String getFragmentClassName() {
		return mFragmentClass;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeString(mFragmentClass);
	}

	public static final Parcelable.Creator<FragmentIntent> CREATOR = new Parcelable.Creator<FragmentIntent>() {
		@Override
		public FragmentIntent createFromParcel(Parcel in) {
			FragmentIntent intent = new FragmentIntent();
			intent.readFromParcel(in);
			intent.mFragmentClass = in.readString();
			return intent;
		}

		@Override
		public FragmentIntent[] newArray(int size) {
			return new FragmentIntent[size];
		}
	};
}
