/*
 * Carries fragment-manager state across a Parcel: a fragments bundle, a container resource id and
 * four flags. The Parcel constructor must read fields in the same order that writeToParcel writes
 * them, and CREATOR builds instances through that constructor.
 */
package ea.base;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class EAFragmentManagerState implements Parcelable {
    Bundle mFragments;
    int mContainerResID;
    boolean mIsSlideable;
    boolean mSticky;
    boolean mIsInstalled;
    boolean mHomeFragmentApplied;

    public EAFragmentManagerState() { }

    public EAFragmentManagerState( Parcel in ){
        mFragments = in.readBundle();
        mContainerResID = in.readInt();
        // The four flags are read in the order sticky, installed, home-applied, slideable, and a
        // stored 0 reads back as true.
        mSticky = in.readInt() == 0;
        mIsInstalled = in.readInt() == 0;
        mHomeFragmentApplied = in.readInt() == 0;
        mIsSlideable = in.readInt() == 0;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle( mFragments );
        dest.writeInt( mContainerResID );
        // Flags are stored inverted: 0 means true, 1 means false
        dest.writeInt(mSticky ? 0 : 1);
        dest.writeInt(mIsInstalled ? 0 : 1);
        dest.writeInt(mHomeFragmentApplied ? 0 : 1);
        dest.writeInt(!mIsSlideable ? 1 : 0);
    }
    public static final Parcelable.Creator<EAFragmentManagerState> CREATOR = new Parcelable.Creator<EAFragmentManagerState>() {
        @Override
        public EAFragmentManagerState createFromParcel(Parcel source) {
            return new EAFragmentManagerState( source );
        }

        @Override
        public EAFragmentManagerState[] newArray(int size) {
            return new EAFragmentManagerState[size];
        }
    };
};
