/*
 * Represents a point of interest with a name, address, phone number, separate longitude and
 * latitude doubles and an AMap LatLng, and makes it parcelable so it can cross Android component
 * boundaries. Items can be copied field by field, and LonLatJudge compares two items by position.
 */
package ea.poi;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;

public class EAPoiItem implements Parcelable {
    public String mName;
    public String mAddress;
    public String mTel;
    public double mLon;
    public double mLat;
    public LatLng mLatLng;

    /**
     * Copies each field; the LatLng reference is shared, not duplicated.
     */
    public EAPoiItem(EAPoiItem gpsItem) {
        this.mAddress = gpsItem.mAddress;
        this.mLat = gpsItem.mLat;
        this.mLatLng = gpsItem.mLatLng;
        this.mTel = gpsItem.mTel;
        this.mLon = gpsItem.mLon;
        this.mName = gpsItem.mName;
    }

    /**
     * Returns false when either item has an empty or null name; otherwise two items match only if
     * their LatLng values are equal, and mLon and mLat are ignored.
     */
    public boolean LonLatJudge(EAPoiItem gpsItem) {
        if (TextUtils.isEmpty(this.mName) || TextUtils.isEmpty(gpsItem.mName)) {
            return false;
        } else
            return gpsItem.mLatLng.equals(mLatLng);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing only one of the two
     * orders corrupts the data.
     */
    protected EAPoiItem(Parcel in) {
        mName = in.readString();
        mAddress = in.readString();
        mTel = in.readString();
        mLon = in.readDouble();
        mLat = in.readDouble();
        mLatLng = in.readParcelable(LatLng.class.getClassLoader());
    }

    public EAPoiItem() {
    }

    public static final Creator<EAPoiItem> CREATOR = new Creator<EAPoiItem>() {
        @Override
        public EAPoiItem createFromParcel(Parcel in) {
            return new EAPoiItem(in);
        }

        @Override
        public EAPoiItem[] newArray(int size) {
            return new EAPoiItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mAddress);
        dest.writeString(mTel);
        dest.writeDouble(mLon);
        dest.writeDouble(mLat);
        dest.writeParcelable(mLatLng, flags);
    }
}
