/*
 * Routes spoken text and sound clips to the matching player. Text goes either to the application's
 * speech tool or to TTSEngine, which generates a wave file that SoundPlayer then plays; asset
 * clips play through SoundPlayerD. getInstance returns one shared instance, and destroy clears it
 * so the next call builds a new one. Priority levels decide whether new speech may interrupt the
 * current speech: mLevel_file holds the level of the generated file and is copied into mLevel only
 * when play actually starts. Each request generates and plays on its own new thread, and locking
 * the controller lets only one request do this at a time.
 */
package com.evleria.tts;

import android.os.Handler;
import android.os.Message;

import ea.EAApplication;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import utils.DecideNedds;

public class SoundPlayerControler {
	public static final int LEVEL_TRAFFIC_BASE = 0x0010;
	public static final int LEVEL_TRAFFIC_LOW = LEVEL_TRAFFIC_BASE + 0x00001;
	public static final int LEVEL_TRAFFIC_MEDIUM = LEVEL_TRAFFIC_BASE + 0x00002;
	public static final int LEVEL_TRAFFIC_HIGH = LEVEL_TRAFFIC_BASE + 0x00003;

	public static final int LEVEL_NAVI_BASE = 0x0100;
	public static final int LEVEL_NAVI_LOW = LEVEL_NAVI_BASE + 0x0001;
	public static final int LEVEL_NAVI_HIGH = LEVEL_NAVI_BASE + 0x0002;

	public static final int LEVEL_LOW = 0x01;
	public static final int LEVEL_MEDIUM = 0x02;
	public static final int LEVEL_HIGN = 0x03;

	public static final int MSG_READY_PLAY = 0x01;
	public static final int MSG_CANNOT_PLAY = 0x02;
	public static final int MSG_MUTE_PLAY = 0x03;

	private static SoundPlayerControler mControler = null;
	private SoundPlayer mPlayer = null;
	private SoundPlayerD mPlayerFile = null;
	/**
	 * Level of the speech now playing; -1 means none has started yet.
	 */
	private int mLevel = -1;
	private int mLevel_file = -1;
	private Timer mTimer = null;
	private boolean mDestroyed = false;
	private boolean mbMute = false;// 已经关闭语音
	/**
	 * Set true by every play request and false by stopPlay, so a stop also blocks a play that
	 * reaches play() after generation finishes.
	 */
	private boolean mPlaySound = true;// 当前是否可以播放语音

	private String mPlayPath = "";

	/**
	 * Used as the base of the wave file name and passed as a number to TTSEngine.generate;
	 * setWaveDir("/x") gives /x/2000.dat.
	 */
	private static final int DEST_FILENAME = 2000;

	private SoundPlayerControler() {
		mPlayer = new SoundPlayer();
		mPlayerFile = new SoundPlayerD();
		mLevel = -1;
		mTimer = new Timer();
		mDestroyed = false;
	}

	public void initTTS(String strLibName){
    	TTSEngine.init(strLibName);
    }

	public static SoundPlayerControler getInstance() {
		if (mControler == null) {
			mControler = new SoundPlayerControler();
		}
		return mControler;
	}

	public int getCurSoundDataIfExist_InApp(String strroot, String strName) {
		int nState = 0;
		return nState;
	}

	public void setTTSDataStyle(boolean isdefault) {
	    TTSEngine.setTTSDataStyle( isdefault );
	}
	
	public void setTTSDataPath(String strDir) {
	    TTSEngine.setSrcDir( strDir );
	}

	/**
	 * 设置TTS 保存路径
	 */
	public void setTTSEngineDesDir(String strDir) {
	    TTSEngine.setDesDir( strDir );
	}

	/**
	 * 设置 TTS 参数
	 */
	public void setTTSParams(int nParamID, int nParamValue) {
	    TTSEngine.setParams( nParamID, nParamValue );
	}

	public void setWaveDir(String strDir) {
		// The same path is kept here and given to SoundPlayer, so the file deleted before
		// generation is the file the player reads.
		mPlayPath = strDir + File.separator + DEST_FILENAME + ".dat";
		mPlayer.setDataFile(strDir + File.separator + DEST_FILENAME + ".dat");
	}

	/**
	 * 播放 assets 中的音频文件
	 **/
	public void playInFile(String strFile, SoundPlayerD.PlayerStateListener listener) {
		mPlaySound = true;
		// Stopping first also sends STOP to the old listener before the new listener is set.
		if (mPlayerFile.isPlaying()) {
			mPlayerFile.Stop();
		}
		mPlayerFile.setDataFile(strFile);
		mPlayerFile.setStateListener(listener);
		mPlayerFile.Start();
	}

	public boolean canOverrideMediaFile(int level, boolean bSameLevelOverride) {
		// An idle player accepts any level. While playing, a lower level is refused, and an equal
		// one only passes with bSameLevelOverride; e.g. mLevel 2, level 2, override false gives
		// false.
		if (!mPlayer.isPlaying()) {
			return true;
		} else
			return (level < mLevel || (!bSameLevelOverride && level == mLevel)) ? false
					: true;
	}

	public synchronized boolean createMediaFile(int level, String strData,
			boolean bSameLevelOverride) {
		boolean bOK = false;
		if (mPlayer.isPlaying()) {
			// Same rule as canOverrideMediaFile; when it passes, the current speech is stopped
			// before its file is replaced.
			if (level < mLevel
					|| (!(bSameLevelOverride && level == mLevel) && level <= mLevel)) {
				return false;
			} else {
				mPlayer.Stop();
			}
		}
		File file = new File(mPlayPath);
		// With the old file gone, SoundPlayer.Start finds no readable file at this path unless
		// generation writes one.
		if (file != null && file.exists()) {
			file.delete( );
		}

    TTSEngine.getTTSEngineInstance( null );
		bOK = TTSEngine.generate(strData, DEST_FILENAME);

		// 设置当前播放数据
		if (bOK) {
			// Only the pending level is recorded here; mLevel changes in play, so a file that
			// never plays does not raise the bar for later requests.
			mLevel_file = level;
		}

		return bOK;
	}

	public void setPlayInThreadMute(boolean bMute) {
		mbMute = bMute;
	}

	public synchronized void playInThread(int level, String strData1, final long lDelay, final boolean bSameLevelOverride) {
        mPlaySound = true;
		// One substring is replaced in the text before either speech path uses it.
		String strData = strData1.replace("京藏", "京葬");
        // When checkNetworkInfo returns nonzero and the speech tool's PlayTTS returns true, the
        // request ends there and no local file is generated.
        if (DecideNedds.checkNetworkInfo() != 0 && EAApplication.self.getSpeechTools().PlayTTS(strData)) {
            return;
        }	
		
		final String data = strData;
		new Thread() {
			public void run() {
				// The mute flag is read on the worker thread, so a mute set after this call but
				// before the thread runs still stops playback.
				if (!mbMute) {
					synchronized (SoundPlayerControler.this) {
						if (createMediaFile(level, data, bSameLevelOverride)) {
							play(lDelay);
						}
					}
				}
			};
		}.start();

	}

	public synchronized void playInThread(final Handler handler, int level,
			String strData1, final long lDelay, final boolean bSameLevelOverride) {
        mPlaySound = true;
		String strData = strData1.replace("京藏", "京葬");
        if (DecideNedds.checkNetworkInfo() != 0 && EAApplication.self.getSpeechTools().PlayTTS(strData)) {
            return;
        }
		
		final String data = strData;
		new Thread() {
			public void run() {
				synchronized (SoundPlayerControler.this) {
				// Exactly one message goes to the handler per request: MUTE, READY before playback
				// starts, or CANNOT when generation fails or is refused.
				if (mbMute) {
					if (handler != null) {
						Message msg = new Message();
						msg.what = MSG_MUTE_PLAY;
						msg.obj = data;
						handler.sendMessage(msg);
					}
				} else if (createMediaFile(level, data, bSameLevelOverride)) {
					if (handler != null) {

						Message msg = new Message();
						msg.what = MSG_READY_PLAY;
						msg.obj = data;
						handler.sendMessage(msg);
					}

					play(lDelay);
				} else {
					if (handler != null) {

						Message msg = new Message();
						msg.what = MSG_CANNOT_PLAY;
						msg.obj = data;
						handler.sendMessage(msg);
					}
				}
				}
			};
		}.start();

	}

	public boolean play(long lDelay) {

		// The earlier cut-off timer is cancelled so an old delay cannot stop new speech.
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		// lDelay caps playback length: after lDelay ms the speech is stopped if still playing; 0
		// or less sets no cap.
		if (lDelay > 0) {
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (mPlayer.isPlaying()) {
						mPlayer.Stop();
					}
				}
			}, lDelay);
		}
		// After destroy or stopPlay nothing starts and mLevel keeps its old value.
		if (!mDestroyed && mPlaySound) {
			if (mPlayer.Start()) {
				mLevel = mLevel_file;
				return true;
			}
		}

		return false;
	}

	public int getduration() {
		return mPlayer != null ? mPlayer.getDuration() : 0;
	}

	public void pausePlay() {
		mPlayer.Pause();
	}

	public void continuePlay() {
		mPlayer.Continue();
	}

	public void stopPlay() {
        mPlaySound = false;
        EAApplication.self.getSpeechTools().PlayTTS_Stop();
		if (mPlayer != null) {
			mPlayer.Stop();
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	public void destroy() {
		mDestroyed = true;
		// Clearing the singleton lets getInstance build a fresh controller, while this instance
		// stays destroyed and refuses to play.
		mControler = null;
		mTimer.cancel();
		mPlayer.SoundPlayerFree();
		TTSEngine.cleanup();

	}

	public void setPlayerStateListener(SoundPlayer.PlayerStateListener listener) {
		if (mPlayer != null) {
			mPlayer.setStateListener(listener);
		}
        // The listener is also registered with the speech tool that playInThread may hand requests
        // to.
        EAApplication.self.getSpeechTools().setStateListener(listener);
	}
}
