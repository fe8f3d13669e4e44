/*
 * Builds the main settings screen, which has a header and a non-scrolling list of entries. The
 * header shows the user's avatar, name and signature, and tapping it opens the user centre.
 * onViewCreated binds the views and installs a SettingAdapter, then initData fills the adapter and
 * header before onClick attaches the listeners. Each list entry carries its index in the string
 * array as its id, and that id, not the row position, picks both its icon in getRes and the page
 * it opens. The Bluetooth entry is left out when the device reports no Bluetooth feature.
 */
package ea.fragment;

import UMeng.UMengRecordManager;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanraria.bluetooth.BleTools;

import data.SharedPre.SharedPreferencesUtil;

import downloadprovider.providers.downloads.ui.DownloadList;

import ea.adpter.SettingAdapter;
import ea.base.EAFragment;
import ea.base.FragmentIntent;
import ea.utils.SettingItem;
import ea.view.NoScrollListView;

import lanraria.hear.R;

import utils.ImageTools;

public class F_SettingMage extends EAFragment
{

	NoScrollListView mListView;
	LinearLayout mUser;

	ImageView userIcon = null;
	TextView userName;
	TextView userNameQM;
	SettingAdapter mAdapter = null;
	ImageTools mTools = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.setting_layout, container,false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mUser = (LinearLayout) view.findViewById(R.id.load);
		userIcon = (ImageView) view.findViewById(R.id.icon);
		userName = (TextView) view.findViewById(R.id.name);
		userNameQM = (TextView) view.findViewById(R.id.name_qm);
		mListView = (NoScrollListView) view.findViewById(R.id.listview);
		mAdapter = new SettingAdapter(getEAActivity());
		mListView.setAdapter(mAdapter);

		((TextView)view.findViewById(R.id.title)).setText("设置");
		ImageView left=(ImageView)view.findViewById(R.id.left_icon);
		left.setVisibility(View.VISIBLE);
		left.setImageResource(R.drawable.search_back_bg_selector);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// initData fills mAdapter and the header views bound above, so it must run after them.
		initData();
		onClick();
	}

	private void onClick()
	{
		mUser.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				startFragment(F_Setting_UserCenter.class);
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id)
			{
				// Dispatch uses the item's stored id rather than its row position, because a
				// skipped Bluetooth entry shifts later rows. With Bluetooth hidden, row position 4
				// holds id 5 and opens the offline map list. Ids outside 0..7 match no case and do
				// nothing.
				int index=((SettingItem) mAdapter.getItem(position)).id;
				switch(index)
				{
					case 0://系统
						startFragment(F_Setting_System.class);
						break;
					case 1://模式
						startFragment(F_Setting_Voice.class);
						break;
					case 2://导航
						startFragment(F_Setting_Navi.class);
						break;
					case 3://音乐
						startFragment(F_Setting_Music.class);
						break;
					case 4://蓝牙
						startFragment(F_Setting_Bluetooth.class);
						break;
					case 5://离线地图
						// The offline map page is a DownloadList started through a FragmentIntent
						// rather than by class.
						FragmentIntent intent=new FragmentIntent(DownloadList.class);
						startFragment(intent);
						break;
					case 6://帮助

						startFragment(F_Speech_help.class);
						break;
					case 7://关于
						startFragment(F_Setting_About.class);
						break;
				}
			}
		});
	}



	private void initData() {
		String[] itemName = getEAActivity().getResources().getStringArray(
				R.array.setting);

		int index=0;


		// Read once before the loop. When it is false, the entry whose name equals the Bluetooth
		// settings label is skipped.
		boolean bluetoothCode=BleTools.GetBluetooth_feature(getActivity());


	   for (String name : itemName)
	   {
		   if(bluetoothCode)
		   {
			   int resID=getRes(index);
			   SettingItem item=new SettingItem();
			   item.iconRes=resID;
			   item.name=name;
			   item.isCheck=true;
			   item.isShowCheck=false;
			   // id keeps the array index even when an earlier entry was skipped, so it stays in
			   // step with getRes and the click switch.
			   item.id=index;
			   mAdapter.addItem(item);
		   }
		   else if(!bluetoothCode)
		   {
			   if(!"蓝牙设置".equals(name))
			   {
				   int resID=getRes(index);
				   SettingItem item=new SettingItem();
				   item.iconRes=resID;
				   item.name=name;
				   item.isCheck=true;
				   item.isShowCheck=false;
				   item.id=index;
				   mAdapter.addItem(item);
			   }
		   }

		   // Incremented for every name, skipped or not, so the indexes after the Bluetooth entry
		   // are not renumbered.
		   index++;
	   }

		// One refresh after all items are added.
		mAdapter.notifyDataSetChanged();

		mTools = new ImageTools();
		// When no stored head bitmap is found, the header keeps the image from the layout.
		Bitmap bitmap = mTools.getheadBitmap();
		if (bitmap != null) {
			userIcon.setImageBitmap(bitmap);
		}
        SharedPreferencesUtil util=new SharedPreferencesUtil(getEAActivity());
		// A null or empty stored name shows the unregistered text instead. The signature below
		// follows the same rule with its own fallback text.
		if(!TextUtils.isEmpty(util.getUserName()))
        {
            userName.setText(util.getUserName());
        }else
        {
            userName.setText("未注册");
        }
        if(!TextUtils.isEmpty(util.getUserQm()))
        {
            userNameQM.setText("签名:"+util.getUserQm());
        }
        else
        {
            userNameQM.setText("签名未设置");
        }
	}

	/**
	 * Maps an array index to its menu icon. Any index outside 0..7, such as a ninth array entry,
	 * gets 0, which Android never uses as a resource id.
	 */
	private int getRes(int type)
	{
		int resId=0;
		switch(type)
		{
		case 0:
			resId=R.drawable.setting_system;
			break;
		case 1:
			resId=R.drawable.setting_voice_avatar;
			break;
		case 2:
			resId=R.drawable.setting_navi;
			break;
		case 3:
			resId=R.drawable.setting_music;
			break;
		case 4:
			resId=R.drawable.setting_blu;
			break;
		case 5:
			resId=R.drawable.setting_down;
			break;
		case 6:
			resId=R.drawable.setting_spech;
			break;
		case 7:
			resId=R.drawable.setting_about;
			break;
        default:break;
		}
		return resId;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key down is never consumed. The back key is handled on key up instead, which goes back a
		// page and reports the event as consumed.
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			ret = true;
		} 
		return ret;
	}

	@Override
	public void onResume(){
		super.onResume();
		// Starts the page record under this fragment's name. onPause ends it with the same name,
		// so the two strings must stay matched.
		UMengRecordManager.getInstance().onPageStart("F_SettingMage"); 
	}
	
	@Override
	public void onPause(){
		super.onPause();
		UMengRecordManager.getInstance().onPageEnd("F_SettingMage");
	}
}
