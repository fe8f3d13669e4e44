/*
 * Holds a city's name, codes and province as public string fields and lets Android pass them
 * between components through a Parcel. The private Parcel constructor reads the four strings in
 * exactly the order writeToParcel writes them.
 */
package ea.poi;

import android.os.Parcel;
import android.os.Parcelable;

public class EACityInfo implements Parcelable {

    /**
     * The field order must match writeToParcel: name, city code, ad code, then province.
     */
    private EACityInfo(Parcel in) {
        cityName = in.readString();
        cityCode = in.readString();
        adCode = in.readString();
        provinceName = in.readString();
    }

    public static final Creator<EACityInfo> CREATOR = new Creator<EACityInfo>() {
        @Override
        public EACityInfo createFromParcel(Parcel in) {
            return new EACityInfo(in);
        }

        @Override
        public EACityInfo[] newArray(int size) {
            return new EACityInfo[size];
        }
    };
    public String cityName;
    public String cityCode;
    public String adCode;
    public String provinceName;

    public EACityInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityName);
        dest.writeString(cityCode);
        dest.writeString(adCode);
        dest.writeString(provinceName);
    }
}
