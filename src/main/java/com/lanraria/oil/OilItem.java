/*
 * One province's fuel prices, kept as the strings received from JSON, for grades 90, 93, 97 and
 * diesel. The five strings are parceled in a fixed order, and the Parcel constructor reads them
 * back in that same order. They can be formatted either as a display line or as a line meant for
 * speech.
 */
package com.lanraria.oil;

import android.os.Parcel;
import android.os.Parcelable;

public class OilItem implements Parcelable {

    /**
     * JSON 的内容
     */
    public String prov;
    public String p90; //90标
    public String p93; //93标
    public String p97; //97标
    public String p0; //柴油

    public OilItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(prov);
        dest.writeString(p90);
        dest.writeString(p93);
        dest.writeString(p97);
        dest.writeString(p0);
    }

    public static final Parcelable.Creator<OilItem> CREATOR = new Parcelable.Creator<OilItem>() {
        @Override
        public OilItem createFromParcel(Parcel in) {
            return new OilItem(in);
        }

        @Override
        public OilItem[] newArray(int size) {
            return new OilItem[size];
        }
    };

    public OilItem(Parcel in) {
        prov= in.readString();
        p90= in.readString();
        p93= in.readString();
        p97=in.readString();
        p0=in.readString();
    }

    @Override
    public String toString() {
        // Any null price is concatenated as the text "null".
        return "今日油价:汽油 90# " + p90 + "元/93# " + p93 + "元/97# "
                + p97 + "元/柴油 " + p0 + "元";
    }

    public String toVoiceString(){
        // String.valueOf turns a null price into "null" instead of throwing. split keeps only the
        // text before the first "(", so a value such as "7.12(up)" is spoken as "7.12".
        String oil_90=String.valueOf(p90).split("\\(")[0];
        String oil_93=String.valueOf(p93).split("\\(")[0];
        String oil_97=String.valueOf(p97).split("\\(")[0];
        String oil_0=String.valueOf(p0).split("\\(")[0];
        return "今日油价:汽油,90号,"+oil_90+"元,93号 "+oil_93+"元,97号 "+oil_97+"元,柴油 "+oil_0+"元";

    }
}
