/*
 * Shows the listening screen while speech recognition runs, and turns each recognition result into
 * the next screen. Each time the fragment becomes active it registers itself with the
 * application's speech tools; those tools report the volume level to onVolume and the final
 * FragmentIntent to onResult. gotoIntent routes the result by its "operation" and "operationType"
 * extras. Some results open an activity or fragment straight away; the rest fill an
 * F_Speech_Results intent with a title, detail text, address, button captions and an OK flag.
 * Navigation to a named place instead starts an asynchronous POI search, which stores keyWord and
 * cityCode in fields that mHandler later reads when SearchUtils posts its outcome.
 */
package ea.fragment;

import UMeng.UMengRecordManager;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import camera.ui.F_CameraOld;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.lanraria.PakageInfoProvider.PakageInfoProvider;
import com.lanraria.navi.autonavi.tools.SearchUtils;
import com.lanraria.tools.AddressInfo;
import com.lanraria.voice.SpeechListener;
import com.lanraria.voice.executive.Executive;

import data.SharedPre.SharedPreferencesUtil;

import ea.EAApplication;
import ea.activity.XMLY_Act;
import ea.base.EAFragment;
import ea.base.FragmentIntent;
import ea.geocoder.GeocoderListener;
import ea.poi.EAPoiItem;

import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

import telephone.ContactTools;

import ximalaya.XMLY_Factory_Manager;

public class F_Speech_Input extends EAFragment implements SpeechListener, GeocoderListener{
/**
 * voiceant shows the image for the current volume level, and voiceon carries the rotating
 * animation started in onResume and cleared in onPause.
 */
ImageView voiceant=null;
ImageView voiceon=null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.speechrecorfing, container,false);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		voiceant=(ImageView)view.findViewById(R.id.voiceant);
		
		voiceant.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		// SearchUtils is built here with mHandler as its reply channel, so doSearchQuery works
		// only after the view exists.
		mSearchUtil = new SearchUtils(getEAActivity(),this,mHandler);
		voiceon=(ImageView)view.findViewById(R.id.voiceon);
		// Eight level images: onVolume maps a volume value to levels 1 through 8 and reads
		// micImages[level - 1].
		micImages=new Drawable[]{
				this.getResources().getDrawable(R.drawable.speech1),
				this.getResources().getDrawable(R.drawable.speech2),
				this.getResources().getDrawable(R.drawable.speech3),
				this.getResources().getDrawable(R.drawable.speech4),
				this.getResources().getDrawable(R.drawable.speech5),
				this.getResources().getDrawable(R.drawable.speech6),
				this.getResources().getDrawable(R.drawable.speech7),
				this.getResources().getDrawable(R.drawable.speech8)};
	}
	
	@Override
	public void onUserLeave() {
		super.onUserLeave();
	}

	@Override
	public void onUserActive() {
		super.onUserActive();
		// init runs on every activation so that this fragment becomes the speech listener again
		// after another screen has used the speech tools.
		EAApplication.self.getSpeechTools().init(this);
		EAApplication.self.setKey_ok_free(false);
		XMLY_Factory_Manager.getManager().hideView();
	}
	
	private Drawable[] micImages;  
	@Override
	public void onVolume(int voice) {
		// Volume 0 clears the image; any other value is bucketed by the upper bounds 1, 3, 6, 8,
		// 10, 12 and 15, and anything above 15 gets level 8. For example, voice 7 fails the tests
		// for 1, 3 and 6, passes voice<=8, gives index 4 and shows micImages[3]. A negative value
		// falls into the first bucket.
		if(voice==0){
			voiceant.setImageDrawable(null);
		}else{
			int  index=0;
			if(voice<=1){
				index=1;
			}else if(voice<=3){
				index=2;
			}else if (voice<=6){
				index=3;
			}else if (voice<=8){
				index=4;
			}else if (voice<=10){
				index=5;
			}else if (voice<=12){
				index=6;
			}else if (voice<=15){
				index=7;
			}else{
				index=8;
			}
			
			voiceant.setImageDrawable(micImages[index-1]);
		}
	}
	
	@Override
	public void onResult(FragmentIntent intent) {
		Log.d("speech_input", " input 0");
		// A null result closes the screen, and finish also stops the speech tools.
		if (intent==null) {
			finish();
		}else{
			Log.d("speech_input", " input 3");
			gotoIntent(intent);
		}
	}
	
	private void gotoIntent(FragmentIntent intent){
		    Log.d("speech_input", " input 1 ");
			// The checks run in this order: NETPROGRAMOPEN, then "end", then operationType. If
			// operationType is missing (-1), none of the branches applies and the fragment stays
			// open without finishing.
			String operation=intent.getStringExtra("operation");
			if(operation!=null&&operation.equals("NETPROGRAMOPEN")){//打开网络电台
				Intent intent2=new Intent(getEAActivity(),XMLY_Act.class);
				intent2.putExtra("action", 1);
				getEAActivity().startActivity(intent2);
				finish();
				return;
			}
			Log.d("speech_input", " input 11");
			if (!TextUtils.isEmpty(operation)&&operation.equals("end")) {
				finish();
				return;
			}
			Log.d("speech_input", " input 12 ");
			int operationType=intent.getIntExtra("operationType", -1);
			if(operationType!=-1){
				Log.d("speech_input", " input 1 3");
				Log.e("hm", "语音指令，返回数据---"+operationType);
				FragmentIntent mIntent=new FragmentIntent(F_Speech_Results.class);
				mIntent.putExtra("speech_type",operationType);
				mIntent.putExtra("operation",operation);
				// These defaults reach the shared tail after the switch, where they become the
				// F_Speech_Results extras; isOK becomes btn_ok, which tells whether OK has an
				// action.
				String msg="";
				String msgtitle="";
				String address="";
				String ok=null;
				String back=null;
				boolean isOK=false;
				switch (operationType) {
				// A spoken number takes precedence over a spoken name. When the number matches no
				// contact, the title shows the raw number and the detail text stays empty.
				case 1005://拨打电话
					String code=intent.getStringExtra("phonecode");
					String name=intent.getStringExtra("phonename");
					if(code==null&&name==null){
						msg="小娜不懂您说的是什么,请重新说。";
						isOK=false;
						break;
					}
					if(code!=null){
						String phonename=ContactTools.getContactName(getEAActivity(), code);
						if(phonename==null){
							msgtitle="即将打电话给"+code;
						}else{
							msgtitle="即将打电话给"+phonename;
							msg="电话是("+code+")";
						}
						ok="点击OK开始拨号";
						back="点击返回取消";
						isOK=true;
						mIntent.putExtra("tel_code", code);
					}else if(name!=null){
						if(ContactTools.getPeople(getEAActivity(), name)==null){
							msg="没有找到"+name+"的电话号码,请重新确认";
							isOK=false;
						}else{
							ok="点击OK开始拨号";
							back="点击返回取消";
							isOK=true;
							msgtitle="即将打电话给"+name;
							// The number shown to the user has its spaces removed, but tel_code
							// gets the number exactly as the contact lookup returned it.
							msg="电话是("+ContactTools.getPeople(getEAActivity(), name).replace(" ","")+")";//电话号码有空格
							mIntent.putExtra("tel_code", ContactTools.getPeople(getEAActivity(), name));
							
						}
					}
					break;
				case 1006://应用控制--跳转内置相机
					// The app name is resolved through PakageInfoProvider. Camera names open
					// F_CameraOld with ClassType 1, and the music name opens XMLY_Act; both return
					// before the shared tail. An app_operation that matches no branch leaves the
					// default texts and isOK false.
					String app_status=intent.getStringExtra("app_status");
					String nameY=intent.getStringExtra("app_name");
					String name2=PakageInfoProvider.getInterface().getAppName(nameY);
					String app_operation=intent.getStringExtra("app_operation");
					
					if (!TextUtils.isEmpty(name2)&&(name2.equals("相机")||name2.equals("照相")
							||name2.equals("拍照"))) {
							FragmentIntent intent1=new FragmentIntent(F_CameraOld.class);
					        intent1.putExtra("ClassType", 1);
					        startFragment(intent1);
					        finish();
					        return;
					}
					if (!TextUtils.isEmpty(name2)&&name2.equals("音乐")) {
						startActivity(new Intent(getEAActivity(),XMLY_Act.class));
					    finish();
						return;
				    }
					
					if(TextUtils.isEmpty(name2)){
						msgtitle="";
						msg="没有找到应用"+nameY+",将无法为您打开";
						isOK=false;
					}else if(app_operation.equals("LAUNCH")){
						msgtitle="即将为您打开应用"+name2;
						ok="点击OK打开应用";
						back="点击返回取消";
						isOK=true;
					}else if (app_operation.equals("UNINSTALL")) {
						msgtitle="即将为您卸载应用"+name2;
						ok="点击OK卸载应用";
						back="点击返回取消";
						isOK=true;
					}else if (app_operation.equals("DOWNLOAD")) {
						msgtitle="即将为您下载应用"+name2;
						ok="点击OK下载应用";
						back="点击返回取消";
						isOK=true;
					}else if (app_operation.equals("INSTALL")) {
						msgtitle="即将为您安装应用"+name2;
						ok="点击OK安装应用";
						back="点击返回取消";
						isOK=true;
					}else if (app_operation.equals("EXIT")) {
						msgtitle="即将为您关闭应用"+name2;
						ok="点击OK关闭应用";
						back="点击返回取消";
						isOK=true;
					}else if (app_operation.equals("QUERY")) {
						msgtitle="即将为您搜索应用"+name2;
						ok="点击OK搜索应用";
						back="点击返回取消";
						isOK=true;
					}
					mIntent.putExtra("app_name", name2);
					mIntent.putExtra("app_operation", app_operation);
					break;
				// Cases 1007 and 1010 only show text. An empty value and the literal string "null"
				// both produce the "not understood" prompt.
				case 1007:
					String result_text=intent.getStringExtra("result_text");
					if(TextUtils.isEmpty(result_text)){
						msg="小娜不懂您说的是什么,请重新说。";
					}else if(result_text.equals("null")){
						msg="小娜不懂您说的是什么,请重新说。";
					}else{
						msg=result_text;
					}
					
					isOK=false;
					break;
				case 1010://搜索兴趣点
					String result_text2=intent.getStringExtra("result_text");
					if(TextUtils.isEmpty(result_text2)){
						msg="小娜不懂您说的是什么,请重新说。";
					}else if(result_text2.equals("null")){
						msg="小娜不懂您说的是什么,请重新说。";
					}else{
						msg=result_text2;
					}
					isOK=false;
					break;
				// An empty "result" means the song is playable, so the screen offers playback; the
				// song and artist extras are written even when both are null. If result is
				// "notfound", the screen offers a search instead, using the song name if present
				// and otherwise the artist. Any other result value keeps the defaults.
				case 1003://点歌
					String song=intent.getStringExtra("result_song");
					String artist=intent.getStringExtra("result_artist");
					String result=intent.getStringExtra("result");
					if(TextUtils.isEmpty(result)){
						ok="点击OK开始播放";
						back="点击返回键取消";
						isOK=true;
					if (song!=null&&artist!=null) {
						msgtitle="即将为您播放"+artist+"的歌曲"+song;
					}else if (song!=null) {
						msgtitle="即将为您播放歌曲"+song;
					}else if (artist!=null) {
						msgtitle="即将为您播放"+artist+"的歌曲";
					}else{
						msg="小娜不懂您说的是什么,请重新说。";
						ok=null;
						back=null;
						isOK=false;
					}
					mIntent.putExtra("music_song", song);
					mIntent.putExtra("music_artist", artist);
					}else if(result.equals("notfound")){
						 if (song!=null&&artist!=null) {//歌曲名字和歌手名字都存在未搜索到，执行搜索
							 msgtitle="即将为您搜索"+song;
							 mIntent.putExtra("result_text", song);
							 ok="点击OK开始搜索";
							 back="点击返回取消";
							 isOK=true;
						 } else if (song!=null) {
							 msgtitle="即将为您搜索"+song;
							 mIntent.putExtra("result_text", song);
							 ok="点击OK开始搜索";
							 back="点击返回取消";
							 isOK=true;
						 } else if(artist!=null) {//歌手名字未搜索到，执行搜索
							 msgtitle="即将为您搜索"+artist;
							 mIntent.putExtra("result_text", artist);

							 ok="点击OK开始搜索";
							 back="点击返回取消";
							 isOK=true;
						 } else{
							 msg="小娜不懂您说的是什么,请重新说。";
								isOK=false;
						 }
					}
					break;
				// Text mentioning online programs opens XMLY_Act with action 1, the same as
				// NETPROGRAMOPEN. Only a NETPROGRAMSEARCH operation with non-empty text offers a
				// search; other non-empty text ends with an empty detail text.
				case 1009://搜索
					String songName=intent.getStringExtra("result_text");
					if(!TextUtils.isEmpty(songName)&&songName.contains("在线节目")){
						Intent intent21=new Intent(getEAActivity(),XMLY_Act.class);
						intent21.putExtra("action", 1);
						if(getEAActivity()!=null){
							getEAActivity().startActivity(intent21);
							finish();
						}
						return;
					}
					if(!TextUtils.isEmpty(songName)&&operation.equals("NETPROGRAMSEARCH")){
						msgtitle="即将为您搜索"+songName;
						ok="点击OK开始搜索";
						back="点击返回取消";
						isOK=true;
						mIntent.putExtra("result_text", songName);
					}else{
						if(TextUtils.isEmpty(songName)){
							msg = "小娜不懂您说的是什么,请重新说。";
						}else if(songName.equals("null")){
							msg = "小娜不懂您说的是什么,请重新说。";
						}else{
							msg = "";
						}
						isOK=false;
					}
					break;
				// Types 1002 and 1008 are handled alike, and the branch is chosen by the operation
				// string.
				case 1002:
				case 1008://导航
					Log.d("speech_input", " input 14 ");
					SharedPreferencesUtil util=new SharedPreferencesUtil(getEAActivity());
					// The saved home address is a string that AddressInfo.init parses; its name,
					// address and coordinates are copied into an EAPoiItem passed as navi_end.
					if(operation.equals("GOHOME")){//导航到家
						Log.d("speech_input", " input 20 ");
						String home=util.getCommonHome();
						if (home==null) {
							msg="您尚未设置'家'的地址,请到导航中进行设置";
							msgtitle=null;
							
							address=null;
							isOK=false;
						}else{
							AddressInfo h_info=new AddressInfo();
							h_info.init(home);
							msg="为您找到目的地'家'";
							if(!TextUtils.isEmpty(h_info.address)){
							   msg+=",位于";
							   
							}
							msgtitle="即将为您导航到'家'";
							ok="OK键启动导航";
							back="返回键取消";
							address=h_info.address;
							isOK=true;
							EAPoiItem h_info_e=new EAPoiItem();
							h_info_e.mName=h_info.name;
							h_info_e.mAddress=h_info.address;
							h_info_e.mLatLng=h_info.mLatLng;
							mIntent.putExtra("navi_end",h_info_e);
						}
					}else if(operation.equals("APPCLOSE")){
						Log.d("speech_input", " input 19 ");
						String message=intent.getStringExtra("result_text");
						if (message==null) {
							msg="小娜不懂您说的是什么,请重新说。";
							isOK=false;
						}else{
							message=message.replaceAll("。", "");
							Executive exec=new Executive();
						    AddressInfo add=exec.Address(message);
							if (add==null) {
								msg="小娜不懂您说的是什么,请重新说。";
								ok="点击OK重新说";
								back="点击返回取消";
								isOK=false;
							}else{
								String title;
								if (add.nickname==null) {
									title=add.name;
								}else {
									title=add.nickname;
								}
								if(TextUtils.isEmpty(title)||"null".equals(title)){
									return;
								}
								msgtitle="即将为您导航到"+title;
								
								msg="为您找到目的地'"+msgtitle+"'";
								if(!TextUtils.isEmpty(add.address)){
								   msg+=",位于";
								}
								address=add.address;
								ok="OK键启动导航";
								back="返回键取消";
								isOK=true;
								EAPoiItem add_e=new EAPoiItem();
								add_e.mName=add.name;
								add_e.mAddress=add.address;
								add_e.mLatLng=add.mLatLng;
								mIntent.putExtra("navi_end",add_e);
							}
						}
					}else if(operation.equals("GOWORK")){//导航到公司
						Log.d("speech_input", " input 18 ");
						String work=util.getCommonWork();
						if (work==null) {
							msg="您尚未设置'公司'的地址,请到导航中进行设置";
							msgtitle=null;
							address=null;
							isOK=false;
						}else{
							AddressInfo w_info=new AddressInfo();
							w_info.init(work);
							msg="为您找到目的地'公司'";
							if(!TextUtils.isEmpty(w_info.address)){
							msg+=",位于";
							}
							msgtitle="即将为您导航去公司";
							ok="OK键启动导航";
							back="返回键取消";
							address=w_info.address;
							isOK=true;
							EAPoiItem w_info_e=new EAPoiItem();
							w_info_e.mName=w_info.name;
							w_info_e.mAddress=w_info.address;
							w_info_e.mLatLng=w_info.mLatLng;
							mIntent.putExtra("navi_end",w_info_e);
						}
					}else{
						// Any operation other than NAVIPATH hands the original intent back to the
						// caller with result code 257 and closes the screen.
						if(!operation.equals("NAVIPATH")){
							Log.d("speech_input", " input 15 ");
							setResult(257,intent);
							finish();
							return;
						}
						//导航路径
						Log.d("speech_input", " input 17 ");
						String startName=intent.getStringExtra("startName");
						
						String endName=intent.getStringExtra("endName");
						String startcity=intent.getStringExtra("startcity");
						String endcity=intent.getStringExtra("endcity");
						if(endName==null||endName.equals("")){
							msg="请告诉我你要去哪里？";
							isOK=false;
						}else{
							String nid="";
							// Without endcity the place is named alone, and the search below
							// looks in the current province.
							if(endcity==null){
								
								nid=endName;
							}else{
								
								nid=endcity+endName;
							}
							if(TextUtils.isEmpty(nid)||"null".equals(nid)){
								return;
							}
							msgtitle="即将为您导航到"+nid;
							
							msg="为您找到目的地'"+msgtitle+"',位于";
							// keyWord is set before the search starts because mHandler reads it
							// only when the asynchronous result arrives.
							keyWord=endName;
								// An empty endcity or CURRENT_CITY searches the current province,
								// or "全国" when no location is known yet; otherwise the spoken city
								// is used. The return skips the shared tail, so the screen stays
								// open until mHandler receives the outcome.
								if(TextUtils.isEmpty(endcity)||endcity.equals("CURRENT_CITY")){
									if (EAApplication.self.getmCurLoc()==null) {
										doSearchQuery(true,"全国");
									}else{
									doSearchQuery(true,EAApplication.self.getmCurLoc().getProvince());
									}
								}else{
									doSearchQuery(true,endcity);
								
								}
							return;
						}
					}
					Log.d("speech_input", " input 16 ");
					break;
				default:
					break;
				}
				Log.d("speech_input", " input 2");
				// Every case that does not return early ends here with one F_Speech_Results
				// launch, followed by finish.
				mIntent.putExtra("speech_address", address);
			mIntent.putExtra("speech_title", msgtitle);
			mIntent.putExtra("speech_detail",msg);
			mIntent.putExtra("ok", ok);
			mIntent.putExtra("back",back);
			mIntent.putExtra("btn_ok",isOK);
			startFragment(mIntent);
			finish();
		}
	}
	/**
	 * Reverse-geocoding results are ignored; this fragment relies only on the keyword search.
	 */
	@Override
	public void onGeocoder(EAPoiItem startPoint, EAPoiItem endPoint,
			RegeocodeAddress regeo) {
	   return;
		
	}
	@Override
	public void finish() {
		// Stopping the speech tools here covers every exit path, including the back key, mHandler
		// and each branch of gotoIntent.
		EAApplication.self.getSpeechTools().stop();
		super.finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key downs are not consumed; onKeyUp does the key handling.
		return false;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean b=true;
		// Back closes the screen and reports the key as handled; other keys go to the superclass.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			finish();
		}else{
			b=super.onKeyUp(keyCode, event);
		}	
		return b;
	}
	@Override
	public void onResume() {
		super.onResume();
		// The UMeng page timing starts here and is paired with onPageEnd in onPause.
		UMengRecordManager.getInstance().onPageStart("F_Speech_Input");
		retatingVoice();
	}
	
	 private Handler mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				// SearchUtils posts what=0 with a PoiItem list, what=1 on failure, and what=2 with
				// suggested cities. Case 0 opens F_Search_Result with the keyword and the city
				// that was searched.
				switch (msg.what) {
				case 0:
			    	ArrayList<PoiItem> data=((ArrayList<PoiItem>)msg.obj);
			    	
			    	FragmentIntent intent=new FragmentIntent(F_Search_Result.class);
			    	intent.putParcelableArrayListExtra("searchresult",data);
					intent.putExtra("title", keyWord);
					intent.putExtra("cityname", cityCode);
					startFragment(intent);
					finish();
					
					break;
				
				case 1:
					
					FragmentIntent mIntent=new FragmentIntent(F_Speech_Results.class);
					mIntent.putExtra("speech_type",1010);
					
					
					// An arg1 of 0 selects the no-results text; any other value selects the
					// generic failure text.
					if(msg.arg1==0){
						mIntent.putExtra("speech_detail", "为搜索到结果,请稍候再试");
					}else{
						mIntent.putExtra("speech_detail", "搜索失败,请稍候再试");
						
					}
					startFragment(mIntent);
						finish();
				break;
					
				case 2:
					List<SuggestionCity> mSuggestionCity=(List<SuggestionCity>)msg.obj;
				// The search is retried with the same keyWord in the first suggested city, which
				// may post again to this handler.
				doSearchQuery(true,mSuggestionCity.get(0).getCityName());
					break;
				default:
					break;
				}
				
				
			}
			
		};
		/**
		 * cityCode is saved so that handler case 0 can pass it as "cityname". The empty third
		 * argument goes to SearchUtils unchanged.
		 */
		protected void doSearchQuery(boolean isKeyWordsSearch,String cityCode) {
			this.cityCode=cityCode;
		mSearchUtil.doSearchQuery(isKeyWordsSearch,keyWord,"",cityCode);
		}
		@Override
		public void onPause() {
			super.onPause();
			UMengRecordManager.getInstance().onPageEnd("F_Speech_Input");
			voiceon.clearAnimation();
		}
		private void retatingVoice() {
			Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.rotating);
			// A linear interpolator keeps the rotation speed constant instead of easing at each
			// cycle.
			LinearInterpolator lin = new LinearInterpolator();
			operatingAnim.setInterpolator(lin);
			voiceon.startAnimation(operatingAnim);
		}
		/**
		 * These fields are shared between gotoIntent/doSearchQuery, which set them, and mHandler,
		 * which reads them after the search returns.
		 */
		String keyWord=null;
		SearchUtils mSearchUtil=null;
		 String cityCode=null;

	
}
