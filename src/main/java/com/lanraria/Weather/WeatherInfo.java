/*
 * Holds current conditions, location and up to seven forecast days, and turns them into
 * spoken-style Chinese sentences. It moves between Android components as a Parcelable through
 * writeToParcel, the Parcel constructor and CREATOR, which must read fields in the same order they
 * were written. The text builders share the now_* and cityinfo_* strings and the day items.
 * WeatherInfo() chains getAddress, getNowInfo and mF1Item's own text methods, while getMageInfo
 * picks a greeting by the current hour from VeDate.
 */
package com.lanraria.Weather;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class WeatherInfo implements Parcelable {
    public int code;
    public String msg;// 获取错误时的返回信息
    public WeatherItem mF1Item;// 七日天气信息中的第一天的信息
    public WeatherItem mF2Item;
    public WeatherItem mF3Item;
    public WeatherItem mF4Item;
    public WeatherItem mF5Item;
    public WeatherItem mF6Item;
    public WeatherItem mF7Item;
    /**
     * getApiString parses this as an integer, so it must hold digits or be empty; any other text
     * makes parseInt throw NumberFormatException.
     */
    public String now_api="";// 空气质量
    public String now_temperature="";// 实时温度
    public String now_temperature_time="";// 温度获取时间
    public String now_sd="";// 空气湿度
    public String now_weather="";// 天气情况
    public String now_weather_pic="";// 天气图片
    public String now_wind_direction="";// 风向
    /**
     * getNowInfo and getMageInfo keep only the part up to and including the first 级.
     */
    public String now_wind_power="";// 风力
    public String cityinfo_county="";// 区县
    public String cityinfo_city="";// 城市
    public String cityinfo_Province="";// 省

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Scalar and string fields go first, in the exact order the Parcel constructor reads them,
        // so a new field has to go in at the same spot in both.
        dest.writeInt(this.code);
        dest.writeString(this.msg);
        dest.writeString(this.now_api);
        dest.writeString(this.now_temperature);
        dest.writeString(this.now_temperature_time);
        dest.writeString(this.now_sd);
        dest.writeString(this.now_weather);
        dest.writeString(this.now_weather_pic);
        dest.writeString(this.now_wind_direction);
        dest.writeString(this.now_wind_power);
        dest.writeString(this.cityinfo_county);
        dest.writeString(this.cityinfo_city);
        dest.writeString(this.cityinfo_Province);
        // Each forecast day is preceded by a presence byte: 1 followed by the item, or 0 alone.
        // Null days survive the round trip because the reader checks the byte before reading an
        // item.
        if(this.mF1Item != null) {
            dest.writeByte((byte)1);
            dest.writeParcelable(this.mF1Item, flags);
        } else {
            dest.writeByte((byte)0);
        }

        if(this.mF2Item != null) {
            dest.writeByte((byte)1);
            dest.writeParcelable(this.mF2Item, flags);
        } else {
            dest.writeByte((byte)0);
        }

        if(this.mF3Item != null) {
            dest.writeByte((byte)1);
            dest.writeParcelable(this.mF3Item, flags);
        } else {
            dest.writeByte((byte)0);
        }

        if(this.mF4Item != null) {
            dest.writeByte((byte)1);
            dest.writeParcelable(this.mF4Item, flags);
        } else {
            dest.writeByte((byte)0);
        }

        if(this.mF5Item != null) {
            dest.writeByte((byte)1);
            dest.writeParcelable(this.mF5Item, flags);
        } else {
            dest.writeByte((byte)0);
        }

        if(this.mF6Item != null) {
            dest.writeByte((byte)1);
            dest.writeParcelable(this.mF6Item, flags);
        } else {
            dest.writeByte((byte)0);
        }

        if(this.mF7Item != null) {
            dest.writeByte((byte)1);
            dest.writeParcelable(this.mF7Item, flags);
        } else {
            dest.writeByte((byte)0);
        }

    }

    /**
     * Leaves code at 0, msg and every forecast item null, and the other strings empty, for callers
     * that set fields directly.
     */
    public WeatherInfo() {
    }

    /**
     * A string written as null reads back as null, so text fields can be null here even though
     * their initializers use empty strings.
     */
    public WeatherInfo(Parcel in) {
        this.code = in.readInt();
        this.msg = in.readString();
        this.now_api = in.readString();
        this.now_temperature = in.readString();
        this.now_temperature_time = in.readString();
        this.now_sd = in.readString();
        this.now_weather = in.readString();
        this.now_weather_pic = in.readString();
        this.now_wind_direction = in.readString();
        this.now_wind_power = in.readString();
        this.cityinfo_county = in.readString();
        this.cityinfo_city = in.readString();
        this.cityinfo_Province = in.readString();
        byte type = in.readByte();
        if(type == 1) {
            // Passing WeatherItem's class loader lets readParcelable find that class's CREATOR.
            this.mF1Item = in.readParcelable(WeatherItem.class.getClassLoader());
        }

        if(in.readByte() == 1) {
            this.mF2Item = in.readParcelable(WeatherItem.class.getClassLoader());
        }

        if(in.readByte() == 1) {
            this.mF3Item = in.readParcelable(WeatherItem.class.getClassLoader());
        }

        if(in.readByte() == 1) {
            this.mF4Item = in.readParcelable(WeatherItem.class.getClassLoader());
        }

        if(in.readByte() == 1) {
            this.mF5Item = in.readParcelable(WeatherItem.class.getClassLoader());
        }

        if(in.readByte() == 1) {
            this.mF6Item = in.readParcelable(WeatherItem.class.getClassLoader());
        }

        if(in.readByte() == 1) {
            this.mF7Item = in.readParcelable(WeatherItem.class.getClassLoader());
        }

    }

    /**
     * Android needs this static CREATOR field to rebuild the object from a Parcel and to create
     * typed arrays.
     */
    public static final Creator<WeatherInfo> CREATOR = new Creator<WeatherInfo>() {
        public WeatherInfo createFromParcel(Parcel source) {
            return new WeatherInfo(source);
        }

        public WeatherInfo[] newArray(int size) {
            return new WeatherInfo[size];
        }
    };

    /**
     * 获得当前播报地址
     *
     * @return
     */
    public String getAddress() {
        // The result reads 今天是<date>,<weekday>,您当前所在地区是, then province, city and county, each
        // added only when non-empty, ending with 。.
        String time = VeDate.getDateString();// 今天的日期
        String wake = VeDate.dayForWeek();// 今天星期几
        StringBuffer weather = new StringBuffer();
        weather.append("今天是" + time + "," + wake + ",您当前所在地区是");
        // The province is skipped when it equals the city, so a place whose province and city
        // names match is spoken once.
        if(!TextUtils.isEmpty(this.cityinfo_Province)&&!TextUtils.isEmpty(this.cityinfo_city)) {
            if(!this.cityinfo_city.equals(this.cityinfo_Province)) {
                weather.append(this.cityinfo_Province);
            }
        }
        if(!TextUtils.isEmpty(this.cityinfo_city)) {
            weather.append(this.cityinfo_city);
        }
        if(!TextUtils.isEmpty(this.cityinfo_county)) {
            weather.append(this.cityinfo_county);
        }
        weather.append("。");

        return weather.toString();
    }

    public String getMageInfo() {
        StringBuffer weather = new StringBuffer();
        // Hours 6 to 9 give a morning line with today's forecast and air index, and 10 to 17 give
        // current temperature, weather and wind. Any other hour gives tomorrow's forecast from
        // mF2Item, and if mF2Item is null at those hours the result is empty.
        int hour = VeDate.getTimeHour();// 当前时间小时,24小时制
        if(hour >= 6 && hour < 10) {
            weather.append("早上好,车主，小娜提醒您今天是"+VeDate.getDateString()+","+VeDate.dayForWeek());
            // The morning branch skips today's forecast when mF1Item is null.
            if(this.mF1Item != null) {
                weather.append(this.mF1Item.getMageTodayInfo());
            }
            weather.append(",空气指数:"+this.now_api+","+this.getApiString());
        } else if(hour >= 10 && hour < 18) {
            weather.append("车主您好，小娜提醒您");
            weather.append("现在温度" + this.now_temperature + "摄氏度,");
            weather.append("天气" + this.now_weather + ",");
            if(!TextUtils.isEmpty(this.now_wind_direction)) {
                // In this branch a direction containing 无持续 drops the wind part entirely.
                if(this.now_wind_direction.contains("无持续")) {
                } else {
                    weather.append(this.now_wind_direction);
                    // If 级 is missing, indexOf gives -1 and substring(0, 0) adds nothing. If 级 is
                    // present, only the text through it is kept, so 3级 followed by more text
                    // becomes 3级.
                    int index = this.now_wind_power.indexOf("级");
                    this.now_wind_power.split("级");
                    weather.append(this.now_wind_power.substring(0, index + 1));
                }
            }

        } else if(mF2Item != null) {
            weather.append("晚上好，车主，小娜提醒您明天");
            weather.append(this.mF2Item.getMageTodayInfo());
        }

        return weather.toString();
    }

    public String getNowInfo() {
        StringBuffer weather = new StringBuffer();
        weather.append("当前温度" + this.now_temperature + "摄氏度,");
        weather.append("天气" + this.now_weather + ",");
        if(!TextUtils.isEmpty(this.now_wind_direction)) {
            // Unlike getMageInfo, a 无持续 direction is still spoken here, just without a power
            // level.
            if(this.now_wind_direction.contains("无持续")) {
                weather.append(this.now_wind_direction);
            } else {
                weather.append(this.now_wind_direction);
                int index = this.now_wind_power.indexOf("级");
                this.now_wind_power.split("级");
                weather.append(this.now_wind_power.substring(0, index + 1));
            }
        }
        weather.append(",空气指数:"+this.now_api+","+this.getApiString());
        weather.append(",湿度"+this.now_sd);
        return weather.toString();
    }
    /**
     * Maps now_api to a category: 0-50 优, 51-100 良, 101-200 轻度污染, 201-300 中度污染, 301-500 重度污染, and
     * anything else, negatives included, 严重污染. An empty value gives an empty string. For example,
     * 120 falls in 101-200 and gives 轻度污染.
     */
    public String getApiString(){
        String value="";
        if(TextUtils.isEmpty(this.now_api)){
        }else{

            int api=Integer.parseInt(this.now_api);
            if(api>=0&&api<=50){
                value="优";
            }else if(api>=51&&api<=100){
                value="良";
            }else if(api>=101&&api<=200){
                value="轻度污染";
            }else if(api>=201&&api<=300){
                value="中度污染";
            }else if(api>=301&&api<=500){
                value="重度污染";
            }else{
                value="严重污染";
            }
        }
        return value;
    }
    /**
     * 获得当前天气情况
     *
     * @return
     */
    public List<String> WeatherInfo() {
        // Returns four strings in speaking order: address, current conditions, today's forecast
        // and today's life index. mF1Item must be non-null, because the last two entries call into
        // it without a check.
        List<String> msg = new ArrayList<String>();
        String address = getAddress();
        msg.add(address);

        String nowWeather = getNowInfo();
        msg.add("下面为您播报当前天气情况:" + nowWeather);

        String todayWeather = this.mF1Item.getTodayInfo();
        msg.add(",继续为您播报今天天气情况:" + todayWeather);

        String lifeIndex = this.mF1Item.getLifeIndex();
        msg.add(",下面为您播报今天的生活指数:" + lifeIndex);

        return msg;
    }
}
