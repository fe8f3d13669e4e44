/*
 * Shows a navigation settings screen that combines four on/off switches with a list of four choice
 * rows, each kept in step with a stored preference. The switches are loaded in initData and then
 * saved on every toggle. Each list row gets its text from getIndex, which reads the stored value,
 * and from getNavi, which turns that value into a label. Tapping a row records its position in
 * mClickIndex and opens either a pick-one D_List or a D_Edit text dialog, with this fragment as
 * the listener. The dialog answers through onItemClick or onEditText, which use mClickIndex to
 * decide which setting to save and which row to redraw.
 */
package ea.fragment;

import UMeng.UMengRecordManager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import data.SharedPre.SharedPreferencesUtil;

import ea.adpter.ListItemAdapter;
import ea.base.EAFragment;
import ea.dialog.D_Edit;
import ea.dialog.D_List;
import ea.dialog.linstener.DialogListLinstener;
import ea.utils.SettingItem;
import ea.view.NoScrollListView;

import lanraria.hear.R;

public class F_Setting_Navi extends EAFragment implements DialogListLinstener{
	ImageView iv_title_back;
	RelativeLayout ll_traffic, ll_trafficbar, ll_camera, ll_routeimage;
	ImageView iv_traffic_icon, iv_trafficbar_icon, iv_camera_icon, iv_routeimage_icon;
	TextView tv_traffic_text, tv_trafficbar_text, tv_camera_text, tv_routeimage_text;
	
	Switch st_traffic, st_trafficbar, st_camera, st_routeimage;
	NoScrollListView mListView;
	
	ListItemAdapter mAdapter = null;
	/**
	 * Set to this fragment in onViewCreated so that the anonymous list click handler can hand the
	 * fragment to dialogs as their DialogListLinstener.
	 */
	DialogListLinstener mLinstener = null;
	/**
	 * Position of the list row last tapped, set on every row click and read by the dialog
	 * callbacks. A later row click overwrites it, so a callback always refers to the most recently
	 * tapped row.
	 */
	int mClickIndex = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.setting_navi_layout, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mLinstener = this;
		
		iv_title_back = (ImageView) view.findViewById(R.id.left_icon);
		iv_title_back.setVisibility(View.VISIBLE);
		iv_title_back.setImageResource(R.drawable.search_back_bg_selector);
		((TextView) view.findViewById(R.id.title)).setText("导航设置");
		
		ll_traffic = (RelativeLayout)view.findViewById(R.id.traffic);
		ll_trafficbar = (RelativeLayout)view.findViewById(R.id.trafficbar);
		ll_camera = (RelativeLayout)view.findViewById(R.id.camera);
		ll_routeimage = (RelativeLayout)view.findViewById(R.id.routeimage);
		
		iv_traffic_icon = (ImageView) ll_traffic.findViewById(R.id.item_icon);
		iv_traffic_icon.setVisibility(View.GONE);
		iv_trafficbar_icon = (ImageView) ll_trafficbar.findViewById(R.id.item_icon);
		iv_trafficbar_icon.setVisibility(View.GONE);
		iv_camera_icon = (ImageView) ll_camera.findViewById(R.id.item_icon);
		iv_camera_icon.setVisibility(View.GONE);
		iv_routeimage_icon = (ImageView) ll_routeimage.findViewById(R.id.item_icon);
		iv_routeimage_icon.setVisibility(View.GONE);

		tv_traffic_text = (TextView) ll_traffic.findViewById(R.id.item_text);
		tv_trafficbar_text = (TextView) ll_trafficbar.findViewById(R.id.item_text);
		tv_camera_text = (TextView) ll_camera.findViewById(R.id.item_text);
		tv_routeimage_text = (TextView) ll_routeimage.findViewById(R.id.item_text);

		st_traffic = (Switch) ll_traffic.findViewById(R.id.checkbox);
		st_trafficbar = (Switch) ll_trafficbar.findViewById(R.id.checkbox);
		st_camera = (Switch) ll_camera.findViewById(R.id.checkbox);
		st_routeimage = (Switch) ll_routeimage.findViewById(R.id.checkbox);
		mListView = (NoScrollListView) view.findViewById(R.id.listview);
		// The adapter must exist before initData runs, because initData fills it with one item per
		// navigation setting.
		mAdapter = new ListItemAdapter(getEAActivity());
		mListView.setAdapter(mAdapter);
		// As with the switches, initData sets the saved states before onClick attaches listeners,
		// so loading them saves nothing.
		initData();
		onClick();
	}
	
	private void initData(){
		SharedPreferencesUtil mPreferencesUtil = new SharedPreferencesUtil(getEAActivity());
		tv_traffic_text.setText(R.string.navi_setting_traffic);
		tv_trafficbar_text.setText(R.string.navi_setting_trafficbar);
		tv_camera_text.setText(R.string.navi_setting_camera);
		tv_routeimage_text.setText(R.string.navi_setting_routeimage);

		st_traffic.setChecked(mPreferencesUtil.getTraffic());
		st_trafficbar.setChecked(mPreferencesUtil.getTrafficBar());
		st_camera.setChecked(mPreferencesUtil.getCamera());
		st_routeimage.setChecked(mPreferencesUtil.getRouteImage());

		// Row i of setting_navi is paired with type i in getIndex and getNavi, so the resource
		// array's order must match the switch cases: skin, route, start mode, simulated speed.
		// Example: with a stored speed of 60, row 3 shows "60km/h".
		int index = 0;
		String[] mArray = getEAActivity().getResources().getStringArray(R.array.setting_navi);
		for (String string : mArray) {
			SettingItem mItem = new SettingItem();
			mItem.name = string;
			mItem.detail = getNavi(index, getIndex(index));
			index++;
			mAdapter.addItem(mItem);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Returns the stored value for setting types 0 to 3. For types 0 to 2 this is a position in
	 * the option array; for type 3 it is the simulated speed itself. Any other type yields 0.
	 */
	public int getIndex(int type){
		SharedPreferencesUtil mPreferencesUtil = new SharedPreferencesUtil(getEAActivity());
		int result = 0;
		switch (type) {
		case 0:
			result = mPreferencesUtil.getSettingNaviPifu();
			break;
		case 1:
			result = mPreferencesUtil.getSettingPath();
			break;
		case 2:
			result = mPreferencesUtil.getSettingNaviMode();
			break;
		case 3:
			result = mPreferencesUtil.getSettingnaviSpeech();
			break;

		default:
			break;
		}
		return result;
	}
	
	/**
	 * Turns a stored value into row text. For types 0 to 2, index is used directly as a position
	 * in the matching string array, so it must lie within that array's length or the lookup throws
	 * ArrayIndexOutOfBoundsException. Type 3 just appends the unit, and any other type gives an
	 * empty string.
	 */
	public String getNavi(int type, int index){
		String result = "";
		switch (type) {
		case 0:{              //导航皮肤设置
			String[] namelist = getResources().getStringArray(R.array.navi_theme_mode);
			result = namelist[index];
			break;
		}
		case 1:{               //导航路径设置
			String[] namelist = getResources().getStringArray(R.array.navi_path_mode);
			result = namelist[index];
			break;
		}
		case 2:{               //导航启动模式设置
			String[] namelist = getResources().getStringArray(R.array.navi_mode);
			result = namelist[index];
			break;
		}
		case 3:{               //模拟导航速度设置
			result = index + "km/h";
			break;
		}	

		default:
			break;
		}
		return result;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	private void onClick(){
		iv_title_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stored before any dialog opens, because onItemClick and onEditText receive only
				// the chosen value and use this to know which setting it belongs to.
				mClickIndex = position;
				
				switch (position) {
				case 0:{             //导航皮肤设置
					String[] namelist = getResources().getStringArray(R.array.navi_theme_mode);
					// The icon array starts as all zeros, and only the slot at the stored
					// selection gets the checked drawable, which marks the current choice.
					// Example: a stored skin of 1 with three names gives {0, checked, 0}.
					int[] iconlist = new int[namelist.length];
					SharedPreferencesUtil mPreferencesUtil = new SharedPreferencesUtil(getEAActivity());
					iconlist[mPreferencesUtil.getSettingNaviPifu()] = R.drawable.checkbox_checked;
					D_List mList = new D_List();
					mList.OnListener(mLinstener);
					mList.setTitle("导航皮肤设置");
					mList.addList(namelist, iconlist);
					mList.show(getChildFragmentManager(), "NaviPiFu");
					break;
				}
				case 1:{             //导航规划方式
					String[] namelist = getResources().getStringArray(R.array.navi_path_mode);
					int[] iconlist = new int[namelist.length];
					SharedPreferencesUtil mPreferencesUtil = new SharedPreferencesUtil(getEAActivity());
					iconlist[mPreferencesUtil.getSettingPath()] = R.drawable.checkbox_checked;
					D_List mList = new D_List();
					mList.OnListener(mLinstener);
					mList.setTitle("导航规划方式");
					mList.addList(namelist, iconlist);
					mList.show(getChildFragmentManager(), "NaviPath");
					break;
				}
				case 2:{              //导航启动模式
					String[] namelist = getResources().getStringArray(R.array.navi_mode);
					int[] iconlist = new int[namelist.length];
					SharedPreferencesUtil mPreferencesUtil = new SharedPreferencesUtil(getEAActivity());
					iconlist[mPreferencesUtil.getSettingNaviMode()] = R.drawable.checkbox_checked;
					D_List mList = new D_List();
					mList.OnListener(mLinstener);
					mList.setTitle("导航启动模式");
					mList.addList(namelist, iconlist);
					mList.show(getChildFragmentManager(), "NaviMode");
					break;
				}
				case 3:{             //模拟导航速度设置
					// The speed is entered as free text, with the current value shown as the hint;
					// the answer arrives in onEditText.
					D_Edit mDialogEdit = new D_Edit();
					mDialogEdit.setTitle("模拟导航速度设置");
					mDialogEdit.setOkText("确定");
					mDialogEdit.setCanelText("取消");
					mDialogEdit.setOnClickItem(mLinstener);
					SharedPreferencesUtil mPreferencesUtil = new SharedPreferencesUtil(getEAActivity());
					mDialogEdit.setHiniText(mPreferencesUtil.getSettingnaviSpeech()+"");
					mDialogEdit.show(getChildFragmentManager(), "NaviSpeech");
					break;
				}
				default:
					break;
				}
			}
		});
		// Each switch saves its new state at once through its own setter.
		st_traffic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferencesUtil mPreferencesUtil = new SharedPreferencesUtil(getEAActivity());
				mPreferencesUtil.setTraffic(isChecked);
			}
		});
		st_trafficbar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferencesUtil mPreferencesUtil = new SharedPreferencesUtil(getEAActivity());
				mPreferencesUtil.setTrafficBar(isChecked);
			}
		});
		st_camera.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferencesUtil mPreferencesUtil = new SharedPreferencesUtil(getEAActivity());
				mPreferencesUtil.setCamera(isChecked);
			}
		});
		st_routeimage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferencesUtil mPreferencesUtil = new SharedPreferencesUtil(getEAActivity());
				mPreferencesUtil.setRouteImage(isChecked);
			}
		});
	}
	
	/**
	 * Callback from the D_List dialogs with the chosen position. It first rebuilds the tapped
	 * row's item with the new label and passes it to the adapter at mClickIndex, then saves
	 * position under the matching setting. Nothing is saved here for row 3, since that row uses
	 * the text dialog. Example: choosing position 2 after tapping row 1 shows the third name in
	 * navi_path_mode and saves 2 as the route setting.
	 */
	@Override
	public void onItemClick(int position) {
		SharedPreferencesUtil mPreferencesUtil = new SharedPreferencesUtil(getEAActivity());
		String[] array = getEAActivity().getResources().getStringArray(R.array.setting_navi);
		SettingItem mItem = new SettingItem();
		mItem.name = array[mClickIndex];
		mItem.detail = getNavi(mClickIndex, position);
		mAdapter.addItem(mItem, mClickIndex);
		mAdapter.notifyDataSetChanged();

		switch (mClickIndex) {
		case 0:{             //导航皮肤设置
			mPreferencesUtil.setSettingNaviPifu(position);
			break;
		}
		case 1:{               //导航路径设置
			mPreferencesUtil.setSettingNaviPath(position);
			break;
		}
		case 2:{               //导航启动模式设置
			mPreferencesUtil.setSettingNaviMode(position);
			break;
		}

		default:
			break;
		}
	}
	
	/**
	 * Callback from the D_Edit dialog, which ignores empty text and handles only row 3. If the
	 * text does not parse as an int, parseInt throws and the catch skips the rest, so neither the
	 * stored speed nor the row changes. The row shows the text as typed, so "080" is saved as 80
	 * but displayed as "080km/h".
	 */
	@Override
	public void onEditText(String edit) {
		if(!TextUtils.isEmpty(edit)){
			SharedPreferencesUtil mPreferencesUtil = new SharedPreferencesUtil(getEAActivity());
			String[] array = getEAActivity().getResources().getStringArray(R.array.setting_navi);
			SettingItem mItem = new SettingItem();
			mItem.name = array[mClickIndex];
			
			switch (mClickIndex) {
			case 3:{
				try {
					mPreferencesUtil.setSettingSpeech(Integer.parseInt(edit));
					mItem.detail = edit + "km/h";
					mAdapter.addItem(mItem, mClickIndex);
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			default:
				break;
			}
		}
	}

	@Override
	public void onSeekBar(int bar) {
		
	}

	@Override
	public void onClickButton(int... id) {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Down events are left unconsumed; the back key is acted on in onKeyUp.
		return false;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean f = false;
		switch (keyCode) {
		// The back key runs onBackPressed and reports the event as consumed, while other keys
		// return false.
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
		// This name must equal the one passed to onPageEnd in onPause so the analytics manager can
		// pair the page visit.
		UMengRecordManager.getInstance().onPageStart("F_Setting_Navi");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		UMengRecordManager.getInstance().onPageEnd("F_Setting_Navi");
	}
}
