/*
 * Runs one voice-command session with the iFlytek SpeechUnderstander, shows each exchange in a
 * chat-style list that is saved to shared preferences, and acts on the parsed result. onCreate
 * builds the views and starts listening at once. Results arrive in mSpeechUnderstanderListener,
 * which appends list items and either posts a delayed message to handler (navigation) or acts
 * directly (telephone, music, app launch, plain answers). Executive reports through onCallBack,
 * whose codes are relayed to the same handler, which builds result Intents and finishes. When
 * isClose is set, a later player state of 4099 ends the activity; Bluetooth key broadcasts
 * registered in onResume reach MyHandler.
 */
package com.lanraria.voice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.evleria.tts.SoundPlayer;
import com.evleria.tts.SoundPlayerControler;
import com.lanraria.BleMainActivity;
import com.lanraria.PakageInfoProvider.PakageInfoProvider;
import com.lanraria.bluetooth.BleBroadCast;
import com.lanraria.navi.autonavi.tools.UtilTools;
import com.lanraria.voice.entity.JsonParser;
import com.lanraria.voice.entity.SpeechItem;
import com.lanraria.voice.entity.SpeechMusic;
import com.lanraria.voice.executive.Executive;
import com.lanraria.voice.executive.ExecutiveInterface;
import com.lanraria.voice.executive.SpeechParseTools;

import data.SharedPre.SharedPreferencesUtil;

import ea.EAApplication;
import ea.base.EAActivity;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.List;

import lanraria.hear.R;

public class SpeechRecognition extends EAActivity implements SoundPlayer.PlayerStateListener ,SpeechListener_old,ExecutiveInterface{
	private ImageView mBack = null;
	private RelativeLayout mVoice;
	private ImageView mVoiceClick = null;
	private ListView mListView = null;
	private SpeechPasswordAdapter mAdapter;
	private Context mContext;
	private Executive mExecutive = null;
	private String appSource = null;
	
	private boolean activityMode=false;	
	/**
	 * Milliseconds passed to sendMessageDelayed for handler message 0; becomes 1500 when the
	 * launching intent has activityMode true, otherwise stays 1.
	 */
	private  int delayed = 1;	//讯飞语音说话的延时。
	/**
	 * Set after a reply that should end the session, so onPlayerStatChanged finishes on state 4099
	 * only then; the left-top Bluetooth key clears it so a new session stays open.
	 */
	private boolean isClose = false;
	
	private ImageView mVocieHelp = null;
	private SpeechHelp mSpeechHelp = null;
	private FrameLayout mFramLayout;
	private SpeechUnderstander mSpeechUnderstander ;
	private SpeechRecording mSpeechRecording;
	private Toast mToast;
	private SharedPreferences mSharedPreferences;
	/**
	 * Last first-choice SpeechItem from onResult; handler reads its text for navigation names and
	 * the data extra of 1002 messages, so it must be set before those messages run.
	 */
	SpeechItem mItem = null;
	private BleBroadCast m_BroadCast = null;
	/**
	 * Passed to BleBroadCast in onResume; only message code 4 (a key string) is acted on.
	 */
	private Handler mHandler = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mHandler = new MyHandler();
		setContentView(R.layout.speechrecognition);
		mVoice = (RelativeLayout)findViewById(R.id.voice);
		mBack = (ImageView) findViewById(R.id.title_back);
		mVocieHelp = (ImageView)findViewById(R.id.doubt);
		mVoiceClick = (ImageView) findViewById(R.id.voiceon);
		mListView = (ListView) findViewById(R.id.passwordlist);
		mFramLayout = (FrameLayout) findViewById(R.id.toplayout);

		// 初使化语音帮助
		mSpeechHelp = new SpeechHelp(this,this);
		// 初使化语音历史列表适配器，并设置
		mAdapter = new SpeechPasswordAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setDivider(null);
		// 不可点击
		mListView.setClickable(false); 

		// 初使署语音识别现场
        mSpeechRecording = new SpeechRecording(mContext,this);
        
        //使用SpeechUnderstander对象，可根据回调将UnderstanderResult对象转化为String对象
        mSpeechUnderstander = SpeechUnderstander.createUnderstander(this, mSpeechUdrInitListener);
		// Holds the language, VAD and punctuation values that setParam reads before every session.
		mSharedPreferences = getSharedPreferences("speechName", MODE_PRIVATE);
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		
        Intent intent = getIntent();
        // Without the activityMode extra, delayed keeps its initial value of 1.
        if (intent != null && intent.hasExtra("activityMode")) {            
        		 boolean flags = intent.getBooleanExtra("activityMode",false);
        		 if (flags) 
        			 delayed = 1500;              
        		 else
        			 delayed = 1;
        }	
        // An appSource of "MapActivity" makes handler answer through setResult instead of starting
        // BleMainActivity.
        if (intent != null && intent.hasExtra("appSource")) {
     		appSource = intent.getStringExtra("appSource");
     	}
        // History is loaded before listening starts, so earlier exchanges show above the new one.
        ListInit();
		// 启动帮助现场
		mVocieHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops the running session first, then onResetView(1, "SpeechRecording") adds the
				// help overlay.
				onEndPlay();
				onResetView(1, "SpeechRecording");
			}
		});	
		// 返回键
		mBack.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				SpeechRecognition.this.finish();		
			}
		});
		// 语音按钮
		mVoice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSpeechRecording.showWaveAnimation(2);
				mFramLayout.addView(mSpeechRecording);
				onStartPlay();
			}
		});
		// Must exist before any result arrives, since onResult calls
		// mExecutive.ExecutiveRcNotSucess without a null check.
		mExecutive = new Executive();// 初使化执行
		mExecutive.init(this,this);
	

		// The activity starts listening as soon as it opens, without a button press.
		mSpeechRecording.showWaveAnimation(2);
		mFramLayout.addView(mSpeechRecording);
		onStartPlay();		
		// Registers for playback state changes; onDestroy sets the listener back to null.
		SoundPlayerControler.getInstance().setPlayerStateListener(this);
      
	}
	/**
	 * Deserializes the saved history string through UtilTools; a null or empty list is replaced by
	 * one greeting item. Any read or class error is only printed and leaves the adapter empty.
	 */
	public void ListInit() {
		SharedPreferencesUtil manager = new SharedPreferencesUtil(this);
		List<SpeechPassword> wlist;
		try {
			wlist = UtilTools.String2SceneList(manager.GetPasswordHitory());
			if (wlist == null || wlist.size() == 0) {
				SpeechPassword item1 = new SpeechPassword();
				// Type 0 marks a reply line; ResetListItem uses type 1 for the user's recognized
				// text.
				item1.type = 0;
				item1.detail = "请问您需要什么帮助?";
				mAdapter.addItem(item1);
				mAdapter.notifyDataSetChanged();
			} else {
				mAdapter.addItems(wlist);
				mAdapter.notifyDataSetChanged();
			}

		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Any key release first closes the recording overlay and ends the session, else closes the
	 * help overlay; only when neither is shown does the key get default handling. Returns true
	 * when consumed.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (mSpeechRecording != null && mSpeechRecording.getParent() != null) {
			mSpeechRecording.cancalWaveAnimation(-1);
			mFramLayout.removeView(mSpeechRecording);
			onEndPlay();
		} else if (mSpeechHelp != null && mSpeechHelp.getParent() != null) {
			mFramLayout.removeView(mSpeechHelp);
		}else {
			return super.onKeyUp(keyCode, event);
		}
		return true;
	}
	/**
	 * 参数设置
	 */
	public void setParam() {
		// 设置语言
		String lag = mSharedPreferences.getString("understander_language_preference",
				"mandarin");
		// Only "en_us" selects English with no accent; any other stored value becomes the accent
		// under zh_cn, so the default "mandarin" sends language zh_cn and accent mandarin. VAD
		// values default to 4000 and 1000 ms.
		if (lag.equals("en_us")) {
			// 设置语言
			mSpeechUnderstander.setParameter("language", "en_us");
		} else {
			// 设置语言
			mSpeechUnderstander.setParameter("language", "zh_cn");
			// 设置语言区域
			mSpeechUnderstander.setParameter("accent", lag);
		}
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mSpeechUnderstander.setParameter("vad_bos", mSharedPreferences.getString("understander_vadbos_preference", "4000"));
		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		mSpeechUnderstander.setParameter("vad_eos", mSharedPreferences.getString("understander_vadeos_preference", "1000"));
		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mSpeechUnderstander.setParameter("asr_ptt", mSharedPreferences.getString("understander_punc_preference", "0"));
		// 设置音频保存路径
		mSpeechUnderstander.setParameter("asr_audio_path", Environment.getExternalStorageDirectory()+"/msc/sud.wav");
	}

	/**
	 * Appends one line, scrolls to it and rewrites the whole serialized list to preferences on
	 * every call. A delay of 0 adds the line silently; any other value stops current playback and
	 * passes str and delay to playInThread, and callers use -1 for replies.
	 */
	private void ResetListItem(int type, String str,int delay) {
		SpeechPassword pw = new SpeechPassword();
		pw.detail = str;
		pw.type = type;
		mAdapter.addItem(pw);
		mAdapter.notifyDataSetChanged();
		mListView.setSelection(mAdapter.getCount() - 1);
		SharedPreferencesUtil manager = new SharedPreferencesUtil(mContext);
		try {
			manager.updatePasswordHistory(UtilTools.SceneList2String(mAdapter
					.getList()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(delay != 0){
			SoundPlayerControler.getInstance().stopPlay();
			SoundPlayerControler.getInstance().playInThread(3, str, delay,true);
		}
	}

	/**
	 * 解析听写结果。
	 */
	private String printResult(RecognizerResult results) {
		// Returns the text that JsonParser.parseIatResult extracts from the raw result string.
		String text = JsonParser.parseIatResult(results.getResultString());
		String searchKey = text;
		return searchKey;
	}
	
	/**
	 * Handles only what 4 (posted through BleBroadCast), passing the key string to
	 * bluetooth_key_object; other codes are ignored.
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 4:
				String key = (String)msg.obj;	
				bluetooth_key_object(key);		
				break;
			default:
				break;
			}
		}
		
	}
	private void bluetooth_key_object(String key){
		// The left-top key starts a new session only when the recording overlay is not already
		// attached; the left-down key closes the activity; any other key does nothing.
		if (key.equals("com.evleria.key.laft_top")) {//语音
			isClose = false;
			if (mSpeechRecording != null
					&& mSpeechRecording.getParent() == null) {
				mSpeechRecording.showWaveAnimation(2);
				mFramLayout.addView(mSpeechRecording);
				onStartPlay();
			}
		}else if(key.equals("com.evleria.key.laft_down")){//后退
			SpeechRecognition.this.finish();
		}
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// The null check keeps the receiver from being registered twice across resumes; onDestroy
		// unregisters it and resets the field.
		if (m_BroadCast == null) {
		        m_BroadCast = new BleBroadCast(mHandler);
		    	LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
		    	manager.registerReceiver(m_BroadCast, m_BroadCast.GetMyBroadCastFiter());
		}
	}


    @Override
	public void onPause() {
		super.onPause();
	}
	
	
	@Override
	protected void onDestroy() {
		// The session is ended before the understander is destroyed, and the singleton player
		// listener is cleared so it no longer calls into this activity.
		onEndPlay();
		mSpeechUnderstander.destroy();
		SoundPlayerControler.getInstance().setPlayerStateListener(null);
		if(m_BroadCast != null) {
	    	LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
	    	manager.unregisterReceiver(m_BroadCast);
	    	m_BroadCast = null;
		}
		super.onDestroy();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	
	/**
	 * 语义理解回调监听器 
	 */
	int ret = 0;
	private InitListener mSpeechUdrInitListener  = new InitListener() {

		@Override
		public void onInit(int code) {
			Log.d("xubin", "speechUnderstanderListener init() code = " + code);
			// The failure text goes to showTip, which discards it, so only the log line records a
			// bad init code.
			if (code != 0) {
				showTip("初始化失败,错误码：" + code);
			}
		}
	};
	private SpeechUnderstanderListener mSpeechUnderstanderListener = new SpeechUnderstanderListener() {
		
		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			showTip("当前正在说话，音量大小：" + volume);
		}
		
		@Override
		public void onResult(final UnderstanderResult result) {
				if (null != result) {					
					
					// Only the first parsed item is used; an empty list or empty result string
					// gives an apology reply and a null message, which just finishes after delayed
					// ms.
					List<SpeechItem> items = JsonParser.parseUnderstander(result.getResultString());
					if (items == null || items.size() == 0 
							|| TextUtils.isEmpty(result.getResultString()) ) {
						ResetListItem(0,"你说的啥,俺没听清.",-1);
						handler.sendMessageDelayed(handler.obtainMessage(0,null),delayed); 
						return;
					}else{
						SpeechItem item = items.get(0); 
						if (item != null)
							ResetListItem(1,item.text,0);
						mItem = item;
						 // Executive gets the first chance at the item; when it returns true, the
						 // service checks below are skipped, as is the onEndPlay call at the end.
						 if (mExecutive.ExecutiveRcNotSucess(item)) {
							return;
						}
						
						// For map or restaurant, ROUTE and QUERY post the item so handler builds a
						// navigation Intent; any other operation posts null, which only finishes.
						if (item.service != null &&
								 (item.service.equals("map") 
								|| item.service.equals("restaurant"))) {
							if (item.operation.equals("ROUTE")) {
								handler.sendMessageDelayed(handler.obtainMessage(0,item),delayed); 
							} else if (item.operation.equals("QUERY")) {
								handler.sendMessageDelayed(handler.obtainMessage(0,item),delayed); 
							} else 
								handler.sendMessageDelayed(handler.obtainMessage(0,null),delayed); 
						} else if (item.service != null && item.service.equals("telephone")) {
							// When Telephonexecutive succeeds nothing is added; otherwise the
							// reply names the contact by name, falling back to code. Either way
							// isClose is set, so the activity ends once playback reports 4099.
							if (mExecutive!=null&&item.slots != null && item.slots.mTelephone != null
									&& mExecutive.Telephonexecutive(item.slots.mTelephone)){
							}else {
								if (mExecutive != null &&  item.slots != null 
										&& item.slots.mTelephone != null) {
									ResetListItem(0,"没有找到联系人'"
											+ (item.slots.mTelephone.name != null ? item.slots.mTelephone.name
											: item.slots.mTelephone.code)
											+ "'", -1);
								} else {
									ResetListItem(0,"小编不懂你说的是什么!", -1);
								}
							}							
							isClose = true;
						} else if (item.service != null && item.service.equals("music")) {
							// Starts the named song and artist when music slots exist, then
							// finishes even if none were given.
							SpeechMusic music = null;
							if (item.slots != null)
								music = item.slots.mMusic;
							if (music != null) {
								EAApplication.self.Music_Start(music.song,
										music.artist);
							}
							SpeechRecognition.this.finish();
						} else if(item.service != null && item.service.equals("app")){
							PakageInfoProvider.getInterface().GotoApp(item.operation,item.slots.mApp.name,EAApplication.self);
							SpeechRecognition.this.finish();
						}else if (item.service != null && item.answer != null) {
							ResetListItem(0,item.answer.text, -1);
							isClose = true;
						} else {
							SpeechRecognition.this.finish();
						}
					}			
				}else {
					showTip("识别结果不正确。");
					ResetListItem(0,"识别结果不正确",-1);
					isClose = true;
				}
				// Every path that reaches here stops the understander and removes the recording
				// overlay.
				onEndPlay();
		}
		
		@Override
		public void onError(SpeechError error) {
			// The error's plain description is shown and spoken, and isClose ends the activity
			// after playback.
			ResetListItem(0,error.getPlainDescription(true),-1);
			onEndPlay();
			isClose = true;
		}
		
		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
		
		@Override
		public void onBeginOfSpeech() {
			showTip("开始说话");
		}
		
		@Override
		public void onEndOfSpeech() {
			showTip("结束说话");
		}
		
	};
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Log.d("hm", "SpeechRecognizer init() code = " + code);
			if (code != 0) {
				Toast.makeText(mContext, "初始化失败：" + code, Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * Discards its text; every tip call in this class has no visible effect.
	 */
	private void showTip(final String str) {
		// 不显示提示
	}
	/**
	 * 开始语义理解
	 */
	@Override
	public void onStartPlay() {
		// Parameters are reapplied before each start so preference changes apply to the next
		// session; any playing prompt is stopped, and a running session is stopped before a new
		// one begins.
		setParam();
		SoundPlayerControler.getInstance().stopPlay();
		if (mSpeechUnderstander.isUnderstanding()) {// 开始前检查状态
			mSpeechUnderstander.stopUnderstanding();
			showTip("停止录音");
		}
		ret = mSpeechUnderstander.startUnderstanding(mSpeechUnderstanderListener);
		if (ret != 0) {
			showTip("语义理解失败,错误码:" + ret);
		}
	}
	@Override
	public void onEndPlay() {
		// Stops and cancels the understander, then removes the recording overlay if it
		// is attached.
		mSpeechUnderstander.stopUnderstanding();
		mSpeechUnderstander.cancel();
		if (mSpeechRecording != null
				&& mSpeechRecording.getParent() != null) {
			mSpeechRecording.cancalWaveAnimation(-1);
			mFramLayout.removeView(mSpeechRecording);
		}
	}
	/**
	 * Removes the recording overlay without stopping the understander, unlike onEndPlay.
	 */
	@Override
	public void onCanelPlay() {
		if (mSpeechRecording != null
				&& mSpeechRecording.getParent() != null) {
			mSpeechRecording.cancalWaveAnimation(-1);
			mFramLayout.removeView(mSpeechRecording);
		}
	}
	@Override
	public void onCallBack(SpeechItem item,int mode,String type) {
		// Mode 1001 is ignored, 1002 to 1004 are forwarded to handler with type as the message
		// object, and any other mode closes the activity.
		switch (mode) {
		case 1001:
			break;
		case 1002:
			handler.sendMessage(handler.obtainMessage(1002, type));
			break;
		case 1003:
			handler.sendMessage(handler.obtainMessage(1003, type));
			break;
		case 1004:
			handler.sendMessage(handler.obtainMessage(1004, type));
			break;
		default:
			SpeechRecognition.this.finish();
			break;
		}
		
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Message 0 comes from onResult; a null object only finishes, while an item is turned
			// into a navipath Intent with operationType 1002.
			if (msg.what == 0) {
				if (msg.obj != null) {
					SpeechItem item = (SpeechItem)msg.obj;
					Intent mIntent = new Intent();
					mIntent.putExtra("source", "speech");
					mIntent.putExtra("operation", "navipath");
					mIntent.putExtra("operationType", 1002);
					mIntent.putExtra("text",item.text);
					// Map slots need both start and end names to be non-empty before any name or
					// city extras are added, so one missing name drops all four.
					if (item.slots != null && item.slots.mMap != null) {
						String endcity = SpeechParseTools.getCity(item.slots.mMap.mEndLocation);
						String startcity = SpeechParseTools.getCity(item.slots.mMap.mStartLocation);
						String endtext = SpeechParseTools.getNaviName(mItem.text,item.slots.mMap.mEndLocation);
						String starttext = SpeechParseTools.getNaviName(mItem.text,item.slots.mMap.mStartLocation);
						if (!TextUtils.isEmpty(starttext) &&!TextUtils.isEmpty(endtext)) {
							mIntent.putExtra("startName",starttext);
							mIntent.putExtra("endName", endtext);
							mIntent.putExtra("startcity",startcity);
							mIntent.putExtra("endcity", endcity);
						}	
					}else if (item.slots != null && item.slots.mRestaurant != null) {
						String endcity = SpeechParseTools.getCity(item.slots.mRestaurant.location);
						String endtext = item.slots.mRestaurant.category;
						String starttext = SpeechParseTools.getNaviName(mItem.text,item.slots.mRestaurant.location);
						if (!TextUtils.isEmpty(endtext)) {
							mIntent.putExtra("type","Restaurant");
							mIntent.putExtra("startName",starttext);
							mIntent.putExtra("endName", endtext);
							mIntent.putExtra("endcity", endcity);
						}
					}
					// Called from MapActivity the Intent is returned with result code 1; otherwise
					// BleMainActivity is started with it. Either way the activity finishes.
					if (appSource != null && appSource.equals("MapActivity")) {
						setResult(1, mIntent);
					}else {
						mIntent.setClass(mContext, BleMainActivity.class);
						SpeechRecognition.this.startActivity(mIntent);
					}
				}				
				SpeechRecognition.this.finish();
			}else if (msg.what == 1002) {
				Intent mIntent = new Intent();
				mIntent.putExtra("source", "speech");
				mIntent.putExtra("operationType", 1002);
				mIntent.putExtra("operation",String.valueOf(msg.obj));
				if (mItem != null)
					mIntent.putExtra("data", mItem.text);
				// GOHOME, APPCLOSE and GOWORK go the same way as navigation; any other operation
				// is only returned with result code 1.
				if (String.valueOf(msg.obj).equals("GOHOME") || String.valueOf(msg.obj).equals("APPCLOSE") || String.valueOf(msg.obj).equals("GOWORK")) { 
					if (appSource != null && appSource.equals("MapActivity")) {
						setResult(1, mIntent);
					}else {
						mIntent.setClass(mContext, BleMainActivity.class);
						SpeechRecognition.this.startActivity(mIntent);
					}
				}else{					
					setResult(1, mIntent);
				}
				SpeechRecognition.this.finish();
			}else if (msg.what == 1004) {
				
				// Volume commands pass 3 to SpeechParseTools; APPCLOSE exits the whole application
				// through EAApplication.
				if (String.valueOf(msg.obj).equals("VOLUME+")	) {
					SpeechParseTools.upVolume(mContext,3);
				} else if (String.valueOf(msg.obj).equals("VOLUME-")	) {
					SpeechParseTools.downVolume(mContext,3);
				} else if (String.valueOf(msg.obj).equals("APPCLOSE")) {
					EAApplication.self.exit();
				}
				SpeechRecognition.this.finish();
			} else if (msg.what == 1003) {
				// Called from MapActivity, volume and music commands run here; from elsewhere the
				// operation is returned with result code 257 for the caller to act on.
				if (appSource != null && appSource.equals("MapActivity")) {
					String operation = String.valueOf(msg.obj);
					if (String.valueOf(msg.obj).equals("VOLUME+")	) {
						SpeechParseTools.upVolume(mContext,3);
					} else if (String.valueOf(msg.obj).equals("VOLUME-")	) {
						SpeechParseTools.downVolume(mContext,3);
					} else if (operation.equals("MUSICNEXT")	) {
						EAApplication.self.Music_Next();						
					} else if (operation.equals("MUSICPRE")	) {
						EAApplication.self.Music_Pre();
					} else if (operation.equals("MUSICPAUSE")	) {
						EAApplication.self.Music_Pause();
					} else if (operation.equals("MUSICSTOP")	) {
						EAApplication.self.Muisc_Stop();
					} else if (operation.equals("MUSICSTART")	) {
						EAApplication.self.Muisc_Start();
					} else if (operation.equals("MUSICADDFAV")	) {
						EAApplication.self.Music_AddFav();
					} else if (operation.equals("MUSICFAV")	) {
						EAApplication.self.Music_Fav(true);
					} else if (operation.equals("MUSICALL")	) {
						EAApplication.self.Music_Fav(false);
					} else if (operation.equals("MUSICREPLAY")	) {
						EAApplication.self.Music_Replay();
					}
				}else {
					Intent mIntent = new Intent();
					mIntent.putExtra("source", "speech");
					mIntent.putExtra("operation", String.valueOf(msg.obj));
					mIntent.putExtra("operationType", 1003);
					setResult(257, mIntent);
				}			
				SpeechRecognition.this.finish();
			}
		}
		
	};
	
	@Override
	public void onResetView(int id,String source) {
		// From SpeechHelp, id 1 opens the recording overlay and starts listening and id 2 closes
		// help; from SpeechRecording, id 1 opens help.
		if (source.equals("SpeechHelp")) {
			switch (id) {
			case 1:
				mSpeechRecording.showWaveAnimation(2);
				mFramLayout.addView(mSpeechRecording);
				onStartPlay();
				break;
			case 2:
				mFramLayout.removeView(mSpeechHelp);
				break;
			default:
				break;
			}
			
		}else if (source.equals("SpeechRecording")) {
			if (id == 1) {
				mFramLayout.addView(mSpeechHelp);
			}
		}
	}
	@Override
	public void onPlayerStatChanged(int stat) {
		switch (stat) {
		// Only state 4099 is handled, and it closes the activity only after a reply that set
		// isClose.
		case 4099:	
			if (isClose)				
				SpeechRecognition.this.finish();
			 break;
		}

	}
}
