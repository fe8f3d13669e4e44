/*
 * Holds one forecast day (day and night weather, wind, temperatures, icon names and a set of
 * life-index texts) and renders it as display or spoken Chinese text. It travels as a Parcelable
 * nested inside WeatherInfo. getTime labels the day relative to today using VeDate. getTianQi,
 * getFengLi and getFengXiang build short compact strings, while getMageTodayInfo and getTodayInfo
 * build full sentences. Several methods treat a wind direction containing 无持续 as having no steady
 * wind, and they cut wind power text at its first 级.
 */
package com.lanraria.Weather;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Calendar;

public class WeatherItem implements Parcelable {
    /**
     * getTime reads the last two characters as the day of month and the two before them as the
     * month, so this must end in at least four digits.
     */
    public String day="";// 日期
    public String day_air_temperature="";// 白天气温"9",
    public String day_weather="";// 白天天气
    public String day_wind_direction="";// 白天风向
    public String day_wind_power="";// 白天风力
    /**
     * The sentence builders join day and night temperatures as day到night, and any minus sign there
     * becomes 零下.
     */
    public String night_air_temperature="";// 晚上气温
    public String night_weather="";// 晚上天气
    public String night_wind_direction="";// 晚上风向
    public String night_wind_power="";// 晚上风力
    public String weekday="";// 星期
    public String day_weather_pic="";// 白天天气图标
    public String night_weather_pic="";// 夜间天气图标
    //lifeIndex
    public String beautyText="";// 美容指数:无需特意防晒。
    public String beautyTitle="";// 美容指数
    public String beautyMessage="";// 无需特意防晒。
    public String clothesText="";// 穿衣指数:较凉，请注意防寒保暖。
    public String clothesTitle="";// 穿衣指数
    public String clothesMessage="";// 较凉，请注意防寒保暖。
    public String coldText="";// 感冒指数:易感冒，气温低，感冒机率高，要注意保暖防寒。
    public String coldTitle="";// 感冒指数
    public String coldMessage="";// 易感冒，气温低，感冒机率高，要注意保暖防寒。
    public String comfortText="";// 舒适指数:舒适度一般，但有降水会使人感觉不舒适，推荐您在家中适当放松。
    public String comfortTitle="";// 舒适指数
    public String comfortMessage="";// 舒适度一般，但有降水会使人感觉不舒适，推荐您在家中适当放松。
    public String lassText="";// 晨练指数:较适宜晨练，外出运动时，在准备工作后，再开始活动。
    public String lassTitle="";// 晨练指数
    public String lassMessage="";// 较适宜晨练，外出运动时，在准备工作后，再开始活动。
    public String wash_carText="";// 洗车指数:不宜洗车，有降水，雨水和泥水会弄脏爱车。
    public String wash_carTitle="";// 洗车指数
    public String wash_carMessage="";// 不宜洗车，有降水，雨水和泥水会弄脏爱车。
    public String uvText="";// 紫外线指数:照射时间在5-20分钟之间，外出时，请注意采取适当的防护措施。
    public String uvTitle="";// 紫外线指数
    public String uvMessage="";// 照射时间在5-20分钟之间，外出时，请注意采取适当的防护措施。
    public String travelText="";// 旅游指数:雨水和太阳交相辉映，出门旅游要注意防雨准备。
    public String travelTitle="";// 旅游指数
    public String travelMessage="";// 雨水和太阳交相辉映，出门旅游要注意防雨准备。
    public String sportsText="";// 运动指数:既来之则安之，还是在家里运动运动吧。
    public String sportsTitle="";// 运动指数
    public String sportsMessage="";// 既来之则安之，还是在家里运动运动吧。

    public WeatherItem() {
    }
    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly. The day field is written
        // first.
        dest.writeString(this.day);
        dest.writeString(this.day_air_temperature);
        dest.writeString(this.day_weather);
        dest.writeString(this.day_wind_direction);
        dest.writeString(this.day_wind_power);
        dest.writeString(this.night_air_temperature);
        dest.writeString(this.night_weather);
        dest.writeString(this.night_wind_direction);
        dest.writeString(this.night_wind_power);
        dest.writeString(this.weekday);
        dest.writeString(this.day_weather_pic);
        dest.writeString(this.night_weather_pic);
        dest.writeString(this.beautyText);
        dest.writeString(this.beautyTitle);
        dest.writeString(this.beautyMessage);
        dest.writeString(this.clothesText);
        dest.writeString(this.clothesTitle);
        dest.writeString(this.clothesMessage);
        dest.writeString(this.coldText);
        dest.writeString(this.coldTitle);
        dest.writeString(this.coldMessage);
        dest.writeString(this.comfortText);
        dest.writeString(this.comfortTitle);
        dest.writeString(this.comfortMessage);
        dest.writeString(this.lassText);
        dest.writeString(this.lassTitle);
        dest.writeString(this.lassMessage);
        dest.writeString(this.wash_carText);
        dest.writeString(this.wash_carTitle);
        dest.writeString(this.wash_carMessage);
        dest.writeString(this.uvText);
        dest.writeString(this.uvTitle);
        dest.writeString(this.uvMessage);
        dest.writeString(this.travelText);
        dest.writeString(this.travelTitle);
        dest.writeString(this.travelMessage);
        dest.writeString(this.sportsText);
        dest.writeString(this.sportsTitle);
        dest.writeString(this.sportsMessage);
    }

    /**
     * Reads the 39 strings in the same order writeToParcel wrote them, and a mismatch would shift
     * every later field.
     */
    public WeatherItem(Parcel in) {
        this.day = in.readString();
        this.day_air_temperature = in.readString();
        this.day_weather = in.readString();
        this.day_wind_direction = in.readString();
        this.day_wind_power = in.readString();
        this.night_air_temperature = in.readString();
        this.night_weather = in.readString();
        this.night_wind_direction = in.readString();
        this.night_wind_power = in.readString();
        this.weekday = in.readString();
        this.day_weather_pic = in.readString();
        this.night_weather_pic = in.readString();
        this.beautyText = in.readString();
        this.beautyTitle = in.readString();
        this.beautyMessage = in.readString();
        this.clothesText = in.readString();
        this.clothesTitle = in.readString();
        this.clothesMessage = in.readString();
        this.coldText = in.readString();
        this.coldTitle = in.readString();
        this.coldMessage = in.readString();
        this.comfortText = in.readString();
        this.comfortTitle = in.readString();
        this.comfortMessage = in.readString();
        this.lassText = in.readString();
        this.lassTitle = in.readString();
        this.lassMessage = in.readString();
        this.wash_carText = in.readString();
        this.wash_carTitle = in.readString();
        this.wash_carMessage = in.readString();
        this.uvText = in.readString();
        this.uvTitle = in.readString();
        this.uvMessage = in.readString();
        this.travelText = in.readString();
        this.travelTitle = in.readString();
        this.travelMessage = in.readString();
        this.sportsText = in.readString();
        this.sportsTitle = in.readString();
        this.sportsMessage = in.readString();
    }

    /**
     * WeatherInfo's readParcelable uses this to rebuild nested items through the Parcel
     * constructor.
     */
    public static final Creator<WeatherItem> CREATOR = new Creator<WeatherItem>() {
        public WeatherItem createFromParcel(Parcel source) {
            return new WeatherItem(source);
        }

        public WeatherItem[] newArray(int size) {
            return new WeatherItem[size];
        }
    };
    /**
     * 当前天气week
     *
     * @return
     */
    public  String getTime() {
        // time1 is split on '-' and its third part is read as today's day of month, so
        // VeDate.getStringDateShort must return year, month and day separated by dashes.
        String time1=VeDate.getStringDateShort();
        String time2=this.day;
        int time1_t=Integer.parseInt(time1.split("-")[2]);
        int time2_t=Integer.parseInt(time2.substring(time2.length() - 2, time2.length()));
        // time3_t is the month, taken from the two characters before the day. parseInt drops
        // leading zeros, so 03 prints as 3.
        int time3_t=Integer.parseInt(time2.substring(time2.length() - 4, time2.length() - 2));
        String time_str="";
        int index=time2_t-time1_t;
        // A negative gap means the item's day falls in the next month, so the length of the
        // current month is added. Example: today is day 30 of a 31-day month and the item's day is
        // 01, so index = 1 - 30 = -29, plus 31 gives 2, which is labeled 后天.
        if(index<0){
            Calendar c=Calendar.getInstance();
            // The calendar is set to day 1 of today's year and month. The parsed month is 1-based,
            // hence the minus one for Calendar's 0-based months.
            c.set(Integer.parseInt(time1.split("-")[0]), Integer.parseInt(time1.split("-")[1]) - 1, 1);
            index+=c.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        if(index==0){
            time_str="今天";
        }else if(index==1){
            time_str="明天";
        }else if(index==2){
            time_str="后天";
        }else{
            // Gaps of three or more days fall back to a weekday name computed from the item's own
            // day string.
            time_str=VeDate.dayForWeek(this.day);
        }
        // Returns the label and month/day on two lines, with neither number padded by zeros.
        return time_str+"\n"+time3_t+"/"+time2_t;
    }

    public String getTianQi() {
        StringBuffer weather = new StringBuffer();

        // Gives day weather, then 转, then night weather, so 晴 and 多云 give 晴转多云. When the day
        // weather is empty, only the night weather is returned. The 转 is added even when both
        // halves match.
        if(!TextUtils.isEmpty(this.day_weather)) {
            weather.append(this.day_weather);
            weather.append("转" + this.night_weather);
        } else {
            weather.append(this.night_weather);
        }

        return weather.toString();
    }

    public String getFengLi() {
        StringBuffer weather = new StringBuffer();
        if(TextUtils.isEmpty(this.day_wind_direction)&&this.day_wind_direction.contains("无持续")&&TextUtils.isEmpty(this.night_wind_direction)&&!this.night_wind_direction.contains("无持续")){
        }else{
            // Each half adds its power only when both power and direction are present and the
            // direction lacks 无持续, cut after the first 级. Example: day 3级 and night 4级 give 3级转4级.
            // With no day half the result is just 4级, because 转 is added only after existing text.
            if(!TextUtils.isEmpty(this.day_wind_power)&&!TextUtils.isEmpty(this.day_wind_direction)) {
                if(this.day_wind_direction.contains("无持续")) {
                } else {
                    int index = this.day_wind_power.indexOf("级");
                    weather.append(this.day_wind_power.substring(0, index + 1));
                }
            }

            if(!TextUtils.isEmpty(this.night_wind_power)&&!TextUtils.isEmpty(this.night_wind_direction)) {
                if(this.night_wind_direction.contains("无持续")) {
                } else {
                    int index = this.night_wind_power.indexOf("级");
                    weather.append((weather.length() > 0 ? "转" : "") + this.night_wind_power.substring(0, index + 1));
                }
            }
        }
        return weather.toString();
    }

    public String getFengXiang() {
        StringBuffer weather = new StringBuffer();
        // A day direction containing 无持续 is spoken as 微风.
        if(!TextUtils.isEmpty(this.day_wind_direction)){
            if(this.day_wind_direction.contains("无持续")) {
                weather.append("微风");
            } else {
                weather.append(this.day_wind_direction);
            }
        }
        // The night direction is added after 转 only when it differs from the day's, so identical
        // directions are spoken once. A night 无持续 adds 转微风 only when the day direction lacks 无持续,
        // so calm is not repeated after a calm day.
        if(!TextUtils.isEmpty(this.night_wind_direction)&&!this.night_wind_direction.equals(this.day_wind_direction)) {
            if(!this.night_wind_direction.contains("无持续")){
                weather.append("转"+this.night_wind_direction);
            } else {
                if(this.night_wind_direction.contains("无持续")&&!this.day_wind_direction.contains("无持续")){
                    weather.append("转微风");
                }
            }
        }
        return weather.toString();
    }
    public String getBeauty() {
        return this.beautyText;
    }
    /**
     * 生活指数
     *
     * @return
     */
    public String getLifeIndex() {
        // Joins the nine Text fields with newlines, with none after the last. An empty field still
        // leaves a blank line.
        StringBuffer weather = new StringBuffer();
        weather.append(this.beautyText + "\n");
        weather.append(this.clothesText + "\n");
        weather.append(this.coldText + "\n");
        weather.append(this.comfortText + "\n");
        weather.append(this.lassText + "\n");
        weather.append(this.wash_carText + "\n");
        weather.append(this.uvText + "\n");
        weather.append(this.travelText + "\n");
        weather.append(this.sportsText);
        return weather.toString();
    }


    public String getMageTodayInfo() {

        StringBuffer weather = new StringBuffer();
        weather.append("天气");
        // The null checks cover fields read back as null from a Parcel. An empty day_weather is
        // not null, so it adds nothing here, and the night weather then follows 转 if it differs.
        if(this.day_weather != null) {
            weather.append(this.day_weather);
        } else {
            weather.append(this.night_weather);
        }

        if(this.day_weather != null && this.night_weather != null) {
            if(!this.day_weather.equals(this.night_weather)) {
                weather.append("转" + this.night_weather);
            }
        }
        String qw=this.day_air_temperature + "到" + this.night_air_temperature + "摄氏度";
        // replaceAll turns every minus sign into 零下, so day -3 and night 5 give 零下3到5摄氏度.
        weather.append(",气温 "+qw.replaceAll("-", "零下"));
        if(!TextUtils.isEmpty(this.day_wind_direction)){
            // A direction containing 无持续 adds no wind text to this sentence.
            if(this.day_wind_direction.contains("无持续")) {
            } else {
                weather.append(",白天" + this.day_wind_direction);
                // Power is split at the first 级: the part through 级 is the level, and the rest
                // follows ,风速. If 级 is absent, index is -1, so the level is empty and the whole
                // power string becomes the speed.
                int index = this.day_wind_power.indexOf("级");
                this.day_wind_power.split("级");
                weather.append(this.day_wind_power.substring(0, index + 1) + ",风速" + this.day_wind_power.substring(index + 1, this.day_wind_power.length()));
            }
        }
        // Night wind follows the same rules as day wind, prefixed with 夜晚.
        if(!TextUtils.isEmpty(this.night_wind_direction)){
            if(this.night_wind_direction.contains("无持续")) {
            } else {
                weather.append(",夜晚" + this.night_wind_direction);
                int index = this.night_wind_power.indexOf("级");
                this.night_wind_power.split("级");
                weather.append(this.night_wind_power.substring(0, index + 1) + ",风速" + this.night_wind_power.substring(index + 1, this.night_wind_power.length()));
            }
        }
        return weather.toString();
    }
    /**
     * 今天天气情况
     *
     * @return
     */
    public String getTodayInfo() {

        // Builds the same sentence as getMageTodayInfo, but opens with 今天白天到夜间, and here a 无持续
        // direction is still spoken, only without level or speed.
        StringBuffer weather = new StringBuffer();
        weather.append("今天白天到夜间,");
        if(this.day_weather != null) {
            weather.append(this.day_weather);
        } else {
            weather.append(this.night_weather);
        }

        if(this.day_weather != null && this.night_weather != null) {
            if(!this.day_weather.equals(this.night_weather)) {
                weather.append("转" + this.night_weather);
            }
        }

        String qw=this.day_air_temperature + "到" + this.night_air_temperature + "摄氏度";
        weather.append(",气温 "+qw.replaceAll("-", "零下"));
        // Day wind adds ,白天 and the direction. The level and speed follow only for a direction
        // without 无持续, split at the first 级 as in getMageTodayInfo.
        if(!TextUtils.isEmpty(this.day_wind_direction)) {
            if(this.day_wind_direction.contains("无持续")) {
                weather.append(",白天" + this.day_wind_direction);
            } else {
                weather.append(",白天" + this.day_wind_direction);
                int index = this.day_wind_power.indexOf("级");
                this.day_wind_power.split("级");
                weather.append(this.day_wind_power.substring(0, index + 1) + ",风速" + this.day_wind_power.substring(index + 1, this.day_wind_power.length()));
            }
        }

        if(!TextUtils.isEmpty(this.night_wind_direction)){
            if(this.night_wind_direction.contains("无持续")) {
                weather.append(",夜晚" + this.night_wind_direction);
            } else {
                weather.append(",夜晚" + this.night_wind_direction);
                int index = this.night_wind_power.indexOf("级");
                this.night_wind_power.split("级");
                weather.append(this.night_wind_power.substring(0, index + 1) + ",风速" + this.night_wind_power.substring(index + 1, this.night_wind_power.length()));
            }

        }

        return weather.toString();
    }
}
