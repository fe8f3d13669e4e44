/*
 * Holds one oil-price reply: a result code, an error message, a raw return code and a list of
 * per-province OilItem rows. It is Parcelable, so writeToParcel and the Parcel constructor must
 * keep the same field order: code, error, ret_code, then list.
 */
package com.lanraria.oil;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OilInfo implements Parcelable {

    public int code;// 返回码
    public String error;// 失败消息
    public ArrayList<OilItem> list;// 油价列表
    public String ret_code;

    /**
     * The list starts empty so that addOilItem can append without a null check.
     */
    public OilInfo() {
        list = new ArrayList<OilItem>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(error);
        dest.writeString(ret_code);
        dest.writeList(list);
    }

    public static final Parcelable.Creator<OilInfo> CREATOR = new Parcelable.Creator<OilInfo>() {
        @Override
        public OilInfo createFromParcel(Parcel in) {
            return new OilInfo(in);
        }

        @Override
        public OilInfo[] newArray(int size) {
            return new OilInfo[size];
        }
    };

    public void addOilItem(OilItem item) {
        list.add(item);
    }

    public OilInfo(Parcel in) {
        code = in.readInt();
        error = in.readString();
        ret_code = in.readString();
        // The OilItem class loader lets the framework rebuild each list entry through OilItem's
        // CREATOR.
        list = in.readArrayList(OilItem.class.getClassLoader());
    }

}
