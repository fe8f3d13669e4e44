/*
 * A place with a name, nickname, address and coordinates, which can be saved and restored in two
 * ways. The Parcel form writes name, nickname, address, then the LatLng, and the Parcel
 * constructor reads them back in that same order. toString and init form a text round trip, with
 * the five values joined by "@".
 */
package com.lanraria.tools;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

/**
 * 地点的封装类,
 * 可通过 Parcelable 或 "@" 分隔的字符串保存和恢复
 */

public class AddressInfo implements Parcelable {
    private static final String TAG = "addressInfoParcelable";
    public AddressInfo() {
    }

    public String name;
    public String address;//地址
    public String nickname;// 昵称
    // 经纬度对象
    public LatLng mLatLng;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(nickname);
        dest.writeString(address);
        dest.writeParcelable(mLatLng,flags);

    }

    public static final Parcelable.Creator<AddressInfo> CREATOR = new Parcelable.Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel in) {
            return new AddressInfo(in);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };

    public AddressInfo(Parcel in) {
        name = in.readString();
        nickname= in.readString();
        address= in.readString();
        mLatLng= in.readParcelable(LatLng.class.getClassLoader());

    }

    /**
     * The text form is parsed by init, so it throws on the same bad input that init rejects.
     */
    public AddressInfo(String msg) {
        init(msg);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Null fields become the literal "null", which init maps back to null.
        sb.append(name+"@");
        sb.append(nickname+"@");
        sb.append(address+"@");
        if (mLatLng == null) {
            // With no coordinates, "0@0" is written, so init restores LatLng(0,0) rather than
            // null. For example, name Home, nickname null, address X and no LatLng gives
            // "Home@null@X@0@0".
            sb.append("0@0");
        } else {
            sb.append(mLatLng.latitude+"@"+mLatLng.longitude);
        }
        return sb.toString();
    }

    public void init(String msg) {
        // At least five parts are required, or indexing throws. A field that itself contains "@"
        // shifts every later part.
        String[] list = msg.split("@");
        name = list[0].equals("null")?null:list[0];
        nickname = list[1].equals("null")?null:list[1];
        address = list[2].equals("null")?null:list[2];
        // parseDouble throws NumberFormatException when either coordinate part is not numeric.
        mLatLng = new LatLng(Double.parseDouble(list[3]), Double.parseDouble(list[4]));
    }
}
