/*
 * Plays one audio file from a disk path through an Android MediaPlayer and reports what happens as
 * integer codes to an optional PlayerStateListener. Callers set the path with setDataFile and then
 * call Start. Pause, Continue and Stop act on the same player, and SoundPlayerFree releases it and
 * deletes the file. A one-shot java.util.Timer checks for the end of playback: ResetTimer replaces
 * the timer and task, and Start or Continue schedule the task for the remaining time plus
 * nInterval ms. Stop sets bStop, which makes Pause and Continue do nothing until the next
 * successful Start.
 */
package com.evleria.tts;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.util.Timer;
import java.util.TimerTask;

public class SoundPlayer implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener{    
	
	private MediaPlayer 	mPlayer 	 = null;
	private String      	mStrDataFile = null;
	private float 		    mVolumeL 	 = 1.0f;
	private float 		    mVolumeR 	 = 1.0f;
	private PlayerStateListener mPlayerStateListener = null;
	/**
	 * Extra milliseconds added after the expected end before the completion check runs.
	 */
	private int 		    nInterval 	 = 1000;
	/**
	 * Position in ms saved by Pause, or -1 when nothing was playing; Continue uses it both to seek
	 * and to shorten the completion delay.
	 */
	private int 		    nPausePoint  = -1;
	private boolean 	    bStop 		 = false;
	private Timer       	mCompleteTimer = null;
	private TimerTask   	mCompleteTask  = null;
	protected void setDataFile(String strFile){
		mStrDataFile = strFile;
	}
	
	protected void setVolumeLevel(int nVolumeLevel){
		// Maps a 0–100 level to the 0.0–1.0 gain MediaPlayer takes, e.g. 50 gives 0.5 on both
		// channels; values outside that range are passed on unclamped.
		mVolumeL = nVolumeLevel/100f;
		mVolumeR = nVolumeLevel/100f;
		if( mPlayer != null ){
			mPlayer.setVolume( mVolumeL, mVolumeR );
		}
	}
	
	protected boolean Start( ){
		// onCompletion releases the player and sets it to null, so the next Start builds a fresh
		// one with the stored volume and this object as listener.
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
			mPlayer.reset();
			mPlayer.setVolume( mVolumeL, mVolumeR );
			mPlayer.setOnErrorListener( this );
			mPlayer.setOnCompletionListener( this );
		}
		
		if( mStrDataFile != null ){
			File f = new File( mStrDataFile );
			if( f.exists() && f.isFile() && f.canRead() ){
				try {
					// Reset the player and use the data file as the data source
					mPlayer.reset();
					FileInputStream	in = new FileInputStream( f );
					// The stream is closed in finally once setDataSource returns, so it is also
					// closed when setDataSource throws.
					try{
						mPlayer.setDataSource( in.getFD( ) );
					}finally{
						in.close();
					}
					// prepare runs synchronously, so getDuration has the clip length when the
					// completion timer is scheduled below.
					mPlayer.prepare();
					mPlayer.start();
					bStop = false;
				}
		        catch (Exception e)
		        {
		        	e.printStackTrace();
		        	return false;
		        }
			}
		}
		
		if( mPlayer != null && mPlayerStateListener != null ){
			try{
				mPlayerStateListener.onPlayerStatChanged( PlayerStateListener.PLAYER_STATE_START );
				ResetTimer( );
				// Example: a 3000 ms clip schedules the check at 3000 + 1000 = 4000 ms. Without a
				// listener no check is scheduled at all.
				mCompleteTimer.schedule( mCompleteTask, getDuration() + nInterval );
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
			// If isPlaying throws, the method reports true, so the completion task does not send
			// COMPLETE on that check.
			try{
				bRet = mPlayer.isPlaying( );
			}catch(Exception ex){
				bRet = true;
				ex.printStackTrace();
			}
			
			// Every query with a listener sends ING, including the query made by the completion
			// task.
			if( mPlayer != null && mPlayerStateListener != null ) {
				mPlayerStateListener.onPlayerStatChanged( PlayerStateListener.PLAYER_STATE_ING );
			}
			return bRet;
		}
	}
	
	protected int getDuration(){
		return mPlayer == null ? -1 : mPlayer.getDuration( );
	}
	
	protected void Pause (){
		if( !bStop ){
			if( mPlayer != null && mPlayer.isPlaying() ){
				mPlayer.pause();
				// The position is read after pausing, so the stored value is where playback
				// stopped.
				nPausePoint = mPlayer.getCurrentPosition();
			}else{
				nPausePoint = -1;
			}
			
			if( mPlayer != null && mPlayerStateListener != null ){
				mPlayerStateListener.onPlayerStatChanged( PlayerStateListener.PLAYER_STATE_PAUSE );
				// Pausing cancels the pending completion check; Continue schedules a new one.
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
						// Example: a 5000 ms clip paused at 2000 with a 1000 ms interval is
						// checked after 5000 - 2000 + 1000 = 4000 ms.
						mCompleteTimer.schedule( mCompleteTask, getDuration() - nPausePoint + nInterval );
					}else{
						mCompleteTimer.schedule( mCompleteTask, nInterval );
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
	 * Afterwards the object needs setDataFile and setStateListener again before it can play and
	 * report.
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
		// Returning true marks the error handled; reset puts the player back in the idle state so
		// a later Start can set a new source.
		mp.reset( );
		ResetTimer( );
		if( mPlayerStateListener != null ){
			mPlayerStateListener.onPlayerStatChanged( PlayerStateListener.PLAYER_STATE_ERROR );
		}

		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// With mPlayer null, a pending completion task sees isPlaying false and reports COMPLETE.
		mp.release( );
		mPlayer = null;
	}
	
	public void setStateListener( PlayerStateListener listener ){
		mPlayerStateListener = listener;
	}
	
	/**
	 * A cancelled Timer accepts no new tasks and a TimerTask can be scheduled only once, so both
	 * are replaced before each schedule call.
	 */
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
				// Runs on the Timer's own thread, so the listener receives COMPLETE there rather
				// than on the caller's thread.
				if( !isPlaying() && mPlayerStateListener != null ){
					mPlayerStateListener.onPlayerStatChanged( PlayerStateListener.PLAYER_STATE_COMPLETE );
				}
			}
			
		};
	}
	
	public interface PlayerStateListener{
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
