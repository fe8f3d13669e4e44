/*
 * A LinearLayout that fills itself from the weather_view layout and keeps the context and
 * WeatherInfo passed to its constructor. All setup happens in the constructor, which stores both
 * arguments and looks up one image view and four text views by id. initData returns at once when
 * no context was stored.
 */
package com.lanraria.Weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lanraria.hear.R;

public class WeatherView extends LinearLayout implements View.OnClickListener{

    Context mContext;
    WeatherInfo mInfo;

    ImageView iv_back;
    TextView tv_address, tv_now_weather, tv_today_weather, tv_life_index;


    /**
     * Both arguments are stored before inflation, so mInfo and mContext are set by the time any
     * view reference exists.
     */
    public WeatherView(Context context,WeatherInfo info) {
        super(context);
        mInfo =info;
        mContext =context;

        // Inflated with this LinearLayout as root, so the layout tree is attached to it by
        // this call. The fields below point into that tree.
        View view = LayoutInflater.from(context).inflate(R.layout.weather_view, this);
        iv_back = (ImageView)view.findViewById(R.id.title_back);
        tv_address = (TextView)view.findViewById(R.id.addressDeatil);
        tv_now_weather= (TextView)view.findViewById(R.id.nowWeather);
        tv_today_weather= (TextView)view.findViewById(R.id.todayWeather);
        tv_life_index= (TextView)view.findViewById(R.id.lifeindex);
    }

    public void initData(){
        if (mContext==null){
            return;
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }
}
