/*
 * Shows a detail page for one WeatherInfo passed in the fragment intent under "Weather": address,
 * current and today texts, a list of life-index cards and forecast rows for days two to seven. The
 * same texts are queued in mSoundList and read aloud one at a time, with initData playing the head
 * and each completion callback with code 4099 playing the next head. The back icon or back key
 * finishes the page, and onDestroyView empties the queue and detaches the listener. The arrow icon
 * toggles the serven block and scrolls to the bottom when showing it.
 */
package com.lanraria.Weather;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evleria.tts.SoundPlayer;
import com.evleria.tts.SoundPlayerControler;

import ea.adpter.WeatherListAdapter;
import ea.base.EAFragment;
import ea.base.FragmentIntent;
import ea.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

public class F_Weather extends EAFragment implements View.OnClickListener, SoundPlayer.PlayerStateListener {
	NoScrollListView mListView = null;
	WeatherListAdapter mAdapter = null;
	TextView tv_address;
	TextView tv_now_weather;
	TextView tv_today_weather;
	TextView tv_zhishu;
	LinearLayout forecastDay2;
	LinearLayout forecastDay3;
	LinearLayout forecastDay4;
	LinearLayout forecastDay5;
	LinearLayout forecastDay6;
	LinearLayout forecastDay7;
	LinearLayout serven;
	ImageView iv_back;
	ImageView iv_seven_icon;
	WeatherInfo mInfo;
	ScrollView mScrollView;
	/**
	 * Queue of texts still to speak; initData fills it once and each playback removes the head, so
	 * it only shrinks afterwards.
	 */
	List<String> mSoundList = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.weather_view, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mSoundList = new ArrayList<String>();
		tv_zhishu = (TextView) view.findViewById(R.id.zhishu);
		iv_back = (ImageView) view.findViewById(R.id.left_icon);// 返回
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setImageResource(R.drawable.search_back_bg_selector);
		TextView mTitle = (TextView) view.findViewById(R.id.title);
		mTitle.setText("天气预报详情");
		iv_back.setOnClickListener(this);
		tv_address = (TextView) view.findViewById(R.id.addressDeatil);
		tv_now_weather = (TextView) view.findViewById(R.id.nowWeather);
		tv_today_weather = (TextView) view.findViewById(R.id.todayWeather);
		forecastDay2 = (LinearLayout) view.findViewById(R.id.w2);
		forecastDay3 = (LinearLayout) view.findViewById(R.id.w3);
		forecastDay4 = (LinearLayout) view.findViewById(R.id.w4);
		forecastDay5 = (LinearLayout) view.findViewById(R.id.w5);
		forecastDay6 = (LinearLayout) view.findViewById(R.id.w6);
		forecastDay7 = (LinearLayout) view.findViewById(R.id.w7);
		serven = (LinearLayout) view.findViewById(R.id.seven);
		iv_seven_icon = (ImageView) view.findViewById(R.id.senvericon);
		mScrollView = (ScrollView) view.findViewById(R.id.scrollView);

		mListView = (NoScrollListView) view.findViewById(R.id.list);
		// The adapter starts empty; initData adds the cards and notifies it.
		mAdapter = new WeatherListAdapter(getEAActivity());
		mListView.setAdapter(mAdapter);
		iv_seven_icon.setOnClickListener(this);
		FragmentIntent intent = getFragmentIntent();
		// An optional APP extra is only shown as a short toast.
		String app = intent.getStringExtra("APP");
		if (app != null) {
			Toast.makeText(this.getActivity(), app, Toast.LENGTH_SHORT).show();
		}
		// The initWeather calls below read mInfo directly, so the Weather extra must be present;
		// only initData checks for null.
		mInfo = (WeatherInfo) intent.getParcelableExtra("Weather");
		initData(); // Initialize the item data;

		initWeather(forecastDay2, 2);
		initWeather(forecastDay3, 3);
		initWeather(forecastDay4, 4);
		initWeather(forecastDay5, 5);
		initWeather(forecastDay6, 6);
		initWeather(forecastDay7, 7);
		// Pairs with onClick, which shows weather_dpwn while serven is visible and weather_up
		// otherwise.
		iv_seven_icon.setImageResource(R.drawable.weather_up);

	}

	/**
	 * Speech queue order is address, current weather, today's text, the life-index heading, then
	 * each life-index pair that has both a title and a message, in the order below.
	 */
	public void initData() {
		if (mInfo != null) {
			String address = mInfo.getAddress();
			String nowWeather = mInfo.getNowInfo();
			// Shown and spoken when there is no first-day item.
			String todayWeather = "服务异常,请稍后";
			if (mInfo.mF1Item != null) {
				todayWeather = mInfo.mF1Item.getTodayInfo();
			}
			tv_address.setText(address);
			mSoundList.add(address);
			tv_now_weather.setText(nowWeather);
			mSoundList.add(nowWeather);
			tv_today_weather.setText(todayWeather);
			// Today's text is spoken with a lead-in phrase but displayed without it.
			mSoundList.add("继续为您播报今天天气情况:" + todayWeather);
			mSoundList.add("下面为您播报今天生活指数:");
			if (mInfo.mF1Item != null) {
				if (!TextUtils.isEmpty(mInfo.mF1Item.beautyTitle)
						&& !TextUtils.isEmpty(mInfo.mF1Item.beautyMessage)) {
					mAdapter.addItem(new WeatherViewItem(R.drawable.weather_hz, getResources()
							.getColor(R.color.weather_color_hz), getResources().getString(
							R.string.weather_string_hz), mInfo.mF1Item.beautyTitle,
							mInfo.mF1Item.beautyMessage));
					// Each card and its spoken pair are added together, so the list and the queue
					// follow the same order.
					mSoundList.add(mInfo.mF1Item.beautyTitle + mInfo.mF1Item.beautyMessage);
				}
				if (!TextUtils.isEmpty(mInfo.mF1Item.clothesTitle)
						&& !TextUtils.isEmpty(mInfo.mF1Item.clothesMessage)) {
					mAdapter.addItem(new WeatherViewItem(R.drawable.weather_cy, getResources()
							.getColor(R.color.weather_color_cy), getResources().getString(
							R.string.weather_string_cy), mInfo.mF1Item.clothesTitle,
							mInfo.mF1Item.clothesMessage));
					mSoundList.add(mInfo.mF1Item.clothesTitle + mInfo.mF1Item.clothesMessage);
				}
				if (!TextUtils.isEmpty(mInfo.mF1Item.coldTitle)
						&& !TextUtils.isEmpty(mInfo.mF1Item.coldMessage)) {
					mAdapter.addItem(new WeatherViewItem(R.drawable.weather_gm, getResources()
							.getColor(R.color.weather_color_gm), getResources().getString(
							R.string.weather_string_gm), mInfo.mF1Item.coldTitle,
							mInfo.mF1Item.coldMessage));
					mSoundList.add(mInfo.mF1Item.coldTitle + mInfo.mF1Item.coldMessage);
				}
				if (!TextUtils.isEmpty(mInfo.mF1Item.wash_carTitle)
						&& !TextUtils.isEmpty(mInfo.mF1Item.wash_carMessage)) {
					mAdapter.addItem(new WeatherViewItem(R.drawable.weather_xc, getResources()
							.getColor(R.color.weather_color_xc), getResources().getString(
							R.string.weather_string_xc), mInfo.mF1Item.wash_carTitle,
							mInfo.mF1Item.wash_carMessage));
					mSoundList.add(mInfo.mF1Item.wash_carTitle + mInfo.mF1Item.wash_carMessage);
				}
				if (!TextUtils.isEmpty(mInfo.mF1Item.uvTitle)
						&& !TextUtils.isEmpty(mInfo.mF1Item.uvMessage)) {
					mAdapter.addItem(new WeatherViewItem(R.drawable.weather_zwx, getResources()
							.getColor(R.color.weather_color_zwx), getResources().getString(
							R.string.weather_string_zwx), mInfo.mF1Item.uvTitle,
							mInfo.mF1Item.uvMessage));
					mSoundList.add(mInfo.mF1Item.uvTitle + mInfo.mF1Item.uvMessage);
				}
				if (!TextUtils.isEmpty(mInfo.mF1Item.travelTitle)
						&& !TextUtils.isEmpty(mInfo.mF1Item.travelMessage)) {
					mAdapter.addItem(new WeatherViewItem(R.drawable.weather_lx, getResources()
							.getColor(R.color.weather_color_ly), getResources().getString(
							R.string.weather_string_ly), mInfo.mF1Item.travelTitle,
							mInfo.mF1Item.travelMessage));
					mSoundList.add(mInfo.mF1Item.travelTitle + mInfo.mF1Item.travelMessage);
				}
				// Notified once after all cards have been added.
				mAdapter.notifyDataSetChanged();
			}
			// Address, current, today and heading entries are always queued, so four entries means
			// no life-index pair was added and the heading label is hidden; the spoken heading
			// stays queued.
			if (mSoundList.size() == 4){
				tv_zhishu.setVisibility(View.GONE);
			}
			// Speaks the first entry now and removes it. The rest are taken from the head of the
			// list in onPlayerStatChanged, which the player calls once this page listens to it. Only
			// the spoken copy gets the "重度" replacement; the displayed text is unchanged.
			SoundPlayerControler.getInstance().setPlayerStateListener(this);
			SoundPlayerControler.getInstance().playInThread(3,
					mSoundList.get(0).replace("重度", "众度"), -1L, true);
			mSoundList.remove(0);
		}
	}

	/**
	 * Fills one forecast row from the day item chosen by index; the shown calls pass only 2 to 7,
	 * and an index outside 1 to 7 or a null item leaves the row's views as inflated.
	 */
	private void initWeather(LinearLayout layout, int index) {
		TextView tv_time = (TextView) layout.findViewById(R.id.time);
		TextView tv_tianqi = (TextView) layout.findViewById(R.id.tianqi);
		TextView tv_wendu = (TextView) layout.findViewById(R.id.temperature);
		TextView tv_fengxiang = (TextView) layout.findViewById(R.id.fengxiang);
		TextView tv_fengli = (TextView) layout.findViewById(R.id.fengli);
		ImageView day_icon = (ImageView) layout.findViewById(R.id.dayicon);
		ImageView night_icon = (ImageView) layout.findViewById(R.id.nighticon);
		WeatherItem item = null;
		switch (index) {
		case 1:
			item = mInfo.mF1Item;
			break;
		case 2:
			item = mInfo.mF2Item;
			break;
		case 3:
			item = mInfo.mF3Item;
			break;
		case 4:
			item = mInfo.mF4Item;
			break;
		case 5:
			item = mInfo.mF5Item;
			break;
		case 6:
			item = mInfo.mF6Item;
			break;
		case 7:
			item = mInfo.mF7Item;
			break;
		default:
			break;
		}
		if (item != null) {
			day_icon.setImageResource(WeatherIcon.getWeatherDayIcon(item.day_weather_pic));
			night_icon.setImageResource(WeatherIcon.getWeatherDayIcon(item.night_weather_pic));
			tv_time.setText(item.getTime());
			tv_tianqi.setText(item.getTianQi());
			// Example: values 25 and 18 render as "25℃～18℃".
			tv_wendu.setText(item.day_air_temperature + "℃～" + item.night_air_temperature + "℃");
			tv_fengxiang.setText(item.getFengXiang());
			// Visibility is set on both paths, so the wind force view is hidden only when the text
			// is empty.
			if (TextUtils.isEmpty(item.getFengLi())) {
				tv_fengli.setVisibility(View.GONE);
			} else {
				tv_fengli.setVisibility(View.VISIBLE);
				tv_fengli.setText(item.getFengLi());
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back icon and the arrow icon register this listener.
		switch (v.getId()) {
		case R.id.left_icon:
			finish();
			break;
		case R.id.senvericon:
			if (serven.getVisibility() == View.VISIBLE) {
				iv_seven_icon.setImageResource(R.drawable.weather_up);
				serven.setVisibility(View.GONE);
			} else {
				iv_seven_icon.setImageResource(R.drawable.weather_dpwn);
				serven.setVisibility(View.VISIBLE);
				// Posting defers the scroll to a later message on the main looper, after the
				// visibility change has had a layout pass, so fullScroll reaches the new bottom.
				new Handler().post(new Runnable(){
					@Override
					public void run() {
						mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		// Emptying the queue and removing the listener stop further entries from being started
		// after the view is gone; an entry already playing is not stopped here.
		mSoundList.clear();
		SoundPlayerControler.getInstance().setPlayerStateListener(null);
		super.onDestroyView();
	}

	@Override
	public void onUserActive() {
		super.onUserActive();
	}

	@Override
	public void onUserLeave() {
		super.onUserLeave();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key downs are not consumed; the back key is handled on key up.
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return false;
	}

	@Override
	public void onPlayerStatChanged(int code) {
		switch (code) {
		// Each completion starts exactly one next entry, so the queue drains in order and stops
		// when empty; other codes are ignored.
		case 4099:
			// 播报完成后继续播报下一条
			if (!mSoundList.isEmpty()) {
				SoundPlayerControler.getInstance().playInThread(3,
						mSoundList.get(0).replace("重度", "众度"), -1L, true);
				mSoundList.remove(0);
			}
			break;
		default:
			break;
		}
	}

}
