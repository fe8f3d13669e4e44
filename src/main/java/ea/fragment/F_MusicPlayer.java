/*
 * Shows the song that PlayerController reports as now playing, with its title, artist, album,
 * artwork, position, seek bar and collection mark. It turns taps, swipes, double taps, dialog
 * buttons and speech results into PlayerController calls. update() redraws the view from the
 * player. A MediaObserver thread polls the position every 200 ms and posts each reading to the UI
 * thread; startObserver replaces it when the user returns, after a seek and when a playing song
 * needs polling, and it is stopped on leave, during a drag and while a song prepares. The play
 * mode is kept in shared preferences as 0, 1 or 2 and reapplied to the player and the icon, and a
 * loading dialog stays up until a song is present.
 */
package ea.fragment;

import UMeng.UMengRecordManager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import data.SharedPre.SharedPreferencesUtil;

import ea.EAApplication;
import ea.animator.PageAnimator;
import ea.dialog.D_Alert;
import ea.dialog.D_M_Operation;
import ea.dialog.D_Progress_Circle;
import ea.dialog.D_Songlist;
import ea.dialog.linstener.DialogListLinstener;
import ea.listen.ViewListener;
import ea.utils.MusicPlayerUtil;
import ea.utils.StringTools;

import music.Fetch;
import music.Library;
import music.PlayerController;
import music.instances.Song;

import lanraria.hear.R;

import utils.UtilsFormat;

/**
 * Acts as its own listener for views, the seek bar, dialog buttons and preference changes, so
 * several callbacks share the fields below.
 */
public class F_MusicPlayer extends F_BaseMusicPlayer implements
		View.OnClickListener, ViewListener, DialogListLinstener,
		SeekBar.OnSeekBarChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {
	ImageView imageArtwork;
	ImageView playButton, nextButton, previousButton, iv_list, iv_menu,
			iv_collection, iv_listZH, playTypeButton, iv_back;
	TextView textSongTitle, text_position, text_duration, textArtistName,
			text_music_player_type, textAlbumTitle;
	SeekBar songSeekBar;
	RelativeLayout root_view;

	/**
	 * Holds the latest observer, which update() and the seek callbacks query and stop; each start
	 * swaps in a new instance.
	 */
	private MediaObserver observer = null;
	/**
	 * True only between onStartTrackingTouch and onStopTrackingTouch, so onProgressChanged can
	 * tell a drag from a single user change.
	 */
	private boolean userTouchingProgressBar = false;
	/**
	 * Song whose details were last drawn, compared by reference in update(); it is also the song
	 * the collection button toggles, and it stays null until the first song is shown.
	 */
	private Song currentReference;

	/**
	 * Created in onViewCreated, so setToastMessage needs the view to have been created first.
	 */
	private Toast toast = null;
	/** 手势相关 **/
	private GestureDetector mGestureDetector;

	/**
	 * Reuses the single Toast, so a new message replaces the text of the one already showing.
	 */
	public void setToastMessage(String msg) {
		toast.setText(msg);
		toast.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		default:
			return super.onKeyUp(keyCode, event);
		}

	}

	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false keeps the inflated layout out of the container; the fragment machinery
		// attaches it.
		return inflater.inflate(R.layout.p_player, container, false);
	}

	@Override
	public void onItemClick(int position) {

	}

	@Override
	public void onEditText(String edit) {

	}

	@Override
	public void onSeekBar(int bar) {

	}

	@Override
	public void onClickButton(int... id) {
		// Only the first id is read: 0 pauses playback, empties the queue and closes the page, and
		// 11 stores the flag that onUserActive checks before showing the operation guide again.
		switch (id[0]) {
		case 0:// 确认
			PlayerController.pause();
			PlayerController.clearQueue();
			finish();
			break;
		case 11:// 增加关闭标识
			new SharedPreferencesUtil(getEAActivity())
					.setPageOperationMusic(true);
			break;
		default:
			break;
		}
	}

	public void UpdateView(int viewID, Object... obj) {
	}

	public void OnClick(int viewID, Object... obj) {
		switch (viewID) {
		case 1:
			// The alert gets this fragment as listener, so its button presses come back through
			// onClickButton.
			D_Alert alert = new D_Alert();
			alert.setOnClickItem(this);
			alert.setTitle("播放列表");
			alert.setMessageText("确定要清空播放列表么?");
			alert.setCanelText("取消");
			alert.setOkText("确定");
			alert.show(getChildFragmentManager(), "music_player_canel");

			break;
		default:
			break;
		}

	}

	/**
	 * Loading dialog shown from view creation until a song exists; update(), the observer's UI
	 * tick and finish() each dismiss it if it is still visible.
	 */
	D_Progress_Circle circle = null;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		circle = new D_Progress_Circle();
		circle.setTitle("提示");
		circle.setMessage("正在加载本地音乐中,请稍候");
		circle.setListener(new DialogListLinstener() {
			@Override
			public void onItemClick(int position) {
			}

			@Override
			public void onEditText(String edit) {

			}

			@Override
			public void onSeekBar(int bar) {

			}

			@Override
			public void onClickButton(int... id) {
				// Only button id 8 acts on the loading dialog, closing the whole page.
				if (id[0] == 8) {
					finish();
				}
			}
		});
		circle.show(getChildFragmentManager(), "music_progress");

		toast = Toast.makeText(getEAActivity(), "", Toast.LENGTH_SHORT);
		iv_back = (ImageView) view.findViewById(R.id.title_back);
		textSongTitle = (TextView) view.findViewById(R.id.textSongTitle);
		textArtistName = (TextView) view.findViewById(R.id.textArtistName);
		textAlbumTitle = (TextView) view.findViewById(R.id.textAlbumTitle);
		imageArtwork = (ImageView) view.findViewById(R.id.imageArtwork);
		iv_collection = (ImageView) view.findViewById(R.id.playCollection);
		iv_listZH = (ImageView) view.findViewById(R.id.menu_view_download);
		playTypeButton = (ImageView) view.findViewById(R.id.playTypeButton);
		playButton = (ImageView) view.findViewById(R.id.playButton);
		nextButton = (ImageView) view.findViewById(R.id.nextButton);
		previousButton = (ImageView) view.findViewById(R.id.previousButton);
		iv_menu = (ImageView) view.findViewById(R.id.menu_view_menu);
		text_position = (TextView) view.findViewById(R.id.text_position);
		text_duration = (TextView) view.findViewById(R.id.text_duration);
		text_music_player_type = (TextView) view
				.findViewById(R.id.music_play_type);
		text_music_player_type.setVisibility(View.GONE);
		iv_listZH.setOnClickListener(this);
		iv_collection.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		playTypeButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		iv_menu.setOnClickListener(this);
		songSeekBar = (SeekBar) view.findViewById(R.id.songSeekBar);
		songSeekBar.setOnSeekBarChangeListener(this);
		// The seek bar stays disabled with zero length and zero progress until update() finds a
		// song.
		songSeekBar.setEnabled(false);
		songSeekBar.setClickable(false);
		songSeekBar.setMax(0);
		songSeekBar.setProgress(0);
		text_position.setText("00:00");
		text_duration.setText("00:00");
		// This first observer is created but not started; startObserver stops it before starting a
		// replacement, and the constructor needs the fragment's view, which exists by this point.
		observer = new MediaObserver(this);
		mGestureDetector = new GestureDetector(getEAActivity(),
				onGestureListener);

		// Applies the stored play mode to the player and the icon as soon as the button exists.
		ReSetPlayTyeState();
		// 双击收藏当前播放音乐
		imageArtwork.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Counts down events: the first time-stamps, and the second toggles the collection
				// if it came within 1000 ms, then both reset. For taps at 0 and 800 ms the song is
				// toggled; for taps at 0 and 1500 ms nothing happens and the next tap starts a new
				// pair.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					count++;
					if (count == 1) {
						firClick = System.currentTimeMillis();
					} else if (count == 2) {
						secClick = System.currentTimeMillis();
						if (secClick - firClick < 1000) {
							iv_collection.performClick();
						}
						count = 0;
						firClick = 0;
						secClick = 0;
					}
				}
				// Returning true consumes every touch on the artwork.
				return true;
			}
		});
	}

	/**
	 * Double-tap state for the artwork touch listener: the count of down events in the current
	 * pair and their two times.
	 */
	int count = 0;
	long firClick = 0;
	long secClick = 0;

	/**
	 * Only onFling acts; the other callbacks return false or do nothing.
	 */
	GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {
		public boolean onDown(MotionEvent e) {
			return false;
		}

		public void onShowPress(MotionEvent e) {
		}

		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Flings with a speed under 100 px/s on both axes are ignored.
			if (Math.abs(velocityX) < 100.0 && Math.abs(velocityY) < 100.0) {
				return true;
			}
			// The larger of the horizontal and vertical distances picks the axis, and that
			// distance must exceed 200 px. For a fling from x=500 to x=250 with 40 px vertical
			// travel, the 250 px leftward move triggers next.
			if (Math.abs(e2.getRawX() - e1.getRawX()) > Math.abs(e2.getRawY()
					- e1.getRawY())) {
				if (e2.getRawX() - e1.getRawX() > 200.0) {
					previousButton.performClick();
					setToastMessage("上一首");
					return true;
				} else if (e1.getRawX() - e2.getRawX() > 200.0) {
					nextButton.performClick();
					setToastMessage("下一首");
					return true;
				}
			} else {
				// Downward and upward swipes repeat the two branches of the menu_view_download
				// toggle in onClick: a downward swipe acts only when the play status is 0, an
				// upward swipe only when it is not.
				if (e2.getRawY() - e1.getRawY() > 200.0) {
					if (PlayerController.getPlayStatus() == 0) {
						if (EAApplication.self.getmMusciCollection() != null
								&& EAApplication.self.getmMusciCollection().mList.size() != 0) {
							setToastMessage("我的收藏");
							PlayerController.setQueue(EAApplication.self.getmMusciCollection().mList, 1,
									0);
							iv_listZH
									.setImageResource(R.drawable.ui_collection_list_selector);
						} else {
							setToastMessage("当前没有音乐收藏记录");
						}
						// begin() runs even when there is no collection to switch to, so the queue
						// stays as it was.
						PlayerController.begin();
					}
					return true;
				} else if (e1.getRawY() - e2.getRawY() > 200.0) {
					if (PlayerController.getPlayStatus() != 0) {
						setToastMessage("所有音乐");
						PlayerController.setQueue(Library.getSongs(), 0, 0);
						iv_listZH
								.setImageResource(R.drawable.ui_music_list_selector);
						PlayerController.begin();
					}
					return true;
				}
			}
			// Flings that are fast enough but travel 200 px or less on their main axis are not
			// handled.
			return false;
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees each event first, then the base class decides whether the event is
		// consumed.
		mGestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	// Stops the old observer and polls on a fresh one, as a stopped observer never runs again.
	private void startObserver() {
		observer.stop();
		observer = new MediaObserver(this);
		new Thread(observer).start();
	}

	@Override
	public void onUserActive() {
		// Returning to the page restarts polling and redraws before the guide check.
		super.onUserActive();
		startObserver();
		update();
		if (!new SharedPreferencesUtil(EAApplication.self)
				.getPageOperationMusic()) {// 开启是否显示操作指南
			D_M_Operation d_m_operation = new D_M_Operation();
			d_m_operation.setDialogListLinstener(this);
			// The guide has a single page image.
			int[] res = new int[1];
			res[0] = R.drawable.ui_music_operation_1;
			d_m_operation.setItems(res);
			d_m_operation.show(getEAFragmentManager().getFragmentManager(),
					"Music_operation");

		}
	}

	@Override
	public void onUserLeave() {
		super.onUserLeave();
		// Polling ends while the user is away; onUserActive starts it again.
		observer.stop();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.playCollection:
			// Flips the collection state of the shown song and keeps the icon's selection matching
			// it; before any song has been shown the tap does nothing.
			if (currentReference != null) {// 更改收藏状态
				if (MusicPlayerUtil
						.getMusicCollectionStatus(currentReference)) {
					MusicPlayerUtil.delMusicCollectionItem(currentReference);
					iv_collection
							.setSelected(false);
				} else {
					MusicPlayerUtil.setMusicCollectionItem(currentReference);
					iv_collection.setSelected(true);
				}
			}
			break;
		case R.id.playTypeButton:
			// Passes the stored mode, and ChangePlayTyeState advances it one step.
			int type = new SharedPreferencesUtil(getEAActivity())
					.getMusicPlayType();
			ChangePlayTyeState(type);
			break;
		// 列表点击切换歌单
		case R.id.menu_view_download:
			// Toggles the queue between the collection and all songs based on the play status.
			// With status 0 and a non-empty collection the collection is queued, and with an empty
			// one only a toast shows; any other status queues the whole library.
			if (PlayerController.getPlayStatus() == 0) {
				if (EAApplication.self.getmMusciCollection() != null
						&& EAApplication.self.getmMusciCollection().mList.size() != 0) {
					setToastMessage("我的收藏");
					PlayerController.setQueue(EAApplication.self.getmMusciCollection().mList, 1, 0);
					iv_listZH
							.setImageResource(R.drawable.ui_collection_list_selector);
				} else {
					setToastMessage("当前没有音乐收藏记录");
				}
				PlayerController.begin();
			} else {
				setToastMessage("所有音乐");
				PlayerController.setQueue(Library.getSongs(), 0, 0);
				iv_listZH.setImageResource(R.drawable.ui_music_list_selector);
				PlayerController.begin();
			}
			break;
		// menu按钮点击
		case R.id.menu_view_menu:
			// Lists the current queue in a dialog that reports back to this fragment.
			FragmentManager fragmentManager = getChildFragmentManager();
			D_Songlist dialog = new D_Songlist();
			dialog.setListance(this);
			dialog.setSongs(PlayerController.getQueue());
			dialog.show(fragmentManager, "D_Songlist");
			break;
		case R.id.previousButton:
			// Each transport button marks the play type as local music before acting.
			EAApplication.self.setPlayType(EAApplication.PlayType.LOCAL_MUSIC);
			PlayerController.previous();
			songSeekBar.setProgress(0);
			break;
		case R.id.playButton:
			EAApplication.self.setPlayType(EAApplication.PlayType.LOCAL_MUSIC);
			PlayerController.togglePlay();
			break;
		case R.id.nextButton:
			EAApplication.self.setPlayType(EAApplication.PlayType.LOCAL_MUSIC);
			PlayerController.skip();
			// The seek bar length is reset to the new song's duration at once instead of waiting
			// for update().
			songSeekBar.setMax(PlayerController.getDuration());
			songSeekBar.setProgress(0);
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Changes are ignored while no song is loaded.
		if (PlayerController.getNowPlaying() == null) {
			return;
		}
		// A user change outside a drag is treated as a full drag, so it seeks once and restarts
		// polling.
		if (fromUser && !userTouchingProgressBar) {
			onStartTrackingTouch(seekBar);
			onStopTrackingTouch(seekBar);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Polling stops so the observer does not move the thumb while the user drags it.
		observer.stop();
		userTouchingProgressBar = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Seeks to the thumb position, then polls with a fresh observer, because the stopped one
		// has left its loop.
		PlayerController.seek(seekBar.getProgress());
		startObserver();
		userTouchingProgressBar = false;
	}

	@Override
	public void update() {

		// Redraws from the player state: song details only when the song object changes, then the
		// play button and seek bar for the playing, paused or preparing state.
		Song nowPlaying = PlayerController.getNowPlaying();
		if (nowPlaying != null) {
			// The first call that finds a song closes the loading dialog.
			if (circle.isVisible()) {
				circle.dismiss();
			}
			songSeekBar.setEnabled(true);
			// Update all UI elements for the new song
			if (nowPlaying != currentReference) {

				// A newly shown song that is playing gets polling if no observer reports running.
				if ((PlayerController.isPlaying()) && (!observer.isRunning())) {
					startObserver();
				}

				// 加入收藏标记（音乐）
				if (MusicPlayerUtil.getMusicCollectionStatus(nowPlaying)) {
					iv_collection
							.setSelected(true);
				} else {
					// 备份上首一次收藏
					SharedPreferencesUtil util = new SharedPreferencesUtil(
							getEAActivity());
					// With the backup setting on, moving to a song that is not collected adds the
					// previous song to the collection; the icon shows whether the new song is collected
					// (after a refresh the previous song can be the same one).
					if (util.getMusicBackUp() && currentReference != null) {
						MusicPlayerUtil
								.setMusicCollectionItem(currentReference);
						iv_collection.setSelected(MusicPlayerUtil
								.getMusicCollectionStatus(nowPlaying));
					} else {
						iv_collection
								.setSelected(false);
					}
				}
				textSongTitle.setText(StringTools.getString(nowPlaying.songname));
				textArtistName
						.setText(StringTools.getString(nowPlaying.singername));
				textAlbumTitle
						.setText(StringTools.getString(nowPlaying.albumname));
				text_duration.setText(UtilsFormat.TimeFormatMS(nowPlaying.songDuration));
				// Falls back to the default image when artwork is missing or has zero width or
				// height.
				Bitmap artwork = Fetch.fetchFullArt(nowPlaying);
				if (artwork == null || artwork.getHeight() == 0
						|| artwork.getWidth() == 0) {
					imageArtwork.setImageResource(R.drawable.music_rotate);
				} else {
					imageArtwork.setImageBitmap(artwork);
				}

				// Recorded last, so the collection backup above can still see the previous song.
				currentReference = nowPlaying;
			}

			// Paused and not preparing: the seek bar is set once from the player, since polling is
			// not restarted here.
			if ((!PlayerController.isPlaying()) && !PlayerController.isPreparing()) {
				Fetch.fetchFullArt(nowPlaying);

				imageArtwork.clearAnimation();
				songSeekBar.setMax(PlayerController.getDuration());
				songSeekBar.setProgress(PlayerController.getCurrentPosition());
				playButton.setImageResource(R.drawable.music_play_btn);
			} else {
				playButton.setImageResource(R.drawable.music_pause_btn);
				Fetch.fetchFullArt(nowPlaying);

				// Playing: polling is started if needed. Preparing: polling stops and the bar
				// resets to 0 until the player is ready.
				if (!PlayerController.isPreparing()) {
					if (!observer.isRunning()) {
						startObserver();
					}
					songSeekBar.setMax(PlayerController.getDuration());
				} else {
					observer.stop();
					songSeekBar.setProgress(0);
					songSeekBar.setMax(PlayerController.getDuration());
				}
			}
		} else {
			// With no song, the view returns to its empty defaults and polling stops.
			if (observer != null) {
				observer.stop();
			}
			songSeekBar.setMax(0);
			songSeekBar.setProgress(0);
			playButton.setImageResource(R.drawable.music_play_btn);
			textSongTitle.setText("歌曲名");
			textArtistName.setText("歌手");
			textAlbumTitle.setText("");
			text_duration.setText("00:00");
			text_position.setText("00:00");
			imageArtwork.setImageResource(R.drawable.music_rotate);
			iv_collection.setSelected(false);
		}
	}

	/**
	 * 重新设置播放状态
	 */
	public void ReSetPlayTyeState() {
		// Does nothing before onViewCreated assigns the button; a stored value outside 0 to 2
		// changes neither the icon nor the player.
		if (playTypeButton != null) {
			int type = new SharedPreferencesUtil(getEAActivity())
					.getMusicPlayType();
			// 0 is playlist cycle, 1 is single-song cycle and 2 is shuffle, both for the player
			// call and for the icon.
			switch (type) {
			case 0:
				playTypeButton
						.setImageResource(R.drawable.music_playtype_playlist_cycle_btn);
				PlayerController.togglePlayTypeCyclePlaylist();
				break;
			case 1:
				playTypeButton
						.setImageResource(R.drawable.music_playtype_singlemusic_cycle_btn);
				PlayerController.togglePlayTypeCycleOne();
				break;
			case 2:
				playTypeButton
						.setImageResource(R.drawable.music_playtype_random_btn);
				PlayerController.togglePlayTypeShuffle();
				break;
			}
		}

	}

	/**
	 * 切换到下一种播放状态 0 列表循环 1单曲循环 2随机播放
	 */
	public void ChangePlayTyeState(int type) {
		// Moves from the given mode to the next one and stores it: 0 goes to 1, 1 to 2 and 2 back
		// to 0. Any other value changes nothing.
		if (playTypeButton != null) {
			switch (type) {
			case 0:
				// 单曲循环
				setToastMessage("单曲循环");
				PlayerController.togglePlayTypeCycleOne();
				playTypeButton
						.setImageResource(R.drawable.music_playtype_singlemusic_cycle);
				new SharedPreferencesUtil(getEAActivity())
						.setMusicPlayType(1);
				break;
			case 1:
				// 随机播放
				setToastMessage("随机播放");
				playTypeButton
						.setImageResource(R.drawable.music_playtype_random);
				PlayerController.togglePlayTypeShuffle();
				new SharedPreferencesUtil(getEAActivity())
						.setMusicPlayType(2);
				break;
			case 2:
				// 列表循环
				setToastMessage("列表循环");
				playTypeButton
						.setImageResource(R.drawable.music_playtype_playlist_cycle);
				PlayerController.togglePlayTypeCyclePlaylist();
				new SharedPreferencesUtil(getEAActivity())
						.setMusicPlayType(0);
				break;
			}
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Reacts only to the play-type key, and only while init() has this fragment registered on
		// the default preferences.
		if (key != null && key.equals("KEY_PLAY_TYPE")) {
			ReSetPlayTyeState();
		}

	}

	/**
	 * Polling loop for the seek bar and the position label; an instance runs its loop at most
	 * until stop() and is then replaced, not reused.
	 */
	private class MediaObserver implements Runnable {
		/**
		 * Volatile so the polling thread sees a stop set from the UI thread.
		 */
		private volatile boolean stop = false;
		private SeekBar progress;
		private F_MusicPlayer parent;

		public MediaObserver(F_MusicPlayer parent) {
			// Finds the seek bar through the parent's view, so the observer can only be built once
			// that view exists.
			this.progress = (SeekBar) parent.getView().findViewById(
					R.id.songSeekBar);
			this.parent = parent;
		}

		public void stop() {
			stop = true;
		}

		@Override
		public void run() {
			while (!stop) {
				// Polls the player every 200 ms and posts each reading to the UI thread. The loop
				// ends only when stop() sets the flag. A new observer starts with the flag clear.
				parent.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Each tick also closes the loading dialog if it is still up.
						if (circle!=null&&circle.isVisible()) {
							circle.dismiss();
						}
						progress.setProgress(PlayerController.getCurrentPosition());
						text_position.setText(UtilsFormat.TimeFormatMS(PlayerController
								.getCurrentPosition()));
					}
				});
				try {
					// An interrupted sleep is ignored; only the stop flag ends the loop.
					Thread.sleep(200);
				} catch (Exception ex) {
				}
			}
		}

		public boolean isRunning() {
			// Reports running from construction until stop(), even if no thread was ever started
			// for it.
			return !stop;
		}

	}

	/**
	 * Registers this fragment for default-preference changes; dispose() removes it, so the two
	 * calls go in pairs.
	 */
	public void init() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(EAApplication.self);
		sharedPreferences
				.registerOnSharedPreferenceChangeListener(this);
	}

	public void dispose() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(EAApplication.self);
		sharedPreferences
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	// 语音处理
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 257 carries speech results: the source extra must be "speech", and the operation
		// extra selects next, previous, pause, stop or start, while other values are ignored.
		switch (requestCode) {
		case 257:
			if (data != null) {
				String source = data.getStringExtra("source");
				if (!TextUtils.isEmpty(source) && source.equals("speech")) {
					String operation = data.getStringExtra("operation");
					if (operation.equals("MUSICNEXT")) {
						PlayerController.skip();
						// Next via speech stops polling and resets the bar to the new duration and
						// to zero.
						this.observer.stop();
						songSeekBar.setMax(PlayerController.getDuration());
						songSeekBar.setProgress(0);
					} else if (operation.equals("MUSICPRE")) {
						PlayerController.previous();
						songSeekBar.setProgress(0);
					} else if (operation.equals("MUSICPAUSE")) {
						PlayerController.pause();
					} else if (operation.equals("MUSICSTOP")) {
						PlayerController.stop();
					} else if (operation.equals("MUSICSTART")) {
						PlayerController.play();
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports page start and end to UMeng analytics under the fragment's name.
		UMengRecordManager.getInstance().onPageStart("F_MusicPlayer");
	};

	@Override
	public void onPause() {
		super.onPause();
		UMengRecordManager.getInstance().onPageEnd("F_MusicPlayer");
	}

	@Override
	public void finish() {
		super.finish();
		// Closing the page also closes the loading dialog if it is still showing.
		if(circle!=null&&circle.isVisible()){
			circle.dismiss();
		}
	}

	@Override
	public PageAnimator onCreatePageAnimator() {
		return null;
	}

}
