/*
 * Shows a system-settings screen with two switch rows, for weather and traffic announcements,
 * above a list of three rows whose detail text comes from stored preferences. Tapping a list row
 * records its position in mClickIndex and opens either a choice dialog or a seek-bar dialog, with
 * this fragment as the callback. The callbacks onItemClick and onSeekBar read mClickIndex to
 * decide which setting the result belongs to. They then save it and hand a rebuilt row back to the
 * adapter. Switch changes are written to preferences as soon as they happen.
 */
package ea.fragment;

import UMeng.UMengRecordManager;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import data.SharedPre.SharedPreferencesUtil;

import ea.adpter.ListItemAdapter;
import ea.base.EAFragment;
import ea.dialog.D_List;
import ea.dialog.D_Progress_SeekBar;
import ea.dialog.linstener.DialogListLinstener;
import ea.utils.SettingItem;
import ea.view.NoScrollListView;

import lanraria.hear.R;

public class F_Setting_System extends EAFragment implements
		DialogListLinstener {
	
	ImageView iv_back;
	NoScrollListView mListView = null;
	ListItemAdapter mAdapter = null;
	/**
	 * Holds this fragment so the anonymous list listener can pass it to dialogs as their callback.
	 */
	DialogListLinstener mLinstener;
	Switch st_weather;
	Switch st_traffic;
	ImageView iv_weather;
	ImageView iv_traffic;
	TextView tv_weather;
	TextView tv_Traffic;
	
	/**
	 * Index of the last tapped list row, set before a dialog opens and read by the dialog
	 * callbacks, which receive only the chosen position or value.
	 */
	int mClickIndex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View mView = inflater.inflate(R.layout.setting_system_layout, container, false);

		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		// Assigned before initOnClick so every dialog built there gets a non-null callback.
		mLinstener = this;
		
		// Both switch rows reuse one row layout, so their children are found inside each row's
		// view by the same ids.
		final View weatherView = view.findViewById(R.id.weather);
		iv_weather = (ImageView)weatherView.findViewById(R.id.item_icon);
		st_weather = (Switch)weatherView.findViewById(R.id.checkbox);
		tv_weather = (TextView)weatherView.findViewById(R.id.item_text);
		final View trafficView = view.findViewById(R.id.traffic);
		iv_traffic = (ImageView)trafficView.findViewById(R.id.item_icon);
		st_traffic = (Switch)trafficView.findViewById(R.id.checkbox);
		tv_Traffic = (TextView)trafficView.findViewById(R.id.item_text);
		
		final TextView tv_title = (TextView)view.findViewById(R.id.title);
		tv_title.setText("系统设置");
		
		iv_back = (ImageView)view.findViewById(R.id.left_icon);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setImageResource(R.drawable.search_back_bg_selector);
		mListView = (NoScrollListView)view.findViewById(R.id.listview);
		mAdapter = new ListItemAdapter(getEAActivity());
		mListView.setAdapter(mAdapter);
		
		initData();

		initOnClick();

	}
	
	public void initData(){

		iv_weather.setVisibility(View.GONE);
		tv_weather.setText("播报天气预报");
		SharedPreferencesUtil mSharedPreferencesUtil=new SharedPreferencesUtil(getEAActivity());
		// The switches are set here, before initOnClick attaches their change listeners, so this
		// initial state is not written back to preferences.
		st_weather.setChecked(mSharedPreferencesUtil.getSystemWeather());
		
		iv_traffic.setVisibility(View.GONE);
		tv_Traffic.setText("应用启动开启路况播报");
		st_traffic.setChecked(mSharedPreferencesUtil.getSystemTraffic());

		// One row per R.array.setting_system entry, in the order getDetail reads them.
		String[] names = getResources().getStringArray(R.array.setting_system);
		for (int i = 0; i < names.length; i++) {
			SettingItem item = new SettingItem();
			item.name = names[i];
			// getDetail returns null for any index above 2, so extra array entries would show no
			// detail.
			item.detail = getDetail(i);
			mAdapter.addItem(item);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Maps a row index to its detail text. Index 0 looks up the stored page index in
	 * system_default_page, 1 is the stored volume as a decimal string, and 2 looks up the stored
	 * theme index in colors. For example, a stored page of 1 yields the second page name.
	 */
	public String getDetail(int type){
		
		String res = null;
		SharedPreferencesUtil mSharedPreferencesUtil=new SharedPreferencesUtil(getEAActivity());
		
		switch (type) {
		case 0:
			String name[] = getResources().getStringArray(R.array.system_default_page);
			// The stored index is used directly as an array position, so it must lie within the
			// array's length.
			res = name[mSharedPreferencesUtil.getSystemPage()];
			break;
		case 1:
			res = "" + mSharedPreferencesUtil.getSystemVolume();
			break;
		case 2:
			String color[] = getResources().getStringArray(R.array.colors);
			res = color[mSharedPreferencesUtil.getSystemTheme()];
			break;
		}
		
		return res;
	}
	
	public void initOnClick() {
		
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Kept because the dialog result arrives later through the listener callbacks,
				// which do not say which row opened the dialog.
				mClickIndex = position;
				D_List d_list;
				D_Progress_SeekBar d_progress;
				String name[];
				int res[];
				
				switch (position) {
				case 0:
					
					name = getResources().getStringArray(R.array.system_default_page);
					// Marks the current choice: every entry stays 0 except the stored index. For
					// example, three pages with a stored index of 2 give {0, 0, checkbox_checked}.
					res = new int[name.length];
					res[new SharedPreferencesUtil(getEAActivity()).getSystemPage()] = R.drawable.checkbox_checked;
					
					d_list = new D_List();
					d_list.setTitle("应用默认首页");
					d_list.OnListener(mLinstener);
					d_list.addList(name, res);
					d_list.show(getFragmentManager(), "SystemPage");
					
					break;
				case 1:
					
					AudioManager audioManager = (AudioManager)getEAActivity().getSystemService(Context.AUDIO_SERVICE);  

					// The stream maximum is passed with the stored volume so the seek bar's range
					// matches the value that onSeekBar later applies with setStreamVolume.
					int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  

					SharedPreferencesUtil mSharedPreferencesUtil = new SharedPreferencesUtil(getEAActivity());
					
					d_progress = new D_Progress_SeekBar();
					d_progress.setTitle("音量设置");
					d_progress.setListener(mSharedPreferencesUtil.getSystemVolume(),maxVolume,mLinstener);
					d_progress.show(getFragmentManager(), "SystemVolume");
					
					break;
				case 2:
					
					name = getResources().getStringArray(R.array.colors);
					res = new int[name.length];
					res[new SharedPreferencesUtil(getEAActivity()).getSystemTheme()] = R.drawable.checkbox_checked;
					
					d_list = new D_List();
					d_list.setTitle("系统皮肤");
					d_list.OnListener(mLinstener);
					d_list.addList(name, res);
					d_list.show(getFragmentManager(), "SystemTheme");
					
					break;
				}
				
			}
		});
		
		st_weather.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each toggle is persisted immediately, and no list row changes.
				SharedPreferencesUtil mSharedPreferencesUtil=new SharedPreferencesUtil(getEAActivity());
				mSharedPreferencesUtil.setSystemWeather(isChecked);
			}
		});
		st_traffic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferencesUtil mSharedPreferencesUtil=new SharedPreferencesUtil(getEAActivity());
				mSharedPreferencesUtil.setSystemTraffic(isChecked);
			}
		});

	}
	
	
	/**
	 * Receives a choice from a D_List. mClickIndex 0 saves the default page and 2 saves the theme,
	 * while other indexes save nothing. The row's detail is then recomputed and passed to the
	 * adapter together with the row index.
	 */
	@Override
	public void onItemClick(int position) {
		
		SharedPreferencesUtil mSharedPreferencesUtil=new SharedPreferencesUtil(getEAActivity());
		String[] names=getResources().getStringArray(R.array.setting_system);
		SettingItem item=new SettingItem();
		item.name=names[mClickIndex];
		
		switch (mClickIndex) {
		case 0:
			mSharedPreferencesUtil.setSystemPage(position);
			break;
		case 2:
			mSharedPreferencesUtil.setSystemTheme(position);
			break;
		}
		// This must run after the save so that getDetail reads the new value.
		item.detail=getDetail(mClickIndex);
		mAdapter.addItem(item, mClickIndex);
		mAdapter.notifyDataSetChanged();

	}

	@Override
	public void onEditText(String edit) {
		
	}
	
	/**
	 * Acts only when the volume row opened the dialog. It updates that row's detail, stores the
	 * value, and sets the music stream to it with flags 0.
	 */
	@Override
	public void onSeekBar(int bar) {
		switch (mClickIndex) {
		case 1:
			SharedPreferencesUtil mSharedPreferencesUtil=new SharedPreferencesUtil(getEAActivity());
			String[] strings=getEAActivity().getResources().getStringArray(R.array.setting_system);
			SettingItem item=new SettingItem();
			item.name=strings[mClickIndex];
			if (mClickIndex == 1) {
				// Built from bar directly, which gives the same text that getDetail case 1 would
				// produce after the save.
				item.detail=""+bar;
				mAdapter.addItem(item, mClickIndex);
				mAdapter.notifyDataSetChanged();
				mSharedPreferencesUtil.setSystemVolume(bar);
				((AudioManager)getEAActivity().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, bar, 0);
			}
			break;
			
		}
	}

	@Override
	public void onClickButton(int... id) {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Key-down is left unhandled, because back is handled on key-up.
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		boolean isConsume =  false;
		// Back is consumed on release and routed to onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isConsume =  true;
			onBackPressed();
		}
		
		return isConsume;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The page start and end calls bracket the time this screen is visible, using the class
		// name as the page label.
		UMengRecordManager.getInstance().onPageStart("F_Setting_System");
	}

	@Override
	public void onPause() {
		super.onPause();
		UMengRecordManager.getInstance().onPageEnd("F_Setting_System");
	}
}
