/*
 * Plays short sound clips stored in the application's assets through an Android MediaPlayer, with
 * the same control methods and state codes as SoundPlayer. setDataFile takes an asset name, such
 * as one of the constants below. Start opens that asset with AssetManager.openFd and plays the
 * descriptor's byte range. The end of playback is polled: the timer task repeats every nInterval
 * ms and, once the player is no longer playing, reports COMPLETE and cancels itself. Stop sets
 * bStop, which makes Pause and Continue do nothing until the next successful Start.
 */
package com.evleria.tts;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import ea.EAApplication;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class SoundPlayerD implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener{   
	/**
	 * Asset names for setDataFile; openFd resolves them relative to the assets root.
	 */
	public static final String KEYSOUND_CENTER     = "startreg.mp3";
	public static final String KEYSOUND_LONG_PRESS = "keysound_long_press.wav";
	public static final String KETSOUND_CAMERA     = "camera.mp3";
	public static final String SPEECH_SUCCESS = "speech_success.mp3";
	public static final String SPEECH_END = "speech_end.mp3";

	
	private MediaPlayer 	mPlayer 	 = null;
	private String      	mStrDataFile = null;
	private float 		    mVolumeL 	 = 1.0f;
	private float 		    mVolumeR 	 = 1.0f;
	private PlayerStateListener mPlayerStateListener = null;
	/**
	 * Serves both as the repeat period of the completion poll and as the extra delay added in
	 * Continue.
	 */
	private int 		    nInterval 	 = 1000;
	private int 		    nPausePoint  = -1;
	private boolean 	    bStop 		 = false;
	private Timer       	mCompleteTimer = null;
	private TimerTask   	mCompleteTask  = null;
	protected void setDataFile(String strFile){
		mStrDataFile = strFile;
	}
	
	protected void setVolumeLevel(int nVolumeLevel){
		// Same 0–100 to 0.0–1.0 mapping as SoundPlayer; 80 gives 0.8.
		mVolumeL = nVolumeLevel/100f;
		mVolumeR = nVolumeLevel/100f;
		if( mPlayer != null ){
			mPlayer.setVolume( mVolumeL, mVolumeR );
		}
	}
	
	protected boolean Start( ){
		// onCompletion sets the player to null, so each clip played after a finished one gets a
		// new MediaPlayer.
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
			mPlayer.reset();
			mPlayer.setVolume( mVolumeL, mVolumeR );
			mPlayer.setOnErrorListener( this );
			mPlayer.setOnCompletionListener( this );
		}
		
		if( mStrDataFile != null ){
			AssetFileDescriptor afd=null;
			try {
				// If openFd throws, afd stays null; the call on it below then throws inside the
				// try, so Start returns false without reporting START.
				afd = EAApplication.self.getAssets().openFd(mStrDataFile);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
				try {
					// Reset the player and use the asset file as the data source
					mPlayer.reset();
					// An asset may lie inside a larger file, so the offset and length select only
					// its bytes.
					mPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
					mPlayer.prepare();
					mPlayer.start();
					bStop = false;
				}
		        catch (Exception e)
		        {
		        	e.printStackTrace();
		        	return false;
		        }
		        finally
		        {
		        	// The descriptor is closed on both the success and the failure path.
		        	if( afd != null ){
		        		try {
		        			afd.close();
		        		} catch (IOException e2) {
		        			e2.printStackTrace();
		        		}
		        	}
		        }
		}
		
		// With no listener nothing is scheduled, so COMPLETE is never sent.
		if( mPlayer != null && mPlayerStateListener != null ){
			try{
				mPlayerStateListener.onPlayerStatChanged( PlayerStateListener.PLAYER_STATE_START );
				ResetTimer( );
				// getDuration here is a fixed 100, so completion is first checked 100 ms after start
				// and then every nInterval ms whatever the clip's real length.
				mCompleteTimer.schedule( mCompleteTask, getDuration(), nInterval );
			}catch(Exception e ){
				e.printStackTrace();
			}
		}
		
		return true;
	}
	
	protected boolean isPlaying(){
		if( mPlayer == null ){
			return false;
		}else{
			boolean bRet = true;
			// An exception counts as still playing, which keeps the poll running instead of
			// reporting COMPLETE.
			try{
				bRet = mPlayer.isPlaying( );
			}catch(Exception ex){
				bRet = true;
				ex.printStackTrace();
			}
			
			// Each poll tick with a listener sends ING, so while a clip plays the listener gets
			// ING about every nInterval ms.
			if( mPlayer != null && mPlayerStateListener != null ) {
				mPlayerStateListener.onPlayerStatChanged( PlayerStateListener.PLAYER_STATE_ING );
			}
			return bRet;
		}
	}
	
	protected int getDuration(){
		// Returns 100 rather than the clip length whenever a player exists and serves as the first
		// poll delay; -1 means no player.
		return mPlayer == null ? -1 : 100;
	}
	
	protected void Pause (){
		if( !bStop ){
			if( mPlayer != null && mPlayer.isPlaying() ){
				mPlayer.pause();
				// Read after pausing, this gives the resume point in ms.
				nPausePoint = mPlayer.getCurrentPosition();
			}else{
				nPausePoint = -1;
			}
			
			if( mPlayer != null && mPlayerStateListener != null ){
				mPlayerStateListener.onPlayerStatChanged( PlayerStateListener.PLAYER_STATE_PAUSE );
				ResetTimer( );
			}
		}
	}
	
	protected void Continue(){
		if( !bStop ){
			if( mPlayer != null && nPausePoint != -1 ){
				try{
					mPlayer.seekTo( nPausePoint );
					mPlayer.start();
				}catch( Exception ex ){
					ex.printStackTrace();
				}
			}
			
			if( mPlayer != null && mPlayerStateListener != null ){
				mPlayerStateListener.onPlayerStatChanged( PlayerStateListener.PLAYER_STATE_CONTINUE );
				ResetTimer( );
				if( mCompleteTimer != null && mCompleteTask != null ){
					if( nPausePoint != -1 ){
						// Example: paused at 250 ms, getDuration gives 100, so 100 - 250 + 1000 =
						// 850 ms until the first poll; Math.max keeps the delay at 0 when the
						// pause point passes 1100, e.g. a pause at 5000 ms.
						mCompleteTimer.schedule( mCompleteTask, Math.max( 0, getDuration() - nPausePoint + nInterval ), nInterval );
					}else{
						// No saved pause point means nothing was resumed, so polling starts after
						// one interval.
						mCompleteTimer.schedule( mCompleteTask, nInterval, nInterval );
					}
				}
			}
		}
	}
	
	protected void Stop(){
		bStop = true;
		if( mPlayer != null ){
			try {
				if( mPlayer.isPlaying() ){
					mPlayer.pause();
					mPlayer.stop( );
				}
				
				ResetTimer( );
				if( mPlayerStateListener != null ){
					mPlayerStateListener.onPlayerStatChanged( PlayerStateListener.PLAYER_STATE_STOP );
				}
			}catch(Exception ex){
				try{
					mPlayer.pause();
				}catch(Exception exPause){
					exPause.printStackTrace();
				}
				try{
					mPlayer.stop( );
				}catch(Exception exStop){
					exStop.printStackTrace();
				}
				
				ResetTimer( );
				if( mPlayerStateListener != null ){
					mPlayerStateListener.onPlayerStatChanged( PlayerStateListener.PLAYER_STATE_STOP );
				}
				
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * The File check treats the asset name as a disk path and deletes only if a file exists at
	 * that path.
	 */
	private void Realease( ){
		if( mPlayer != null ){
			if( mPlayer.isPlaying() ){
				mPlayer.pause();
				mPlayer.stop( );
			}
			mPlayer.release();
			mPlayer = null;
		}
		
		if( mStrDataFile != null ){
			File f = new File( mStrDataFile );
			if( f.exists() && f.isFile() ){
				f.delete();
			}
			mStrDataFile = null;
		}
		
		if( mCompleteTimer != null ){
			mCompleteTimer.cancel();
			mCompleteTimer.purge( );
			mCompleteTimer = null;
		}
		
		if( mCompleteTask != null ){
			mCompleteTask.cancel();
			mCompleteTask = null;
		}
		
		mPlayerStateListener = null;
	}
	
	protected void SoundPlayerFree( ){
		Realease( );
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// ResetTimer replaces the task without scheduling it, so no COMPLETE follows an ERROR
		// until Start or Continue schedules again.
		mp.reset( );
		ResetTimer( );
		if( mPlayerStateListener != null ){
			mPlayerStateListener.onPlayerStatChanged( PlayerStateListener.PLAYER_STATE_ERROR );
		}

		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// With mPlayer null, the next poll sees isPlaying false and reports COMPLETE.
		mp.release( );
		mPlayer = null;
	}
	
	public void setStateListener( PlayerStateListener listener ){
		mPlayerStateListener = listener;
	}
	
	private void ResetTimer( ){
		if( mCompleteTimer != null ){
			mCompleteTimer.cancel();
			mCompleteTimer.purge( );
			mCompleteTimer = null;
		}
		
		mCompleteTimer = new Timer( );
		
		if( mCompleteTask != null ){
			mCompleteTask.cancel();
		}
		mCompleteTask = null;
		mCompleteTask = new TimerTask( ){

			@Override
			public void run() {
				if( !isPlaying() ){
					mPlayerStateListener.onPlayerStatChanged( PlayerStateListener.PLAYER_STATE_COMPLETE );
					// Cancelling stops this repeating task after the first COMPLETE, so COMPLETE
					// is sent once per schedule.
					cancel();
				}
			}
			
		};
	}
	
	public interface PlayerStateListener{
		/**
		 * Values match SoundPlayer's codes, so one handler can read both;
		 * SoundPlayerControler.playInFile takes a listener of this type.
		 */
		static int PLAYER_STATE_BASE  		= 0x1000;
		static int PLAYER_STATE_START 		= PLAYER_STATE_BASE + 0x0001;
		static int PLAYER_STATE_STOP  		= PLAYER_STATE_BASE + 0x0002;
		static int PLAYER_STATE_COMPLETE 	= PLAYER_STATE_BASE + 0x0003;
		static int PLAYER_STATE_ERROR 	 	= PLAYER_STATE_BASE + 0x0004;
		static int PLAYER_STATE_ING  		= PLAYER_STATE_BASE + 0x0005;
		static int PLAYER_STATE_PAUSE 	 	= PLAYER_STATE_BASE + 0x0006;
		static int PLAYER_STATE_CONTINUE 	= PLAYER_STATE_BASE + 0x0007;
		
		void onPlayerStatChanged( int nState );
	}
}
