/*
 * Shows and edits a user profile: avatar, nickname, signature, mail, phone, WeChat, homepage,
 * gender and age, all read from and written to SharedPreferencesUtil. Each row click sets the type
 * field and opens a D_Edit text dialog or a D_List choice dialog, with this fragment as the
 * listener. onItemClick and onEditText then switch on type to update the matching view and
 * preference. Avatar images go through ImageTools: the fragment registers with its hashCode as a
 * tag and forwards activity results to it. It accepts bitmaps in onCallBack only when that tag
 * matches.
 */
package ea.fragment;

import UMeng.UMengRecordManager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import data.SharedPre.SharedPreferencesUtil;

import ea.base.EAFragment;
import ea.dialog.D_Edit;
import ea.dialog.D_List;
import ea.dialog.linstener.DialogListLinstener;

import lanraria.hear.R;

import utils.ImageTools;

//用户中心设置
public class F_Setting_UserCenter extends EAFragment implements
		ImageTools.ImageToolsCallBack, DialogListLinstener,View.OnClickListener {

	ImageTools mImageTools;
	RelativeLayout ly_head;
	RelativeLayout ly_nam;
	RelativeLayout ly_yx;
	RelativeLayout ly_tel;
	RelativeLayout ly_wx;
	RelativeLayout ly_zy;
	RelativeLayout ly_xb;
	RelativeLayout ly_nl;
	LinearLayout ly_qm;
	
	TextView tv_name;
	TextView tv_yx;
	TextView tv_tel;
	TextView tv_wx;
	TextView tv_zy;
	TextView tv_xb;
	TextView tv_nl;
	TextView tv_qm;
	
	ImageView iv_head;
	ImageView iv_back;
	/**
	 * Field code for the pending dialog: 0 avatar, 1 name, 2 signature, 3 mail, 4 phone, 5 WeChat,
	 * 6 homepage, 7 gender, 8 age. It is set on each click before the dialog opens.
	 */
	int type = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.setting_usercenter,
				container, false);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The empty listener makes the root view clickable, so touches on blank areas are consumed
		// here rather than passing to views beneath the fragment.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		mImageTools = new ImageTools();
		// The hashCode passed here is compared in onCallBack, so only bitmaps tagged for this
		// fragment instance are shown.
		mImageTools.setTools(this, hashCode());
		
		ly_head = (RelativeLayout)view.findViewById(R.id.headportrait);
		ly_nam = (RelativeLayout)view.findViewById(R.id.ly_name);
		ly_yx = (RelativeLayout)view.findViewById(R.id.ly_yx);
		ly_tel = (RelativeLayout)view.findViewById(R.id.ly_tel);
		ly_wx = (RelativeLayout)view.findViewById(R.id.ly_wx);
		ly_zy = (RelativeLayout)view.findViewById(R.id.ly_zy);
		ly_xb = (RelativeLayout)view.findViewById(R.id.ly_xb);
		ly_nl = (RelativeLayout)view.findViewById(R.id.ly_nl);
		ly_qm=(LinearLayout)view.findViewById(R.id.ly_qm);
		ly_head.setOnClickListener(this);
		ly_nam.setOnClickListener(this);
		ly_yx.setOnClickListener(this);
		ly_tel.setOnClickListener(this);
		ly_wx.setOnClickListener(this);
		ly_zy.setOnClickListener(this);
		ly_xb.setOnClickListener(this);
		ly_qm.setOnClickListener(this);
		ly_nl.setOnClickListener(this);
		
		tv_name = (TextView)view.findViewById(R.id.name);
		tv_qm=(TextView)view.findViewById(R.id.qm);
		tv_yx = (TextView)view.findViewById(R.id.yx);
		tv_tel = (TextView)view.findViewById(R.id.tel);
		tv_wx = (TextView)view.findViewById(R.id.wx);
		tv_zy = (TextView)view.findViewById(R.id.zy);
		tv_xb = (TextView)view.findViewById(R.id.xb);
		tv_nl = (TextView)view.findViewById(R.id.nl);
		
		iv_head = (ImageView)view.findViewById(R.id.icon);
		iv_back = (ImageView)view.findViewById(R.id.title_back);
		iv_back.setOnClickListener(this);
		
		initData();
		
	}
	
	public void initData(){

		// A saved head bitmap replaces the layout's image only when ImageTools returns one.
		Bitmap bitmap = mImageTools.getheadBitmap();
		if (bitmap != null) {
			iv_head.setImageBitmap(bitmap);
		}
		
		SharedPreferencesUtil mSharedPreferencesUtil=new SharedPreferencesUtil(getEAActivity());
		tv_name.setText(mSharedPreferencesUtil.getUserName());
		// The signature view is made visible only when a non-empty signature is stored; otherwise
		// it keeps its inflated visibility.
		if(!TextUtils.isEmpty(mSharedPreferencesUtil.getUserQm())){
			tv_qm.setVisibility(View.VISIBLE);
			tv_qm.setText(mSharedPreferencesUtil.getUserQm());
		}
		tv_yx.setText(mSharedPreferencesUtil.getUserMail());
		tv_tel.setText(mSharedPreferencesUtil.getUserTel());
		tv_wx.setText(mSharedPreferencesUtil.getUserWx());
		tv_zy.setText(mSharedPreferencesUtil.getUserZy());
		// Gender is stored as an int: 0 shows male and any other value shows female.
		int id=mSharedPreferencesUtil.getUserXb();
		if(id==0){
			tv_xb.setText("男");
		}else{
			tv_xb.setText("女");
		}
		tv_nl.setText(mSharedPreferencesUtil.getUserNL());
		// A stored icon value of -1 gets the male placeholder as its background.
		if (mSharedPreferencesUtil.getUserIcon()==-1) {
			iv_head.setBackgroundResource(R.drawable.iv_male);
		}
	}
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.title_back:
			finish();
			break;
		case R.id.headportrait:
			type = 0;
			SharedPreferencesUtil mSharedPreferencesUtil=new SharedPreferencesUtil(getEAActivity());
			D_List list = new D_List();
			list.OnListener(this);
			list.setTitle("头像");
			// Position 0 is camera and 1 is gallery, matching onItemClick case 0. The res array is
			// left all zeros, so no entry is checked.
			String name[] = { "照相","选择图库"};
			int res[] = new int[2];
			list.addList(name,res);
			
			list.show(getFragmentManager(), "UserCenter_HeadPortrait");
			break;
		case R.id.ly_name:
			type = 1;
			showDialog("昵称",new SharedPreferencesUtil(getEAActivity()).getUserName());
			break;
		case R.id.ly_qm:
			type=2;
			showDialog("签名",new SharedPreferencesUtil(getEAActivity()).getUserQm());
			break;
		case R.id.ly_yx:
			type = 3;
			showDialog("邮箱",new SharedPreferencesUtil(getEAActivity()).getUserMail());
			break;
		case R.id.ly_tel:
			type = 4;
			showDialog("电话",new SharedPreferencesUtil(getEAActivity()).getUserTel());
			break;
		case R.id.ly_wx:
			type = 5;
			showDialog("微信",new SharedPreferencesUtil(getEAActivity()).getUserWx());
			break;
		case R.id.ly_zy:
			type = 6;
			showDialog("主页",new SharedPreferencesUtil(getEAActivity()).getUserZy());
			break;
		case R.id.ly_xb:
			type = 7;
			mSharedPreferencesUtil=new SharedPreferencesUtil(getEAActivity());
			list = new D_List();
			list.OnListener(this);
			list.setTitle("性别");
			name = new String[]{"男","女"};
			int id=mSharedPreferencesUtil.getUserXb();
			res = new int[2];
			// The stored gender index gets the checkmark. For example, id 1 gives {0,
			// checkbox_checked}.
			res[id] = R.drawable.checkbox_checked;
			list.addList(name,res);
			list.show(getFragmentManager(), "UserCenter_XB");
			break;
		case R.id.ly_nl:
			type = 8;
			showDialog("年龄",new SharedPreferencesUtil(getEAActivity()).getUserNL());
			break;
			
		}
	}
	/**
	 * Opens a text dialog with the stored value as its hint. The result returns through
	 * onEditText, which uses type to pick the field. Every field's dialog uses the same fragment
	 * tag.
	 */
	public void showDialog(String title,String text) {

		D_Edit edit = new D_Edit();
		edit.setCanelText("取消");
		edit.setOnClickItem(this);
		edit.setOkText("确定");
		edit.setTitle(title);
		edit.setHiniText(text);
		edit.show(getFragmentManager(), "UserCenter_Name");
	}

	@Override
	public void onItemClick(int position) {
		// Only types 0 and 7 open list dialogs, so other types are ignored here.
		switch (type) {
		case 0:
			if (position == 1) {
				mImageTools.choseHeadImageFromGallery(this, getEAActivity());
			} else {
				mImageTools.choseHeadImageFromCameraCapture(this,
						getEAActivity());
			}
			break;
		case 7:
			SharedPreferencesUtil mSharedPreferencesUtil=new SharedPreferencesUtil(getEAActivity());
			// The view is updated directly from position instead of re-reading the preference.
			mSharedPreferencesUtil.setUserXb(position);//0表示男，1表示女
			if(position==0){
			tv_xb.setText("男");
			}else{
				tv_xb.setText("女");
			}
			break;
		}
	}

	@Override
	public void onEditText(String edit) {
		// Empty input is ignored, so an edit dialog never clears a field. Non-empty text updates
		// both the view and the preference for the current type.
		if (!TextUtils.isEmpty(edit)) {
			SharedPreferencesUtil mSharedPreferencesUtil=new SharedPreferencesUtil(getEAActivity());
			switch (type) {
			case 1:
				tv_name.setText(edit);
				mSharedPreferencesUtil.setUserName(edit);
				break;
			case 2:
				tv_qm.setVisibility(View.VISIBLE);
				tv_qm.setText(edit);
				mSharedPreferencesUtil.setUserQm(edit);
				break;
				
			case 3:
				tv_yx.setText(edit);
				mSharedPreferencesUtil.setUserMail(edit);
				break;
			case 4:
				tv_tel.setText(edit);
				mSharedPreferencesUtil.setUserTel(edit);
				break;
			case 5:
				tv_wx.setText(edit);
				mSharedPreferencesUtil.setUserWX(edit);
				break;
			case 6:
				tv_zy.setText(edit);
				mSharedPreferencesUtil.setUserZy(edit);
				break;
			case 8:
				tv_nl.setText(edit);
				mSharedPreferencesUtil.setUserNL(edit);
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
	public void onCallBack(Bitmap bitmap, int type) {
		if (bitmap == null) {
			return;
		}

		// Bitmaps tagged for another ImageTools user are dropped, as are null results.
		if (type != hashCode()) {
			return;
		}
		iv_head.setImageBitmap(bitmap);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// ImageTools gets the first chance at the result. Only when it reports false is the result
		// passed to the superclass.
		if (!mImageTools.onActivityResult(this, requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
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
		// The page start and end calls bracket the visible time of this screen, using the class
		// name as the label.
		UMengRecordManager.getInstance().onPageStart("F_Setting_UserCenter");
	}

	@Override
	public void onPause() {
		super.onPause();
		UMengRecordManager.getInstance().onPageEnd("F_Setting_UserCenter");
	}
}
