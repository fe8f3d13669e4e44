/*
 * Wraps a player SDK as an app-wide singleton. getManager creates the instance and calls init
 * whenever the static isInit flag is set; init builds the request client, the image and HTTP
 * helpers and the XmPlayerManager, and registers status and ad listeners on it. addView binds a
 * control bar's views and clicks. Player callbacks then update those views, report play state to
 * every registered PlayStatusListener and refresh the system notification through NotifyManager. A
 * favourites list of albums is kept as one serialized string in shared preferences. SDK Album and
 * Announcer objects are copied to and from local entity types. Track downloads use the file name
 * the player is given for offline play.
 */
package ximalaya;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanraria.navi.autonavi.tools.UtilTools;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmGetDownloadPlayPathCallback;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import data.SharedPre.SharedPreferencesUtil;

import ea.EAApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import music.PlayerController;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import notify.NotifyManager;

import lanraria.hear.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import utils.DESTools;
import utils.UtilsFile;

import ximalaya.entity.XMLY_Album;
import ximalaya.entity.XMLY_Announcer;
import ximalaya.ui.F_XMLY_Medio_PlayerList;
import ximalaya.utils.PlayStatusListener;
import ximalaya.utils.XMLY_DataUtil;
import ximalaya.utils.XMLY_ToolUtil;

public class XMLY_Factory_Manager {
	private static final String TAG = "XMLY_Factory_Manager";
	/**
	 * The single shared instance; getManager creates it on first use and nothing shown here resets
	 * it.
	 */
	private static XMLY_Factory_Manager manager = null;
	private final String mAppSecret = "YOUR_XIMALAYA_APP_SECRET";// 应用的appSecret
	
	/**
	 * Client from CommonRequest.getInstanse(). init sets its default page size to 50, and the
	 * previous-track handler later raises it to 100.
	 */
	private CommonRequest mXimalaya = null;

	/**
	 * Static and true at start, so the first getManager call runs init. init clears it, and stop
	 * and onBackPressed set it again so the next getManager call re-initialises.
	 */
	private static boolean isInit = true;
	private Context mContext = null;
	private XmPlayerManager mPlayerManager = null;
	private FinalBitmap mFinalBitmap ;
	private FinalHttp mFinalHttp ;

	private XMLY_DataUtil mDataUtil = null;
	/**
	 * The view fields below stay null until addView runs and are nulled again by removeView. This
	 * is why every player callback checks each view before touching it.
	 */
	private View mView = null;
 
	private ImageView mBtnPlay, mBtnNextSound, mBtnPreSound, mBtnMedioList;
	private SeekBar mSeekBar;
	private TextView tv_preTime;
	private TextView tv_play_name;
	
	private ImageView mSoundCover;
	/**
	 * Cleared while the user drags the seek bar, so onPlayProgress and reset_control_view do not
	 * move the thumb under the finger. onStopTrackingTouch sets it back.
	 */
	private boolean mUpdateProgress = true;
	/**
	 * Default 1; this class only stores the value and hands it back through its getter and setter.
	 */
	private int m_Setting_Sort = 1;
	/**
	 * Default 0; like m_Setting_Sort, it is only stored and returned here.
	 */
	private int m_Setting_Status = 0;
	private ProgressBar mProgress;

	/**
	 * There is no duplicate check. A listener added twice gets every status twice, and one
	 * unregisterReceiver call removes only one copy.
	 */
	public void registerReceiver(PlayStatusListener listener){
		mCallBack.add(listener);
	}
	
	public void unregisterReceiver(PlayStatusListener listener){
		mCallBack.remove(listener);
	}
	
	/**
	 * Walked by index on every play start, pause, stop and completion, each time with the player's
	 * current index and play mode.
	 */
	private List<PlayStatusListener> mCallBack = new ArrayList<PlayStatusListener>();  
	
	/**
	 * Registered on the player in init and removed in stop and onBackPressed. It keeps the control
	 * bar, the listeners and the notification in step with the player.
	 */
	private IXmPlayerStatusListener  mPlayerStatusListener = new IXmPlayerStatusListener() {
		@Override
		public void onSoundPrepared() {
			// Undoes onBufferingStart once the sound is ready: seeking is allowed again and the
			// spinner is hidden.
			if (mSeekBar != null) {
				mSeekBar.setEnabled(true);
			}
			if (mProgress != null) {
				mProgress.setVisibility(View.GONE);
			}
		}

		@Override
		public void onSoundSwitch(PlayableModel lastModel,
				PlayableModel curModel) {
			Log.e(TAG, "onSoundSwitch index:");
			// A new sound means a new title, cover, position and prev/next state, so the whole
			// control bar is rebuilt from the player.
			reset_control_view();
		}

		@Override
		public void onPlayStop() {
			Log.e(TAG, "onPlayStop");
			
			if (mBtnPlay != null) {
				mBtnPlay.setImageResource(R.drawable.music_play_btn);
			}
			// Each listener gets the playing flag as false, together with the current index and
			// play mode.
			for(int i=0 ; i<mCallBack.size() ; i++){
				mCallBack.get(i).onPlayStatus(mPlayerManager.getCurrentIndex(),
						mPlayerManager.getPlayMode(),
						false);
			}
			// Passes no icon, title or text, only the play flag, so just the notification's play
			// state changes.
			updateNotification(-1, null, null, null, false, true);
		}

		@Override
		public void onPlayStart() {
			Log.e(TAG, "onPlayStart");
			for(int i=0 ; i<mCallBack.size() ; i++){
				mCallBack.get(i).onPlayStatus(mPlayerManager.getCurrentIndex(),
						mPlayerManager.getPlayMode(),
						true);
			}
			if (mBtnPlay != null) {
				mBtnPlay.setImageResource(R.drawable.music_pause_btn);
			}
			// Stops the app's other player if it is playing, so the two sources do not sound
			// together.
			if(PlayerController.isPlaying()){
				PlayerController.stop();
			}
			updateNotification(-1, null, null, null, true, true);
		}

		@Override
		public void onPlayProgress(int currPos, int duration) {
			String title = "";
			// The title depends on the model type: a Track gives its track title, a Schedule gives
			// its related program's name, and a Radio gives its radio name. Any other type leaves
			// the title empty.
			PlayableModel info = mPlayerManager.getCurrSound();
			if(info != null){
				if(info instanceof Track ){
					title = ((Track)info).getTrackTitle();
				}else if(info instanceof Schedule){
					title = ((Schedule)info).getRelatedProgram().getProgramName();
				}else if(info instanceof Radio){
					title = ((Radio)info).getRadioName();
				}
			}
			if (tv_preTime != null) {
				tv_preTime.setText(XMLY_ToolUtil.formatTime(currPos));
			}
			
			if(tv_play_name != null){
				tv_play_name.setText(title);
			}
			
			
			// Skipped while the duration is 0, and while the user is dragging the thumb.
			if (mUpdateProgress && duration != 0 && mSeekBar != null) {
				// Progress is a percentage of the duration. For example, currPos 30000 and
				// duration 120000 give 3000000 / 120000 = 25.
				mSeekBar.setProgress((int) ((float) (currPos * 100) / duration));
			}

		}

		@Override
		public void onPlayPause() {
			Log.e(TAG, "onPlayPause");
			for(int i=0 ; i<mCallBack.size() ; i++){
				mCallBack.get(i).onPlayStatus(mPlayerManager.getCurrentIndex(),
						mPlayerManager.getPlayMode(),
						false);
			}
			if (mBtnPlay != null) {
				mBtnPlay.setImageResource(R.drawable.music_play_btn);
			}
			updateNotification(-1, null, null, null, false, true);
		}

		@Override
		public void onSoundPlayComplete() {
			for(int i=0 ; i<mCallBack.size() ; i++){
				mCallBack.get(i).onPlayStatus(mPlayerManager.getCurrentIndex(),
						mPlayerManager.getPlayMode(),
						false);
			}
			Log.e(TAG, "onSoundPlayComplete");
			if (mBtnPlay != null) {
				mBtnPlay.setImageResource(R.drawable.music_play_btn);
			}
			updateNotification(-1, null, null, null, false, true);
		}

		@Override
		public boolean onError(XmPlayerException exception) {
			Log.e(TAG, "onError " + exception.getMessage());
			exception.printStackTrace();
			if (mBtnPlay != null) {
				mBtnPlay.setImageResource(R.drawable.music_play_btn);
			}
			return false;
		}

		@Override
		public void onBufferProgress(int position) {
			if (mSeekBar != null) {
				// The buffer position is passed to the seek bar as it arrives.
				mSeekBar.setSecondaryProgress(position);
			}

		}

		@Override
		public void onBufferingStart() {
			// Seeking is disabled and the spinner shown until onBufferingStop or onSoundPrepared
			// undoes both.
			if (mSeekBar != null) {
				mSeekBar.setEnabled(false);
			}
			if (mProgress != null) {
				mProgress.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void onBufferingStop() {
			if (mSeekBar != null) {
				mSeekBar.setEnabled(true);
			}

			if (mProgress != null) {
				mProgress.setVisibility(View.GONE);
			}
		}
	};
 

	private ImageView mBtn_Hide_Control;

	private ImageView mBtn_Show_Control;

	private LinearLayout mControl_Layout;
	/**
	 * Locks the play button and seek bar while ad info is being fetched. When the ads finish it
	 * unlocks them and puts the track cover back in place of the ad image.
	 */
	private IXmAdsStatusListener mAdsListener = new IXmAdsStatusListener() {
		@Override
		public void onStartPlayAds(Advertis ad, int position) {
			Log.e(TAG, "onStartPlayAds, Ad:" + (ad != null ? ad.getName() : null) + ", pos:" + position);
			if (ad != null && mSoundCover != null) {
				// Shows the ad image in the cover view, replacing the track cover until
				// onCompletePlayAds.
				mFinalBitmap.display(mSoundCover, ad.getImageUrl());
			}
		}

		@Override
		public void onStartGetAdsInfo() {
			Log.e(TAG, "onStartGetAdsInfo");
			if (mBtnPlay != null) {
				mBtnPlay.setEnabled(false);
			}
			if (mSeekBar != null) {
				mSeekBar.setEnabled(false);
			}
		}

		@Override
		public void onGetAdsInfo(AdvertisList ads) {
			Log.e(TAG, "onGetAdsInfo " + (ads != null));
		}

		@Override
		public void onError(int what, int extra) {
			Log.e(TAG, "onError what:" + what + ", extra:" + extra);
		}

		@Override
		public void onCompletePlayAds() {
			Log.e(TAG, "onCompletePlayAds");
			if (mBtnPlay != null) {
				mBtnPlay.setEnabled(true);
			}
			if (mSeekBar != null) {
				mSeekBar.setEnabled(true);
			}

			// Only a Track has a large cover to restore; for a Schedule or Radio the ad image
			// stays.
			PlayableModel model = mPlayerManager.getCurrSound();
			if (model != null && (model instanceof Track) && mSoundCover != null) {
				mFinalBitmap.display(mSoundCover, ((Track) model).getCoverUrlLarge());
			}

		}

		@Override
		public void onAdsStopBuffering() {
			Log.e(TAG, "onAdsStopBuffering");
		}

		@Override
		public void onAdsStartBuffering() {
			Log.e(TAG, "onAdsStartBuffering");
		}
	};  
	
	public String getPlayMark() {
		return mPlayMark;
	}

	public void setPlayMark(String playMark) {
		this.mPlayMark = playMark;
	}

	/**
	 * Only stored and returned through getPlayMark and setPlayMark.
	 */
	private String mPlayMark = null;
	
	
	/**
	 * Moves or adds an album to the front of the saved favourites. It decodes the list, drops the
	 * first entry with the same id, inserts the album at index 0 and saves the list. For example,
	 * saved [B, A, C] plus A gives [A, B, C]. If decoding throws, the list stays empty, so only
	 * the new album is saved.
	 */
	private void toCollection(XMLY_Album search) {
		SharedPreferencesUtil manager = new SharedPreferencesUtil(EAApplication.self);
		String collection = manager.getXMLY_Collection();
		List<XMLY_Album> albums = new ArrayList<XMLY_Album>();
		if (collection != null) {
			try {
				albums = UtilTools.String2SceneList(collection);
				if(albums != null && albums.size()> 0){
					for(int i=0 ; i<albums.size() ; i++){
						XMLY_Album album = albums.get(i);
						if(album.id == search.id ){
							albums.remove(i);
							break;
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			
		}
		// String2SceneList may return null; an empty list is used instead so add(0, …) can run.
		if (albums == null) {
			albums = new ArrayList<XMLY_Album>();
		}

		albums.add(0, search);
		if (albums != null && albums.size() > 0) {
			try {
				String values = UtilTools.SceneList2String(albums);
				SharedPreferencesUtil util = new SharedPreferencesUtil(
						EAApplication.self);
				util.setXMLY_Collection(values);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}
	/**
	 * Matches by id only: any saved XMLY_Album with the same id as the SDK album counts as
	 * collected.
	 */
	public boolean isCollection(Album album){
		List<XMLY_Album > albums = getCollection();
		if (albums != null && albums.size() > 0) {
			for(int i=0 ; i<albums.size() ; i++){
				XMLY_Album value = albums.get(i);
				if(value.id == album.getId()){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Removes the first saved album with the same id and writes the list back. The write happens
	 * even when no album matched; if decoding threw, the saved list becomes empty.
	 */
	public void clearCollection(XMLY_Album search) {
		SharedPreferencesUtil manager = new SharedPreferencesUtil(EAApplication.self);
		String collection = manager.getXMLY_Collection();
		List<XMLY_Album> albums = new ArrayList<XMLY_Album>();
		if (collection != null) {
			try {
				albums = UtilTools.String2SceneList(collection);
				if(albums != null && albums.size()> 0){
					for(int i=0 ; i<albums.size() ; i++){
						XMLY_Album album = albums.get(i);
						if(album.id == search.id ){
							albums.remove(i);
							break;
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			
		}
		if (albums == null) {
			albums = new ArrayList<XMLY_Album>();
		}

		try {
			String values = UtilTools.SceneList2String(albums);
			SharedPreferencesUtil util = new SharedPreferencesUtil(
					EAApplication.self);
			util.setXMLY_Collection(values);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Same removal as the XMLY_Album overload, but keyed by the SDK Album's id.
	 */
	public void clearCollection(Album album1) {
		SharedPreferencesUtil manager = new SharedPreferencesUtil(EAApplication.self);
		String collection = manager.getXMLY_Collection();
		List<XMLY_Album> albums = new ArrayList<XMLY_Album>();
		if (collection != null) {
			try {
				albums = UtilTools.String2SceneList(collection);
				if(albums != null && albums.size()> 0){
					
					for(int i=0 ; i<albums.size() ; i++){
						XMLY_Album album = albums.get(i);
						if(album.id == album1.getId()){
							albums.remove(i);
							break;
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			
		}
		if (albums == null) {
			albums = new ArrayList<XMLY_Album>();
		}

		try {
			String values = UtilTools.SceneList2String(albums);
			SharedPreferencesUtil util = new SharedPreferencesUtil(
					EAApplication.self);
			util.setXMLY_Collection(values);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	public void collection(Album album){
		// Converts the SDK album to the local entity type first, because only XMLY_Album is
		// stored.
		toCollection(getAlbum(album));
	}
	
	/**
	 * Returns an empty list when nothing is saved or when decoding throws. Otherwise it returns
	 * whatever String2SceneList gives back.
	 */
	public List<XMLY_Album > getCollection(){
		SharedPreferencesUtil manager = new SharedPreferencesUtil(EAApplication.self);
		String collection = manager.getXMLY_Collection();
		List<XMLY_Album > album = new ArrayList<XMLY_Album>();
		if (collection != null) {
			try {
				album = UtilTools.String2SceneList(collection); 
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			
		}
		return album;
	}

	/**
	 * Copies each field of the local album onto a new SDK Album, with the announcer converted the
	 * same way. A null argument gives null.
	 */
	public Album getAlbum(XMLY_Album xmly_album ){
		Album album = null ;
		if(xmly_album == null){
			return null;
		}else{
			album = new Album();
			album.setAlbumIntro(xmly_album.albumIntro);
			album.setAlbumTags(xmly_album.albumTags);
			album.setAlbumTitle(xmly_album.albumTitle);
			album.setAnnouncer(getAnnouncer(xmly_album.announcer));
			album.setBasedRelativeAlbumId(xmly_album.basedRelativeAlbumId);
			album.setCoverUrlLarge(xmly_album.coverUrlLarge);
			album.setCoverUrlMiddle(xmly_album.coverUrlMiddle);
			album.setCoverUrlSmall(xmly_album.coverUrlSmall);
			album.setCreatedAt(xmly_album.createdAt);
			album.setFavoriteCount(xmly_album.favoriteCount);
			album.setId(xmly_album.id);
			album.setIncludeTrackCount(xmly_album.includeTrackCount);
			album.setIsFinished(xmly_album.isFinished);
			album.setPlayCount(xmly_album.playCount);
			album.setRecommendTrace(xmly_album.recommendTrace);
			album.setRecommentSrc(xmly_album.recommentSrc);
			album.setShareCount(xmly_album.shareCount);
			album.setSoundLastListenId(xmly_album.soundLastListenId);
			album.setUpdatedAt(xmly_album.updatedAt);
		}
		
		return album;
		
	}
	/**
	 * The reverse copy, from SDK Album to the stored entity. A null argument gives null.
	 */
	public XMLY_Album getAlbum(Album album ){
		XMLY_Album xmly_album = null ;
		if(album == null){
			return null;
		}else{
			xmly_album = new XMLY_Album();
			xmly_album.albumIntro = album.getAlbumIntro();
			xmly_album.albumTags = album.getAlbumTags();
			xmly_album.albumTitle = album.getAlbumTitle();
			xmly_album.basedRelativeAlbumId = album.getBasedRelativeAlbumId();
			xmly_album.coverUrlLarge = album.getCoverUrlLarge();
			xmly_album.coverUrlMiddle = album.getCoverUrlMiddle();
			xmly_album.coverUrlSmall = album.getCoverUrlSmall();
			xmly_album.albumTitle = album.getAlbumTitle();
			xmly_album.albumTags = album.getAlbumTags();
			xmly_album.albumIntro = album.getAlbumIntro();
			xmly_album.id = album.getId();
			xmly_album.createdAt = album.getCreatedAt();
			xmly_album.favoriteCount = album.getFavoriteCount();
			xmly_album.includeTrackCount = album.getIncludeTrackCount();
			xmly_album.basedRelativeAlbumId = album.getBasedRelativeAlbumId();
			xmly_album.isFinished = album.getIsFinished();
			xmly_album.playCount = album.getPlayCount();
			xmly_album.recommendTrace = album.getRecommendTrace();
			xmly_album.recommentSrc = album.getRecommentSrc();
			xmly_album.shareCount = album.getShareCount();
			xmly_album.soundLastListenId = album.getSoundLastListenId();
			xmly_album.announcer = getAnnouncer(album.getAnnouncer());
		}
		
		return xmly_album;
		
	}
	
	/**
	 * Builds an SDK Announcer from the local entity one field at a time. A null argument gives
	 * null.
	 */
	public Announcer getAnnouncer(XMLY_Announcer xmly_Announcer){
		Announcer announcer = null ;
		if(xmly_Announcer == null){
			return null;
		}else{
			announcer = new Announcer();
			announcer.setAnnouncerId(xmly_Announcer.announcerId);
			announcer.setAnnouncerPosition(xmly_Announcer.announcerPosition);
			announcer.setAvatarUrl(xmly_Announcer.avatarUrl);
			announcer.setFollowerCount(xmly_Announcer.followerCount);
			announcer.setFollowingCount(xmly_Announcer.followingCount);
			announcer.setKind(xmly_Announcer.kind);
			announcer.setNickname(xmly_Announcer.nickname);
			announcer.setReleasedAlbumCount(xmly_Announcer.releasedAlbumCount);
			announcer.setReleasedTrackCount(xmly_Announcer.releasedTrackCount);
			announcer.setvCategoryId(xmly_Announcer.vCategoryId);
			announcer.setVdesc(xmly_Announcer.vdesc);
			announcer.setVerified(xmly_Announcer.verified);
			announcer.setVsignature(xmly_Announcer.vsignature);
		}
		
		return announcer;
	}
	/**
	 * Builds the local announcer entity from an SDK Announcer. A null argument gives null.
	 */
	public XMLY_Announcer getAnnouncer(Announcer announcer){
		XMLY_Announcer xmly_Announcer = null ;
		if(announcer == null){
			return null;
		}else{
			xmly_Announcer = new XMLY_Announcer();
			xmly_Announcer.announcerId = announcer.getAnnouncerId(); 
			xmly_Announcer.announcerPosition = announcer.getAnnouncerPosition();
			xmly_Announcer.avatarUrl = announcer.getAvatarUrl();
			xmly_Announcer.followerCount = announcer.getFollowerCount();
			xmly_Announcer.kind = announcer.getKind();
			xmly_Announcer.nickname = announcer.getNickname();
			xmly_Announcer.releasedAlbumCount = announcer.getReleasedAlbumCount();
			xmly_Announcer.releasedTrackCount = announcer.getReleasedTrackCount();
			xmly_Announcer.vCategoryId = announcer.getvCategoryId();
			xmly_Announcer.vdesc = announcer.getVdesc();
			xmly_Announcer.vsignature = announcer.getVsignature();
		}
		
		return xmly_Announcer;
	}
	
	//判断文件是否存在
	public boolean exitsFile(Track track) {
		// The path is base storage, then "xmly", then the DES-encrypted track title. If encryption
		// throws, the raw title is used instead. The same rule is in getDownloadPlayPath inside
		// init, so the two must be changed together.
		String path;
		try {
			path = UtilsFile.getEnaviBaseStorage(EAApplication.self)
					+ File.separator + "xmly" + File.separator
					+ DESTools.encryptDES(track.getTrackTitle() ); 
		} catch (Exception e) {
			e.printStackTrace();
			path = UtilsFile.getEnaviBaseStorage(EAApplication.self)
					+ File.separator + "xmly" + File.separator
					+ track.getTrackTitle() ;// 保存的路径
		}
		File file = new File(path);
		return file.exists();
	}
	public void updateDownloads(List<Track> tracks){
		// Starts one download per track with its download URL, title and intro. Unlike
		// updateDownload, it does not check for an empty URL.
		for(int i= 0 ; i<tracks.size() ; i++){
			EAApplication.self.startDownload(tracks.get(i).getDownloadUrl(), tracks.get(i).getTrackTitle()
					, tracks.get(i).getTrackIntro());
		}
	}
 
	public void updateDownload(Track track ){
		// Uses the first non-empty URL in order: download URL, then the 64 play URL, then the 32
		// play URL. If all three are empty, nothing is started.
		if(!TextUtils.isEmpty(track.getDownloadUrl())){
			EAApplication.self.startDownload(track.getDownloadUrl(), track.getTrackTitle()
					, track.getTrackIntro());
		}else if(!TextUtils.isEmpty(track.getPlayUrl64())){
			EAApplication.self.startDownload(track.getPlayUrl64(), track.getTrackTitle()
					, track.getTrackIntro());
		}  else if(!TextUtils.isEmpty(track.getPlayUrl32())){
			EAApplication.self.startDownload(track.getPlayUrl32(), track.getTrackTitle()
					, track.getTrackIntro());
		} 
	}
	public XmPlayerManager getXmPlayerManager() {
		return mPlayerManager;
	}

	/**
	 * True when the player's current sound is the item at index in list, so that a play status
	 * index marks a row only on the page whose list is playing.
	 */
	public boolean isCurrSound(List<?> list, int index) {
		return list != null && index >= 0 && index < list.size()
				&& list.get(index).equals(mPlayerManager.getCurrSound());
	}

	public int getM_Setting_Sort() {
		return m_Setting_Sort;
	}

	public void setM_Setting_Sort(int m_Setting_Sort) {
		this.m_Setting_Sort = m_Setting_Sort;
	}

	public int getM_Setting_Status() {
		return m_Setting_Status;
	}

	public void setM_Setting_Status(int m_Setting_Status) {
		this.m_Setting_Status = m_Setting_Status;
	}

	public void displayer(ImageView imageView, String url) {
		 
		// Uses ImageLoader's shared instance, not mFinalBitmap, which the cover and ad images use.
		ImageLoader imageLoader =  ImageLoader.getInstance() ;
		imageLoader.displayImage(url	 , imageView );
	}

	public XMLY_DataUtil getmDataUtil() {
		// Created on first request and reused afterwards.
		if (mDataUtil == null) {
			mDataUtil = new XMLY_DataUtil();
		}
		return mDataUtil;
	}

	/**
	 * Unlike stop(), this keeps the mPlayerManager reference. It sets isInit to true, so a later
	 * getManager() calls init() again.
	 */
	public void onBackPressed() {
		if (mPlayerManager != null) {
			mPlayerManager.stop();
			mPlayerManager.removePlayerStatusListener(mPlayerStatusListener);
			mPlayerManager.release();
		}
		isInit = true;
	}

	/**
	 * 获取单例，未初始化时先初始化
	 */
	public static XMLY_Factory_Manager getManager() {
		// Creation and init are separate steps. An existing instance is re-initialised, with a
		// fresh player and fresh listener registration, whenever isInit has been set again by stop
		// or onBackPressed.
		if (manager == null) {
			manager = new XMLY_Factory_Manager();
		}
		if (isInit) {
			manager.init();
		}
		return manager;
	}

	/**
	 * 添加主界面
	 * 
	 * @param view
	 */
	public void addView(  View view , ImageView bt_show_control) {
		// Call this after getManager: initControlView reads the current sound from mPlayerManager
		// straight away. The show button starts hidden because the control layout starts visible.
		mView  = view;

		mControl_Layout = (LinearLayout)mView. findViewById(R.id.ll);
		mBtnPreSound = (ImageView) mView. findViewById(R.id.previousButton);
		mBtnMedioList = (ImageView) view.findViewById(R.id.medio_list);
		mBtnPlay = (ImageView) mView. findViewById(R.id.playButton);
		mBtnNextSound = (ImageView) mView.findViewById(R.id.nextButton);
		mSeekBar =  (SeekBar) mView.findViewById(R.id.songSeekBar);
		mBtn_Hide_Control = (ImageView) mView.findViewById(R.id.hide);
		mBtn_Show_Control = bt_show_control;
		mBtn_Show_Control.setVisibility(View.GONE);
		tv_preTime = (TextView) mView.findViewById(R.id.text_position);
		tv_play_name = (TextView) mView.findViewById(R.id.play_name);
		setOnClick();
		initControlView();
	}

	public void initControlView() {
		reset_control_view();
	}
	/**
	 * Both methods simulate a click, so hiding and showing go through the listeners set in
	 * setOnClick. They do nothing before addView or after removeView.
	 */
	public void hideView() {
		if(mBtn_Hide_Control != null){
			mBtn_Hide_Control.performClick();
		}
	}
	public void showView() {
		if(mBtn_Show_Control != null){
			mBtn_Show_Control.performClick();
		}
	}
	public void removeView() {
		// Clears the view references so later player callbacks skip those widgets.
		tv_preTime = null;
		mView = null;
		mBtnPreSound = null;
		mBtnPlay = null;
		mBtnNextSound = null;
		mSeekBar = null;
		tv_play_name = null;
		mBtn_Hide_Control = null;
		mBtn_Show_Control = null;
	}

	/**
	 * Relies on addView having found every view; a missing id would leave a field null and this
	 * method would throw.
	 */
	public void setOnClick() {
		mBtnMedioList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the play-list page only when it is not already the current fragment. A
				// Track needs a non-empty play list, a Schedule opens the page directly, and an
				// unknown model type shows a toast.
				if(!(EAApplication.self.getmCurFragment() instanceof F_XMLY_Medio_PlayerList)){
					PlayableModel model = mPlayerManager.getCurrSound();
					if (model != null) {
						if((model instanceof Track) ){
							if(mPlayerManager.getPlayList() != null
									&& mPlayerManager.getPlayList().size() > 0 ){
								EAApplication.self.getmCurFragment().startFragment(F_XMLY_Medio_PlayerList.class); 
							}
						}else if(model instanceof Schedule){
							mPlayerManager.getPlayList();
							EAApplication.self.getmCurFragment().startFragment(F_XMLY_Medio_PlayerList.class); 
						}else if(model instanceof Radio){
							Radio radio = (Radio)model;
							radio.getRadioName();
							radio.getRadioDesc();
							radio.getCoverUrlLarge();
							radio.getCoverUrlSmall();
						}else{
							Toast.makeText(mContext, "当前没有播放列表", Toast.LENGTH_LONG).show();
						}
					} else if(mPlayerManager.getCommonTrackList() != null){
						
					}
				}
				
			}
		});
		mBtn_Hide_Control.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hide and show are mirror images: one of the control layout and the show button
				// is visible at any time.
				mControl_Layout.setVisibility(View.GONE);
				mBtn_Show_Control.setVisibility(View.VISIBLE);

			}
		});
		mBtn_Show_Control.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mControl_Layout.setVisibility(View.VISIBLE);
				mBtn_Show_Control.setVisibility(View.GONE);

			}
		});
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Converts the thumb to a fraction of the seek bar's max. For example, progress 40
				// of max 100 seeks to 0.4 of the sound. Only after that are progress updates
				// resumed.
				mPlayerManager.seekToByPercent((float) seekBar.getProgress()
						/ seekBar.getMax());
				mUpdateProgress = true;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mUpdateProgress = false;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});

		mBtnPreSound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Player calls run on a new thread so the click handler returns at once. Button
				// and seek state are refreshed later by the player callbacks.
				new Thread(new Runnable() {

					@Override
					public void run() {
						mPlayerManager.playPre();
						// Runs after playPre on the same thread, raising the request client's page
						// size from init's 50 to 100.
						mXimalaya.setDefaultPagesize(100);
					}
				}).start();
			}
		});
		mBtnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Toggles on the player's own isPlaying state, not on the button icon.
						if (mPlayerManager.isPlaying()) {
							mPlayerManager.pause();
						} else {
							mPlayerManager.play();
						}
					}
				}).start();
			}
		});
		mBtnNextSound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						mPlayerManager.playNext();
					}
				}).start();
			}
		});
	}

	private void reset_control_view() {
		// Needs mPlayerManager to be non-null, so it must only run after init and before stop.
		PlayableModel model = mPlayerManager.getCurrSound();
		if (model != null) {
			String title = null;
			String des = null;
			String cover = null;
			String coverSmall = null;
			// Picks title, description and two cover URLs by model type. A Track uses its
			// announcer's nickname as the description, or "" when there is no announcer. A
			// Schedule uses its program name for both title and description.
			if (model instanceof Track) {
				Track info = (Track) model;
				title = info.getTrackTitle();
				if(info.getAnnouncer() == null){
					des = "";
				}else{
					des = info.getAnnouncer().getNickname();
				}
				cover = info.getCoverUrlLarge();
				coverSmall = info.getCoverUrlMiddle();
			} else if (model instanceof Schedule) {
				Schedule program = (Schedule) model;
				des = program.getRelatedProgram().getProgramName();
				title = program.getRelatedProgram().getProgramName();
				cover = program.getRelatedProgram().getBackPicUrl();
				coverSmall = program.getRelatedProgram().getBackPicUrl();
			} else if (model instanceof Radio) {
				Radio radio = (Radio) model;
				title = radio.getRadioName();
				des = radio.getRadioDesc();
				cover = radio.getCoverUrlLarge();
				coverSmall = radio.getCoverUrlSmall();
			}

			if(tv_play_name != null){
				tv_play_name.setText(title);
			}
			
			if (mSoundCover != null) {
				mFinalBitmap.display(mSoundCover, cover);
			}
			// The notification icon comes from the smaller cover, downloaded to a file by
			// updateRemoteViewIcon.
			if(!TextUtils.isEmpty(coverSmall)){
				updateRemoteViewIcon(coverSmall);
			}else{
				Log.e(TAG, "download img null");
			}
			int duration = mPlayerManager.getDuration();
			int currPos = mPlayerManager.getPlayCurrPositon();
			int status  = mPlayerManager.getPlayerStatus();
			if (tv_preTime != null) {
				tv_preTime.setText(XMLY_ToolUtil.formatTime(currPos));
			}
			
			if(tv_play_name != null){
				tv_play_name.setText(title);
			}
			
			
			// The same percentage rule as onPlayProgress: currPos 45000 over duration 90000 gives
			// 50.
			if (mUpdateProgress && duration != 0 && mSeekBar != null) {
				mSeekBar.setProgress((int) ((float) (currPos * 100) / duration));
			}
			
			
			// 3: 正在播放
			if(status == 3){
				if (mBtnPlay != null) {
					mBtnPlay.setImageResource(R.drawable.music_pause_btn);
				}
			}else{
				if (mBtnPlay != null) {
					mBtnPlay.setImageResource(R.drawable.music_play_btn);
				}
			}
			// Sends the title and description to the notification, along with a playing flag of
			// true.
			updateNotification(-1,null ,title,des ,true,true); 

		}
		// Runs even when there is no current sound, so the prev/next buttons always follow the
		// player.
		updateButtonStatus();
	}
	
	/** 更新播放信息**/
	private void updateNotification(int iconres, Bitmap icon, String title, String des,
			boolean isPlaying, boolean hasNext) {
		// Marks the app's play type as NET_MUSIC before every notification update made from this
		// class.
		EAApplication.self.setPlayType(EAApplication.PlayType.NET_MUSIC);
		NotifyManager.getNotifyManager().updateNotification(iconres,icon, title, des, isPlaying, hasNext);
	}
	
 	private void updateRemoteViewIcon(String coverUrl) {
		 
		 // Each call downloads the cover to a new timestamped file. On success the file is
		 // decoded, and the bitmap is passed to NotifyManager only if decoding gave one.
		 mFinalHttp.download(coverUrl, generateFilePath(null, coverUrl), new AjaxCallBack<File>() {

					@Override
					public void onSuccess(File t) {
						Log.e(TAG, "download bitmap success : " + (t != null ? t.getAbsolutePath() : null));
						if (t != null && t.exists()) {
							Bitmap bt = BitmapFactory.decodeFile(t.getAbsolutePath());
							if (bt != null) {
								NotifyManager.getNotifyManager().updateNofication(-1, bt);
							}

						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						Log.e(TAG, "download bitmap error : " + errorNo + ", " + strMsg + ", " +t.getMessage());
					}
				});
	}
	private String generateFilePath(String baseDir, String url) {
		if (TextUtils.isEmpty(baseDir)) {
			// A null or empty baseDir falls back to "img_chache" under external storage.
			baseDir = Environment.getExternalStorageDirectory() + "/img_chache/";
		}

		File dir = new File(baseDir);
		// A plain file with the directory's name is deleted first so mkdirs can create the
		// directory.
		if (dir.isFile()) {
			dir.delete();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}

		// The file name is the current millis plus the URL's suffix, for example
		// "<baseDir><millis>.png".
		return baseDir + System.currentTimeMillis() + getSubfixByUrl(url);
	}
	
	/**
	 * Returns everything from the last dot, for example ".png" for ".../cover.png". Returns ".jpg"
	 * when the last path segment has no dot, and "" for an empty URL.
	 */
	private String getSubfixByUrl(String url) {
		if (TextUtils.isEmpty(url))
			return "";
		// lastIndexOf gives -1 when a character is missing. For "a/b", the dot's -1 is not greater
		// than 1, so ".jpg" is returned.
		if (url.lastIndexOf(".") > url.lastIndexOf("/")) {
			return url.substring(url.lastIndexOf("."));
		} else {
			return ".jpg";
		}
	}

	public void updateButtonStatus() {
		// Enables the previous and next buttons only when the player reports a sound in that
		// direction; the null checks make this a no-op without a view.
		if (mPlayerManager.hasPreSound()) {
			if (mBtnPreSound != null) {
				mBtnPreSound.setEnabled(true);
			}
		} else {
			if (mBtnPreSound != null) {
				mBtnPreSound.setEnabled(false);
			}
		}

		if (mPlayerManager.hasNextSound()) {
			if (mBtnNextSound != null) {
				mBtnNextSound.setEnabled(true);
			}
		} else {
			if (mBtnNextSound != null) {
				mBtnNextSound.setEnabled(false);
			}
		}
	}

	public XMLY_Factory_Manager() {
		
	}

	public void init() {
		// The context is taken first because FinalBitmap.create and XmPlayerManager.getInstance
		// both use it.
		mContext  = EAApplication.self.getApplicationContext() ;
		mXimalaya = CommonRequest.getInstanse();
		mXimalaya.init(EAApplication.self.getApplicationContext(), mAppSecret);
		mXimalaya.setDefaultPagesize(50);
		mFinalBitmap = FinalBitmap.create(mContext.getApplicationContext());
		// Images shown through mFinalBitmap are cached under the app data path in "imagecache",
		// and the default album image is shown both while loading and on failure.
		mFinalBitmap.configDiskCachePath(EAApplication.self.GetDataPath() + File.separator + "imagecache");
		mFinalBitmap.configLoadingImage(R.drawable.recommend_album_default);
		mFinalBitmap.configLoadfailImage(R.drawable.recommend_album_default);
		
		mFinalHttp = new FinalHttp();
		mPlayerManager = XmPlayerManager.getInstance(mContext);
		// Both listeners are added on every init, and init runs again after each stop or
		// onBackPressed.
		mPlayerManager.addPlayerStatusListener(mPlayerStatusListener);
		mPlayerManager.addAdsStatusListener(mAdsListener);
		// Tells the player where a downloaded track is stored, using the same name rule as
		// exitsFile.
		mPlayerManager
				.setDownloadPlayPathCallback(new IXmGetDownloadPlayPathCallback() {

					@Override
					public IBinder asBinder() {
						return null;
					}

					@Override
					public String getDownloadPlayPath(Track track)
							throws RemoteException {
						String path;
						try {
							path = UtilsFile.getEnaviBaseStorage(EAApplication.self)
									+ File.separator + "xmly" + File.separator
									+ DESTools.encryptDES(track.getTrackTitle() ); 
						} catch (Exception e) {
							e.printStackTrace();
							path = UtilsFile.getEnaviBaseStorage(EAApplication.self)
									+ File.separator + "xmly" + File.separator
									+ track.getTrackTitle() ;// 保存的路径
						}
						return path;
					}
				});

		// Cleared last, so getManager keeps calling init until a full init has finished.
		isInit = false;
	}


	public void SwitchChannel() {
	}

	public void stop() {
		// Unlike onBackPressed, this also drops the player reference. Callers must go back through
		// getManager, which re-runs init because isInit is true, before any method here uses the
		// player again.
		if (mPlayerManager != null) {
			mPlayerManager.stop();
			mPlayerManager.removePlayerStatusListener(mPlayerStatusListener);
			mPlayerManager.release();
		}
		mPlayerManager = null;
		isInit = true;
 
	}
	
}
