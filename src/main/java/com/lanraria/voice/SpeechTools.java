/*
 * Runs one voice session from start to finish. A speech understander listens, and its JSON result
 * is parsed into SpeechItem objects. Each result is routed by service, home, work or
 * unrecognized-navigation checks into a message code posted to a Handler. That Handler builds a
 * FragmentIntent from the code and mItem and hands it to the SpeechListener. The class also drives
 * a speech synthesizer whose parameters come from stored preferences. A session starts with
 * init(listener) and ends with stop(), and both set the isStop and mListener gates that every
 * delivery checks.
 */
package com.lanraria.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.UnderstanderResult;
import com.evleria.tts.SoundPlayer;
import com.evleria.tts.SoundPlayerControler;
import com.lanraria.voice.entity.JsonParser;
import com.lanraria.voice.entity.SpeechItem;
import com.lanraria.voice.entity.SpeechMusic;
import com.lanraria.voice.executive.Executive;
import com.lanraria.voice.executive.ExecutiveInterface;
import com.lanraria.voice.executive.SpeechParseTools;

import data.SharedPre.SharedPreferencesUtil;

import ea.EAApplication;
import ea.base.EAFragment;
import ea.base.FragmentIntent;
import ea.fragment.F_Speech_Input;

import java.util.List;

import lanraria.hear.R;

import utils.DecideNedds;

/**
 * 语音理解流程
 */
public class SpeechTools implements ExecutiveInterface, SoundPlayer.PlayerStateListener {

	/**
	 * The fragment passed to start; getEAFragment returns it.
	 */
	private EAFragment mCurFragment;

	/**
	 * Gates showTip. While false, no toast is ever shown, so the failure and progress tips stay
	 * silent.
	 */
	boolean isDebug = false;

	/**
	 * Last synthesis buffering percent, written by onBufferProgress.
	 */
	private int mPercentForBuffering = 0;
	// 播放进度
	private int mPercentForPlaying = 0;

	private String voicer = "xiaoqi";
	// 引擎类型
	private String mEngineType = "cloud";

	/**
	 * Receives the player state codes forwarded from the synthesis callbacks. It stays null until
	 * setStateListener is called, and while null no codes are forwarded.
	 */
	SoundPlayer.PlayerStateListener stateListener = null;

	/**
	 * Built in the constructor with this as its callback. onResult asks it first whether it
	 * handles an item itself, and it reports back through onCallBack.
	 */
	private Executive mExecutive = null;

	/**
	 * Set true when understanding fails; onPlayerStatChanged checks it.
	 */
	private boolean isClose = false;

	/**
	 * Delay in milliseconds for the routed messages, so they run on a later pass of the looper and
	 * not inline.
	 */
	private int delayed = 1;

	/**
	 * First item of the most recent parse. The Handler reads it when a message is handled, not
	 * when it is posted, so each message sees whatever item is current at that moment.
	 */
	private SpeechItem mItem = null;

	/**
	 * One reused Toast, so each tip replaces the text of the previous one.
	 */
	private Toast mToast;

	private Context mContext = null;

	/**
	 * Set by init and cleared by stop. Each delivery to it is checked for null first.
	 */
	private SpeechListener mListener = null;

	private SpeechSynthesizer mTts;

	/**
	 * True after stop() and false after init(). The understander callbacks and the Handler drop
	 * their work while it is true.
	 */
	boolean isStop = false;
	/**
	 * Turns a code plus the current mItem into a result. 1008 is navigation; 1002 is a plain
	 * operation string. 1004 and 1003 act locally on volume, exit or music. 1005 is telephone,
	 * 1006 is app, 1007 and 1010 carry text, and 1009 is web search.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Runs on the thread whose Looper created this Handler, which is the thread that
		// constructed SpeechTools. Every result carries source "speech" and operationType equal to
		// msg.what; what 0 matches no branch and arrives with only those two extras.
		public void handleMessage(android.os.Message msg) {
			FragmentIntent mIntent = new FragmentIntent();
			mIntent.putExtra("source", "speech");
			mIntent.putExtra("operationType", msg.what);
			Log.d("speechdbg", " input 5");
			// 导航
			if (msg.what == 1008) {
				mIntent.putExtra("source", "speech");
				mIntent.putExtra("operation", "NAVIPATH");
				mIntent.putExtra("result_text", mItem.text);
				// Map slots are checked before restaurant slots. Start and end extras are added
				// only when both getNaviName results are non-empty; otherwise the receiver gets
				// only operation NAVIPATH and result_text.
				if (mItem.slots != null && mItem.slots.mMap != null) {
					String endcity = SpeechParseTools
							.getCity(mItem.slots.mMap.mEndLocation);
					String startcity = SpeechParseTools
							.getCity(mItem.slots.mMap.mStartLocation);
					String endtext = SpeechParseTools.getNaviName(mItem.text,
							mItem.slots.mMap.mEndLocation);
					String starttext = SpeechParseTools.getNaviName(mItem.text,
							mItem.slots.mMap.mStartLocation);
					if (!TextUtils.isEmpty(starttext)
							&& !TextUtils.isEmpty(endtext)) {
						mIntent.putExtra("startName", starttext);
						mIntent.putExtra("endName", endtext);
						mIntent.putExtra("startcity", startcity);
						mIntent.putExtra("endcity", endcity);
					}
				} else if (mItem.slots != null && mItem.slots.mRestaurant != null) {
					// For restaurants the end name is the category and not a place. The extras are
					// added whenever the category is non-empty, even if the start name comes back
					// empty.
					String endcity = SpeechParseTools
							.getCity(mItem.slots.mRestaurant.location);
					String endtext = mItem.slots.mRestaurant.category;
					String starttext = SpeechParseTools.getNaviName(mItem.text,
							mItem.slots.mRestaurant.location);
					if (!TextUtils.isEmpty(endtext)) {
						mIntent.putExtra("type", "Restaurant");
						mIntent.putExtra("startName", starttext);
						mIntent.putExtra("endName", endtext);
						mIntent.putExtra("endcity", endcity);
					}
				}
				// 普通消息
			} else if (msg.what == 1002) {
				// msg.obj is the operation string, such as GOHOME from onResult or the type passed
				// to onCallBack. result_text is added only when an item has been parsed.
				mIntent.putExtra("operation", String.valueOf(msg.obj));
				if (mItem != null)
					mIntent.putExtra("result_text", mItem.text);
			} else if (msg.what == 1004) {
				// These actions run here on the Handler thread: volume is raised or lowered by 3,
				// or the application exits. The result always reports operation end, whatever
				// msg.obj held.
				if (String.valueOf(msg.obj).equals("VOLUME+")) {
					SpeechParseTools.upVolume(mContext, 3);
				} else if (String.valueOf(msg.obj).equals("VOLUME-")) {
					SpeechParseTools.downVolume(mContext, 3);
				} else if (String.valueOf(msg.obj).equals("APPCLOSE")) {
					EAApplication.self.exit();
				}
				mIntent.putExtra("operation", "end");
			} else if (msg.what == 1003) {
				// Each recognized music control calls the matching EAApplication method and
				// reports operation end. MUSICNOTFOUND and MUSICPLAY set only result extras and
				// leave operation unset.
				String operation = String.valueOf(msg.obj);
				if (String.valueOf(msg.obj).equals("VOLUME+")) {
					mIntent.putExtra("operation", "end");
					SpeechParseTools.upVolume(mContext, 3);
				} else if (String.valueOf(msg.obj).equals("VOLUME-")) {
					mIntent.putExtra("operation", "end");
					SpeechParseTools.downVolume(mContext, 3);
				} else if (operation.equals("MUSICNEXT")) {
					mIntent.putExtra("operation", "end");
					EAApplication.self.Music_Next();
				} else if (operation.equals("MUSICPRE")) {
					mIntent.putExtra("operation", "end");
					EAApplication.self.Music_Pre();
				} else if (operation.equals("MUSICPAUSE")) {
					mIntent.putExtra("operation", "end");
					EAApplication.self.Music_Pause();
				} else if (operation.equals("MUSICSTOP")) {
					mIntent.putExtra("operation", "end");
					EAApplication.self.Muisc_Stop();
				} else if (operation.equals("MUSICSTART")) {
					mIntent.putExtra("operation", "end");
					EAApplication.self.Music_Play_Music();
				} else if (operation.equals("MUSICSTARTALL")) {
					mIntent.putExtra("operation", "end");
					EAApplication.self.Muisc_Start();
				} else if (operation.equals("MUSICADDFAV")) {
					mIntent.putExtra("operation", "end");
					EAApplication.self.Music_AddFav();
				} else if (operation.equals("MUSICFAV")) {
					mIntent.putExtra("operation", "end");
					EAApplication.self.Music_Fav(true);
				} else if (operation.equals("MUSICALL")) {
					mIntent.putExtra("operation", "end");
					EAApplication.self.Music_Fav(false);
				} else if (operation.equals("MUSICREPLAY")) {
					mIntent.putExtra("operation", "end");
					EAApplication.self.Music_Replay();
				} else if (operation.equals("MUSICREPLAY")) {
					mIntent.putExtra("operation", "end");
					EAApplication.self.Music_Replay();
				} else if (operation.equals("MUSICNOTFOUND")) {
					mIntent.putExtra("result", "notfound");
				} else if (operation.equals("MUSICPLAY")) {
					// The music slot comes from mItem. Song and artist extras are added whenever
					// present, and result notfound is added when no slot exists or MusicHave is
					// false. Example: a slot with song and artist that the library lacks yields
					// result_song, result_artist and result=notfound.
					SpeechMusic music = null;
					if (mItem.slots != null) {
						music = mItem.slots.mMusic;
					}

					if (music != null
							&& EAApplication.self
									.MusicHave(music.song, music.artist)) {
						if (music.song != null) {
							mIntent.putExtra("result_song", music.song);
						}
						if (music.artist != null) {
							mIntent.putExtra("result_artist", music.artist);
						}
					} else if (music != null) {
						if (music.song != null) {
							mIntent.putExtra("result_song", music.song);
						}
						if (music.artist != null) {
							mIntent.putExtra("result_artist", music.artist);
						}
						mIntent.putExtra("result", "notfound");
					} else {
						mIntent.putExtra("result", "notfound");
					}

				}
			} else if (msg.what == 1005) {
				// Phone code and name are added independently, so either can be missing from the
				// result.
				if (mExecutive != null && mItem.slots != null
						&& mItem.slots.mTelephone != null) {
					if (mItem.slots.mTelephone.code != null)
						mIntent.putExtra("phonecode",
								mItem.slots.mTelephone.code);
					if (mItem.slots.mTelephone.name != null)
						mIntent.putExtra("phonename",
								mItem.slots.mTelephone.name);
				}
			} else if (msg.what == 1007) {
				// A null msg.obj goes through String.valueOf(Object), so the fallback 1007 message
				// arrives with result_text "null".
				mIntent.putExtra("result_text", String.valueOf(msg.obj));
			} else if (msg.what == 1010) {
				mIntent.putExtra("result_text", String.valueOf(msg.obj));

			} else if (msg.what == 1006) {
				// onResult posts the integer 0 as obj, which app_status carries as the string "0".
				mIntent.putExtra("app_name", mItem.slots.mApp.name);
				mIntent.putExtra("app_operation", mItem.operation);
				mIntent.putExtra("app_status", String.valueOf(msg.obj));
			} else if (msg.what == 1009) {
				// The web-search keywords replace the spoken text as result_text.
				mIntent.putExtra("operation", String.valueOf(msg.obj));
				if (mItem != null && mItem.slots != null
						&& mItem.slots.mWebSearch != null)
					mIntent.putExtra("result_text",
							mItem.slots.mWebSearch.keywords);
			}

			// Checked at handling time, so a message posted just before stop() is dropped without
			// being delivered.
			if (!isStop && mListener != null) {
				Log.d("speechdbg", " input 4");
				mListener.onResult(mIntent);
			}

		};
	};

	// 初始化回调
	private InitListener mSpeechUdrInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			// A failed init only produces a tip, so with isDebug false it shows nothing.
			Log.d("speechdbg", "speechUnderstanderListener init() code = " + code);
			if (code != ErrorCode.SUCCESS) {
				showTip("初始化失败,错误码：" + code);
			}
		}
	};

	// 语义理解监听器
	private SpeechUnderstanderListener mSpeechUnderstanderListener = new SpeechUnderstanderListener() {
		// 语音理解回调
		@Override
		public void onResult(final UnderstanderResult result) {
			// 调用 控制层
			if (!isStop && mListener != null) {

				// A null result falls through to a 1007 message with no text.
				if (null != result) {
					Log.d("speechdbg", " result = " + result.getResultString());

					// Only the first parsed item is used for routing.
					List<SpeechItem> itemList = JsonParser
							.parseUnderstander(result.getResultString());

					// An empty list or empty result string posts code 0, which delivers only
					// source and operationType.
					if (itemList != null && itemList.size() != 0
							&& !TextUtils.isEmpty(result.getResultString())) {
						SpeechItem item = itemList.get(0);
					
						// Stored before any message is posted, because the Handler branches read
						// mItem and not the message.
						mItem = item;
						// 命令判断
						if(mExecutive.ExecutiveRcNotSucess(item)){
							// The Executive took this item and will report through onCallBack, so
							// no routing happens here.
							return;
						}
						
						// 回家、去公司、无法识别的导航命令判断
						if (mItem.slots != null && mItem.slots.mMap != null) {

							// Home, work and unrecognized checks run before routing by service.
							// They test the map end location, the restaurant location, or null
							// when neither slot exists.
							if (SpeechParseTools.isHome(item.text,
									mItem.slots.mMap.mEndLocation)) {
								// Posted without the delay, unlike the service routes below.
								handler.sendMessage(handler.obtainMessage(1002,
										"GOHOME"));
								return;
							} else if (SpeechParseTools.isWork(item.text,
									mItem.slots.mMap.mEndLocation)) {
								handler.sendMessage(handler.obtainMessage(1002,
										"GOWORK"));
								return;
							} else if (SpeechParseTools.notistinguish(item.text,
									mItem.slots.mMap.mEndLocation)){
								handler.sendMessage(handler.obtainMessage(1010,
										 "无法识别的导航命令"));
								return;
							}

						} else if (mItem.slots != null
								&& mItem.slots.mRestaurant != null) {
							if (SpeechParseTools.isHome(item.text,
									mItem.slots.mRestaurant.location)) {
								handler.sendMessage(handler.obtainMessage(1002,
										"GOHOME"));
								return;
							} else if (SpeechParseTools.isWork(item.text,
									mItem.slots.mRestaurant.location)) {
								handler.sendMessage(handler.obtainMessage(1002,
										"GOWORK"));
								return;
							} else if (SpeechParseTools.notistinguish(item.text,
									mItem.slots.mRestaurant.location)){
								handler.sendMessage(handler.obtainMessage(1010,
										 "无法识别的导航命令"));
								return;
							}

						} else {
							if (SpeechParseTools.isHome(item.text, null)) {
								handler.sendMessage(handler.obtainMessage(1002,
										"GOHOME"));
								return;
							} else if (SpeechParseTools.isWork(item.text, null)) {
								handler.sendMessage(handler.obtainMessage(1002,
										"GOWORK"));
								return;
							}else if (SpeechParseTools.notistinguish(item.text,null)) {
								handler.sendMessage(handler.obtainMessage(1010,
										 "无法识别的导航命令"));
								return;
							}
						}

						// Map and restaurant services all post 1008; ROUTE, QUERY and any other
						// operation end up the same.
						if (item.service != null
								&& (item.service.equals("map") || item.service
										.equals("restaurant"))) {
							if (item.operation.equals("ROUTE")) {
								handler.sendMessageDelayed(handler
										.obtainMessage(1008, null), delayed);
							} else if (item.operation.equals("QUERY")) {
								handler.sendMessageDelayed(handler
										.obtainMessage(1008, null), delayed);
							} else {
								handler.sendMessageDelayed(handler
										.obtainMessage(1008, null), delayed);
							}

						} else if (item.service != null
								&& item.service.equals("telephone")) {
							handler.sendMessageDelayed(
									handler.obtainMessage(1005), delayed);
						} else if (item.service != null
								&& item.service.equals("music")) {
							handler.sendMessageDelayed(
									handler.obtainMessage(1003, "MUSICPLAY"),
									delayed);

						} else if (item.service != null
								&& item.service.equals("app")) {
							handler.sendMessageDelayed(
									handler.obtainMessage(1006, 0), delayed);

						} else if (item.service != null && item.answer != null) {
							handler.sendMessageDelayed(
									handler.obtainMessage(1007, item.answer.text),
									delayed);
						} else if (item.service != null
								&& item.service.equals("websearch")) {

							handler.sendMessageDelayed(
									handler.obtainMessage(1009,
											"NETPROGRAMSEARCH"), delayed);

						} else {
							// A service with no answer that matches none of the checks posts 1007
							// with null text.
							handler.sendMessageDelayed(
									handler.obtainMessage(1007, null), delayed);
						}
						
						

					} else {
						handler.sendMessageDelayed(
								handler.obtainMessage(0, null), delayed);
					}

				} else {
					handler.sendMessageDelayed(handler.obtainMessage(1007,
							 null), delayed);
				}

			}
		}

		// 语音理解 结束
		@Override
		public void onEndOfSpeech() {
			// Only a tip is shown; the listener is not told.
			if (!isStop && mListener != null) {
				showTip("结束说话");
			}
		}

		// 音量回调
		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			// The raw volume level is forwarded to the listener while the session is live.
			if (!isStop && mListener != null) {
				mListener.onVolume(volume);
			}
		}

		// 语音理解开始
		@Override
		public void onBeginOfSpeech() {
			if (!isStop && mListener != null) {
				showTip("开始说话");
			}
		}

		// 错误回调
		@Override
		public void onError(SpeechError error) {
			// The tip is shown even after stop. The 1010 error result and isClose apply only while
			// a listener is attached.
			showTip(error.getErrorDescription() + " code : "
					+ error.getErrorCode());
			if (!isStop && mListener != null) {
				handler.sendMessageDelayed(
						handler.obtainMessage(1010, error.getErrorDescription()),
						delayed);
				isClose = true;
			}

		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

		}
	};

	// 语音合成初始化回调
	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			// A synthesizer init failure only shows a tip.
			if (code != ErrorCode.SUCCESS) {
				showTip("初始化失败,错误码：" + code);
			}
		}
	};

	// 语音合成 回调
	private SynthesizerListener mTtsListener = new SynthesizerListener() {

		@Override
		public void onSpeakBegin() {
			// Forwards a player state code before the tip; the same pattern is used in the pause
			// and resume callbacks.
			if (stateListener != null)
				stateListener.onPlayerStatChanged(4097);
			// 显示
			showTip("开始播放");

		}

		@Override
		public void onSpeakPaused() {
			if (stateListener != null)
				stateListener.onPlayerStatChanged(4102);
			// 显示
			showTip("暂停播放");
		}

		@Override
		public void onSpeakResumed() {
			if (stateListener != null)
				stateListener.onPlayerStatChanged(4103);
			// 显示
			showTip("继续播放");
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos,
				String info) {
			// 合成进度
			mPercentForBuffering = percent;

		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
			// 播放进度
			mPercentForPlaying = percent;
		}

		@Override
		public void onCompleted(SpeechError error) {
			// Success sends 4099. An error sends 4099 and then 4100, so the listener sees both
			// codes in that order.
			if (error == null) {
				// 显示
				showTip("播放完成");
				// 状态转换
				if (stateListener != null)
					stateListener.onPlayerStatChanged(4099);
			} else if (error != null) {
				// 状态转换
				if (stateListener != null) {
					stateListener.onPlayerStatChanged(4099);
					stateListener.onPlayerStatChanged(4100);
				}
				showTip(error.getPlainDescription(true));
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			
		}
	};

	// ///////////////////////////////////////////////
	private SharedPreferences mSharedPreferences;
	/**
	 * Created in the constructor and driven by init and stop.
	 */
	private SpeechUnderstander mSpeechUnderstander;

	/**
	 * Must run on a thread with a Looper, because the no-argument Handler in the field initializer
	 * binds to the constructing thread. It creates the understander, the synthesizer, the
	 * Executive and the speechName preferences.
	 */
	public SpeechTools(Context context) {
		mContext = context;

		mSpeechUnderstander = SpeechUnderstander.createUnderstander(context,
				mSpeechUdrInitListener);
		mTts = SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);
		mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		mExecutive = new Executive();
		mExecutive.init(context, this);
		this.mSharedPreferences = context.getSharedPreferences(
				"speechName", Context.MODE_PRIVATE);
	}

	/**
	 * Returns the fragment from the last start call, or null before one.
	 */
	public EAFragment getEAFragment() {
		return mCurFragment;
	}


	/**
	 * 停止语音理解
	 */
	public void stop() {
		// Sets isStop and clears the listener before stopping, so queued messages and late
		// callbacks are dropped.
		mToast.cancel();
		isStop = true;
		mListener = null;
		if (mSpeechUnderstander.isUnderstanding()) {
			mSpeechUnderstander.stopUnderstanding();
		}
	}

	/**
	 * Does not start recognition itself; it opens F_Speech_Input for a result with request code
	 * 257. Returns true only when the understander, the Executive and the fragment are non-null
	 * and the open call did not throw.
	 */
	public boolean start(int wait, String data, EAFragment EAFragmentGet) {
		mCurFragment = EAFragmentGet;
		boolean result = false;
		if (mSpeechUnderstander != null && mExecutive != null
				&& EAFragmentGet != null) {
			try {
				EAFragmentGet.startFragmentForResult(new FragmentIntent(
						F_Speech_Input.class), 257);
				result = true;
			} catch (Exception e) {

			}
		}
		return result;
	}

	/**
	 * Resets the gates for a new session. With no network (checkNetworkInfo is 0) it delivers a
	 * 1010 result synchronously to listener, which must then be non-null. Otherwise it applies
	 * parameters, stops sound playback and restarts understanding.
	 */
	public void init(SpeechListener listener) {
		mListener = listener;
		isStop = false;
		if (DecideNedds.checkNetworkInfo() == 0) {
			FragmentIntent mIntent = new FragmentIntent();
			mIntent.putExtra("source", "speech");
			mIntent.putExtra("operationType", 1010);
			mIntent.putExtra("result_text", "网络连接失败,请稍后再试");
			mListener.onResult(mIntent);
		} else {
			setParam();
			SoundPlayerControler.getInstance().stopPlay();
			if (mSpeechUnderstander.isUnderstanding()) {
				mSpeechUnderstander.stopUnderstanding();
			}
			int ret = mSpeechUnderstander
					.startUnderstanding(mSpeechUnderstanderListener);
			if (ret != 0) {
				showTip("语义理解失败,错误码:" + ret);
			}
		}

	}

	/**
	 * Modes 1001, 1002, 1003, 1004 and 1009 are posted unchanged with type as obj, and any other
	 * mode becomes code 0. 1001 matches no Handler branch, so it delivers like code 0.
	 */
	@Override
	public void onCallBack(SpeechItem item, int mode, String type) {
		Log.e("hm", "onCallBack---" + mode + "---" + type);
		switch (mode) {
		case 1001:
			handler.sendMessage(handler.obtainMessage(1001, type));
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
		case 1009:
			handler.sendMessage(handler.obtainMessage(1009, type));
			break;
		default:
			handler.sendMessage(handler.obtainMessage(0, type));
			break;
		}

	}

	/***
	 * 根据播放器状态切回调不同的函数
	 * 
	 * @param state
	 */
	@Override
	public void onPlayerStatChanged(int state) {
		switch (state) {
		case 4099:
			if (isClose) {

			}
			break;
		default:
			break;
		}
	}

	/**
	 * The text goes to the shared toast only in debug mode.
	 */
	private void showTip(final String str) {
		if (isDebug) {
			mToast.setText(str);
			mToast.show();
		}
	}

	/**
	 * 参数设置
	 */
	public void setParam() {

		// 设置语言
		String lag = mSharedPreferences.getString(
				"understander_language_preference", "mandarin");
		// en_us selects English. Any other stored value selects Chinese with that value as the
		// accent, defaulting to mandarin.
		if (lag.equals("en_us")) {
			// 设置语言区域
			mSpeechUnderstander.setParameter(SpeechConstant.LANGUAGE, "en_us");
		} else {
			mSpeechUnderstander.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
			// 设置语言区域
			mSpeechUnderstander.setParameter(SpeechConstant.ACCENT, lag);
		}

		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mSpeechUnderstander.setParameter(SpeechConstant.VAD_BOS,
				mSharedPreferences.getString(
						"understander_vadbos_preference", "2000"));

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
		// 自动停止录音
		mSpeechUnderstander.setParameter(SpeechConstant.VAD_EOS,
				mSharedPreferences.getString(
						"understander_vadeos_preference", "2000"));

		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mSpeechUnderstander
				.setParameter(SpeechConstant.ASR_PTT, mSharedPreferences
						.getString("understander_punc_preference", "0"));

		// 设置音频保存路径
		mSpeechUnderstander.setParameter(SpeechConstant.ASR_AUDIO_PATH,
				EAApplication.self.GetDataPath()+ "/msc/sud.wav");
	}

	// ///////////////////////////////////////////////

	/**
	 * 初始化语音合成参数
	 * 
	 * @param ZIMU 发音人，为空时使用设置中的发音人
	 */
	private void setParamTTS(String ZIMU) {

		// Supplies the fallback values used when the speechName preferences hold no entry.
		SharedPreferencesUtil speech_menu_preference = new SharedPreferencesUtil(mContext);
		// Cloud voice names. When ZIMU is null, the entry at getVoice_Pople is used, and that
		// index must fall within the array.
		String[] vicers = mContext.getResources().getStringArray(
				R.array.voicer_cloud_values);
		// 清空参数
		mTts.setParameter(SpeechConstant.PARAMS, null);
		// 根据合成引擎设置相应参数
		if (mEngineType.equals(SpeechConstant.TYPE_CLOUD)) {
			// Only when mEngineType equals TYPE_CLOUD is a voice name chosen; any other engine
			// type gets an empty voice name.
			mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
			// 设置在线合成发音人
			mTts.setParameter(SpeechConstant.VOICE_NAME, ZIMU == null ? vicers[speech_menu_preference.getVoice_Pople()] : ZIMU);
		} else {
			mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);
			// 设置本地合成发音人为空
			mTts.setParameter(SpeechConstant.VOICE_NAME, "");
		}
		// Stored strings take priority. Example: with no speed_preference stored and
		// getVoice_Intonation returning 50, the speed is "50".
		String speed = mSharedPreferences.getString("speed_preference", ""
				+ speech_menu_preference.getVoice_Intonation());
		String pitch = mSharedPreferences.getString("pitch_preference", ""
				+ speech_menu_preference.getVoice_Tone());
		String volume = mSharedPreferences.getString("volume_preference", ""
				+ speech_menu_preference.getVoice_Volume());
		String stream = mSharedPreferences.getString("stream_preference", ""
				+ speech_menu_preference.getVoice_Stream());

		// 设置合成语速
		mTts.setParameter(SpeechConstant.SPEED, speed);
		// 设置合成音调
		mTts.setParameter(SpeechConstant.PITCH, pitch);
		// 设置合成音量
		mTts.setParameter(SpeechConstant.VOLUME, volume);
		// 设置播放器音频流类型
		mTts.setParameter(SpeechConstant.STREAM_TYPE, stream);
		// 设置播放合成音频打断音乐播放
		mTts.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "true");

		// 设置音频保存格式
		mTts.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
		// 设置播放合成音频保存路径
		mTts.setParameter(SpeechConstant.TTS_AUDIO_PATH,
				EAApplication.self.GetDataPath()
						+ "/msc/tts.wav");
	}

	// ///////////////////////////////////////////////
	// 播放试听
	public boolean PlayTTS_Audition(int index) {
		// index must lie within voicer_cloud_values, or the array access throws.
		String[] vicers = mContext.getResources().getStringArray(
				R.array.voicer_cloud_values);

		setParamTTS(vicers[index]);
		// Returns true only when startSpeaking reports SUCCESS. Progress and completion then
		// arrive through mTtsListener.
		int nRet = mTts.startSpeaking("您好,小娜将竭诚为您服务.", mTtsListener);
		if (nRet != ErrorCode.SUCCESS) {
			return false;
		} else {
			return true;
		}
	}

	// 播放tts

	public boolean PlayTTS(String text) {
		// Passing null makes setParamTTS take the voice from the stored settings.
		setParamTTS(null);
		int nRet = mTts.startSpeaking(text, mTtsListener);
		if (nRet != ErrorCode.SUCCESS) {
			return false;
		} else {
			return true;
		}
	}

	// 停止
	public void PlayTTS_Stop() {
		// Stopping may still lead to synthesis callbacks reaching mTtsListener.
		mTts.stopSpeaking();
	}

	/**
	 * Replaces any earlier listener; passing null stops forwarding of state codes.
	 */
	public void setStateListener(
			SoundPlayer.PlayerStateListener stateListener) {
		this.stateListener = stateListener;

	}

}
