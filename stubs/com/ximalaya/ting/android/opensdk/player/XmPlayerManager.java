/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmGetDownloadPlayPathCallback;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player: it plays a play list of tracks (or a radio's programmes) or a live radio with
 * android.media.MediaPlayer, moving on to the next track when one ends. A track plays its
 * downloaded file when the download-path callback names an existing file, else playUrl64,
 * playUrl32 or downloadUrl; a radio plays its live stream. Calls may come from any thread; the
 * work and the listeners' calls happen on the main thread. Status values: 0 idle, 1 preparing,
 * 2 prepared, 3 playing, 4 stopped, 5 paused, 6 completed, 8 error. release() frees the player;
 * getInstance then makes a new one.
 */
public class XmPlayerManager {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_STARTED = 3;
    private static final int STATE_STOPPED = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_COMPLETED = 6;
    private static final int STATE_ERROR = 8;

    private static XmPlayerManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<IXmPlayerStatusListener> listeners = new CopyOnWriteArrayList<IXmPlayerStatusListener>();
    private final List<IXmAdsStatusListener> adsListeners = new CopyOnWriteArrayList<IXmAdsStatusListener>();
    private IXmGetDownloadPlayPathCallback downloadPathCallback;

    private MediaPlayer player;
    /** The sound the MediaPlayer holds, or null. */
    private PlayableModel loaded;
    private volatile int state = STATE_IDLE;
    private final List<Track> playList = new ArrayList<Track>();
    private volatile int index = -1;
    private Radio radio;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_STARTED && player != null) {
                int position = player.getCurrentPosition();
                int duration = player.getDuration();
                tell(l -> l.onPlayProgress(position, duration));
                main.postDelayed(this, 1000);
            }
        }
    };

    private XmPlayerManager() {
    }

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new XmPlayerManager();
        }
        return instance;
    }

    private interface Event {
        void tell(IXmPlayerStatusListener l);
    }

    /** Tells every status listener. */
    private void tell(Event event) {
        for (IXmPlayerStatusListener l : listeners) {
            event.tell(l);
        }
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }

    public void addPlayerStatusListener(IXmPlayerStatusListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener l) {
        listeners.remove(l);
    }

    /** Kept only: the stand-in plays no advertisements. */
    public void addAdsStatusListener(IXmAdsStatusListener l) {
        if (l != null && !adsListeners.contains(l)) {
            adsListeners.add(l);
        }
    }

    public void setDownloadPlayPathCallback(IXmGetDownloadPlayPathCallback callback) {
        downloadPathCallback = callback;
    }

    /** The current sound: the radio playing live, else the play list's entry at the current index. */
    public synchronized PlayableModel getCurrSound() {
        if (radio != null) {
            return radio;
        }
        return index >= 0 && index < playList.size() ? playList.get(index) : null;
    }

    /** The play list's current index; -1 while a radio plays live or with no list. */
    public int getCurrentIndex() {
        return index;
    }

    public XmPlayListControl.PlayMode getPlayMode() {
        return XmPlayListControl.PlayMode.PLAY_MODEL_LIST;
    }

    /** A copy of the play list (tracks or radio programmes). */
    public synchronized List<Track> getPlayList() {
        return new ArrayList<Track>(playList);
    }

    /** The play list of tracks, or null while there is none. */
    public synchronized List<Track> getCommonTrackList() {
        return playList.isEmpty() ? null : new ArrayList<Track>(playList);
    }

    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    public int getPlayerStatus() {
        return state;
    }

    public boolean hasPreSound() {
        return radio == null && index > 0;
    }

    public synchronized boolean hasNextSound() {
        return radio == null && index >= 0 && index < playList.size() - 1;
    }

    /** Duration of the sound prepared, in ms (0 before it is prepared or for a live stream). */
    public int getDuration() {
        MediaPlayer p = player;
        return p != null && prepared() ? Math.max(p.getDuration(), 0) : 0;
    }

    /** Position in the sound prepared, in ms. */
    public int getPlayCurrPositon() {
        MediaPlayer p = player;
        return p != null && prepared() ? p.getCurrentPosition() : 0;
    }

    private boolean prepared() {
        return state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED || state == STATE_COMPLETED;
    }

    /** Sets the play list and the current index; plays nothing by itself (see play()). */
    public void setPlayList(List<Track> list, int startIndex) {
        synchronized (this) {
            playList.clear();
            if (list != null) {
                playList.addAll(list);
            }
            index = playList.isEmpty() ? -1 : Math.max(0, Math.min(startIndex, playList.size() - 1));
            radio = null;
        }
    }

    /** Plays a radio's programmes from the one at startIndex. */
    public void playSchedule(List<Schedule> list, int startIndex) {
        setPlayList(list == null ? null : new ArrayList<Track>(list), startIndex);
        play();
    }

    /** Plays a radio live; the play list is emptied. */
    public void playRadio(final Radio r) {
        synchronized (this) {
            playList.clear();
            index = -1;
            radio = r;
        }
        play();
    }

    /** Plays the current sound: resumes it when it is the one paused, else starts it from the beginning. */
    public void play() {
        onMain(() -> {
            PlayableModel model = getCurrSound();
            if (model == null) {
                return;
            }
            if (model.equals(loaded) && player != null && (state == STATE_PAUSED || state == STATE_PREPARED)) {
                start();
            } else if (!model.equals(loaded) || state != STATE_STARTED && state != STATE_PREPARING) {
                load(model);
            }
        });
    }

    /** Plays the play list's entry at position i. */
    public void play(final int i) {
        synchronized (this) {
            if (i < 0 || i >= playList.size()) {
                return;
            }
            index = i;
            radio = null;
        }
        play();
    }

    public void playPre() {
        synchronized (this) {
            if (!hasPreSound()) {
                return;
            }
            index--;
        }
        play();
    }

    public void playNext() {
        synchronized (this) {
            if (!hasNextSound()) {
                return;
            }
            index++;
        }
        play();
    }

    public void pause() {
        onMain(() -> {
            if (state == STATE_STARTED && player != null) {
                player.pause();
                state = STATE_PAUSED;
                tell(l -> l.onPlayPause());
            }
        });
    }

    public void stop() {
        onMain(() -> {
            if (player != null && state != STATE_IDLE && state != STATE_STOPPED) {
                if (state == STATE_PREPARING || state == STATE_ERROR) {
                    player.reset();
                } else {
                    player.stop();
                }
                main.removeCallbacks(progress);
                state = STATE_STOPPED;
                loaded = null;
                tell(l -> l.onPlayStop());
            }
        });
    }

    /** Seeks the sound prepared to a fraction (0 to 1) of its duration. */
    public void seekToByPercent(final float percent) {
        onMain(() -> {
            int duration = getDuration();
            if (duration > 0) {
                player.seekTo((int) (duration * percent));
            }
        });
    }

    /** Frees the MediaPlayer and forgets the play list; getInstance then makes a new player. */
    public void release() {
        synchronized (XmPlayerManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
        onMain(() -> {
            main.removeCallbacks(progress);
            if (player != null) {
                player.release();
                player = null;
            }
            loaded = null;
            state = STATE_IDLE;
            synchronized (XmPlayerManager.this) {
                playList.clear();
                index = -1;
                radio = null;
            }
        });
    }

    private String urlOf(PlayableModel model) {
        if (model instanceof Radio) {
            return ((Radio) model).getRate64AacUrl();
        }
        Track track = (Track) model;
        if (downloadPathCallback != null) {
            try {
                String path = downloadPathCallback.getDownloadPlayPath(track);
                if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                    return path;
                }
            } catch (RemoteException e) {
                // no downloaded file: play from the network
            }
        }
        for (String url : new String[] {track.getPlayUrl64(), track.getPlayUrl32(), track.getDownloadUrl()}) {
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return null;
    }

    private void start() {
        player.start();
        state = STATE_STARTED;
        tell(l -> l.onPlayStart());
        main.removeCallbacks(progress);
        main.post(progress);
    }

    private void load(final PlayableModel model) {
        PlayableModel last = loaded;
        main.removeCallbacks(progress);
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            player.reset();
        }
        final MediaPlayer p = player;
        loaded = model;
        state = STATE_PREPARING;
        tell(l -> l.onSoundSwitch(last, model));
        tell(l -> l.onBufferingStart());
        p.setOnPreparedListener(mp -> {
            if (p != player || loaded != model) {
                return;
            }
            state = STATE_PREPARED;
            tell(l -> l.onBufferingStop());
            tell(l -> l.onSoundPrepared());
            start();
        });
        p.setOnBufferingUpdateListener((mp, percent) -> {
            tell(l -> l.onBufferProgress(percent));
        });
        p.setOnCompletionListener(mp -> {
            if (p != player || state == STATE_ERROR) {
                return;
            }
            state = STATE_COMPLETED;
            main.removeCallbacks(progress);
            tell(l -> l.onSoundPlayComplete());
            playNext();
        });
        p.setOnErrorListener((mp, what, extra) -> {
            fail(new XmPlayerException("MediaPlayer error " + what + "/" + extra, null));
            return true;
        });
        try {
            String url = urlOf(model);
            if (url == null) {
                throw new IllegalArgumentException("no URL to play");
            }
            p.setDataSource(url);
            p.prepareAsync();
        } catch (Exception e) {
            fail(new XmPlayerException("cannot play " + model.getDataId() + ": " + e.getMessage(), e));
        }
    }

    private void fail(XmPlayerException e) {
        state = STATE_ERROR;
        loaded = null;
        main.removeCallbacks(progress);
        tell(l -> l.onError(e));
    }
}
