/*
 * Shows a music settings screen of five labelled on/off switches and keeps each switch in step
 * with a stored preference. After the layout is inflated, onViewCreated looks up the five rows,
 * hides each row's icon, then calls initData to set the labels and load the saved states, and only
 * afterwards calls onClick to attach listeners. From then on every toggle writes its new state
 * straight back through SharedPreferencesUtil. The back icon or the back key leaves the screen.
 */
package ea.fragment;

import UMeng.UMengRecordManager;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import data.SharedPre.SharedPreferencesUtil;

import ea.base.EAFragment;
import ea.view.NoScrollListView;

import lanraria.hear.R;

public class F_Setting_Music extends EAFragment{
	ImageView iv_title_back;
	RelativeLayout ll_system, ll_music, ll_backup, ll_come, ll_screen;
	ImageView iv_system_icon, iv_music_icon, iv_backup_icon, iv_come_icon, iv_screen_icon;
	TextView tv_system_text, tv_music_text, tv_backup_text, tv_come_text, tv_screen_text;
	
	Switch st_system, st_music, st_backup, st_come, st_screen;
	NoScrollListView mListView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.setting_music_layout, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		iv_title_back = (ImageView) view.findViewById(R.id.left_icon);
		iv_title_back.setVisibility(View.VISIBLE);
		iv_title_back.setImageResource(R.drawable.search_back_bg_selector);
		((TextView) view.findViewById(R.id.title)).setText("音乐设置");
		
		ll_system = (RelativeLayout)view.findViewById(R.id.system);
		ll_music = (RelativeLayout)view.findViewById(R.id.music);
		ll_backup = (RelativeLayout)view.findViewById(R.id.backup);
		ll_come = (RelativeLayout)view.findViewById(R.id.come);
		ll_screen = (RelativeLayout)view.findViewById(R.id.screen);
		
		// Every row reuses the same item_icon, item_text and checkbox ids, so each lookup searches
		// inside its own row; searching the whole view would resolve every id to the first
		// matching child.
		iv_system_icon = (ImageView) ll_system.findViewById(R.id.item_icon);
		iv_system_icon.setVisibility(View.GONE);
		iv_music_icon = (ImageView) ll_music.findViewById(R.id.item_icon);
		iv_music_icon.setVisibility(View.GONE);
		iv_backup_icon = (ImageView) ll_backup.findViewById(R.id.item_icon);
		iv_backup_icon.setVisibility(View.GONE);
		iv_come_icon = (ImageView) ll_come.findViewById(R.id.item_icon);
		iv_come_icon.setVisibility(View.GONE);
		iv_screen_icon = (ImageView) ll_screen.findViewById(R.id.item_icon);
		iv_screen_icon.setVisibility(View.GONE);

		tv_system_text = (TextView) ll_system.findViewById(R.id.item_text);
		tv_music_text = (TextView) ll_music.findViewById(R.id.item_text);
		tv_backup_text = (TextView) ll_backup.findViewById(R.id.item_text);
		tv_come_text = (TextView) ll_come.findViewById(R.id.item_text);
		tv_screen_text = (TextView) ll_screen.findViewById(R.id.item_text);

		st_system = (Switch) ll_system.findViewById(R.id.checkbox);
		st_music = (Switch) ll_music.findViewById(R.id.checkbox);
		st_backup = (Switch) ll_backup.findViewById(R.id.checkbox);
		st_come = (Switch) ll_come.findViewById(R.id.checkbox);
		st_screen = (Switch) ll_screen.findViewById(R.id.checkbox);
		// initData must run before onClick: the switches get their saved state while no listener
		// is attached, so loading them does not write the same values back.
		initData();
		onClick();
	}
	
	private void initData(){
		tv_system_text.setText("进入应用默认播放");
		tv_music_text.setText("进入音乐默认播放");
		tv_backup_text.setText("收听的音乐默认收藏");
		tv_come_text.setText("启动音乐默认播放上一次歌曲");
		tv_screen_text.setText("只显示大于500KB的音乐文件");
		
		// Each switch reads its own stored flag, in the same row order as the labels above:
		// system, music, backup, come, screen.
		SharedPreferencesUtil mPreferencesUtil = new SharedPreferencesUtil(getEAActivity());
		st_system.setChecked(mPreferencesUtil.getMusicSystem());
		st_music.setChecked(mPreferencesUtil.getMusicMusic());
		st_backup.setChecked(mPreferencesUtil.getMusicBackUp());
		st_come.setChecked(mPreferencesUtil.getMusicCome());
		st_screen.setChecked(mPreferencesUtil.getMusicScreen());
	}
	
	/**
	 * Attaches all listeners and is called once from onViewCreated after initData. Each switch
	 * handler builds a fresh SharedPreferencesUtil and saves isChecked through that switch's own
	 * setter, so toggling the screen row changes only the value that getMusicScreen later returns.
	 */
	public void onClick(){
		iv_title_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		st_system.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferencesUtil mPreferencesUtil = new SharedPreferencesUtil(getEAActivity());
				mPreferencesUtil.setMusicSystem(isChecked);
			}
		});
		st_music.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferencesUtil mPreferencesUtil = new SharedPreferencesUtil(getEAActivity());
				mPreferencesUtil.setMusicMusic(isChecked);
			}
		});
		st_backup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferencesUtil mPreferencesUtil = new SharedPreferencesUtil(getEAActivity());
				mPreferencesUtil.setMusicBackUp(isChecked);
			}
		});
		st_come.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferencesUtil mPreferencesUtil = new SharedPreferencesUtil(getEAActivity());
				mPreferencesUtil.setMusicCome(isChecked);
			}
		});
		st_screen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferencesUtil mPreferencesUtil = new SharedPreferencesUtil(getEAActivity());
				mPreferencesUtil.setMusicScreen(isChecked);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key presses are not consumed on the way down; the back key is handled in onKeyUp
		// instead.
		return false;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean f = false;
		switch (keyCode) {
		// Only the back key is handled: it triggers onBackPressed and returns true to mark the
		// event consumed, while any other key returns false.
		case KeyEvent.KEYCODE_BACK:{
			onBackPressed();
			f = true;
			break;
		}
		default:
			break;
		}
		return f;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The page name here must match the one passed in onPause so the analytics manager can
		// pair the start and end of this screen.
		UMengRecordManager.getInstance().onPageStart("F_Setting_Music");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		UMengRecordManager.getInstance().onPageEnd("F_Setting_Music");
	}
}
