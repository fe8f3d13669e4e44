package music;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Parcel;
import android.os.Parcelable;

import data.SharedPre.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Random;

import music.instances.Song;

/**
 * The playback engine owned by PlayerService: a queue of songs played by one MediaPlayer. A song
 * is handed to the MediaPlayer only when it is to be played; until then a seek is kept and applied
 * once the song is prepared. Every change is reported back to the service, which broadcasts it.
 */
public class Player implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {
    /** REPEAT_PREF: 0 不循环, 1 列表循环, 2 单曲循环 */
    public static final short REPEAT_NONE = 0;
    public static final short REPEAT_ALL = 1;
    public static final short REPEAT_ONE = 2;

    private final PlayerService service;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Random random = new Random();

    private ArrayList<Song> queue = new ArrayList<Song>();
    private int queuePosition = 0;
    /** The song the MediaPlayer holds, or null. */
    private Song loaded = null;
    private boolean preparing = false;
    private boolean prepared = false;
    private boolean playWhenPrepared = false;
    /** Position to start from once the song is prepared. */
    private int pendingSeek = 0;
    /** Target of a seek still running, or -1. */
    private int seekingTo = -1;
    private short repeat;
    private boolean shuffle;

    Player(PlayerService service) {
        this.service = service;
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        // 播放模式 0 列表循环 1 单曲循环 2 随机播放, as the player screen saves it
        int type = new SharedPreferencesUtil(service).getMusicPlayType();
        setMode(type == 1 ? REPEAT_ONE : REPEAT_ALL, type == 2);
    }

    public Song getNowPlaying() {
        return queuePosition >= 0 && queuePosition < queue.size() ? queue.get(queuePosition) : null;
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public boolean isPreparing() {
        return preparing;
    }

    public Bitmap getArt() {
        return Fetch.fetchFullArt(getNowPlaying());
    }

    short getRepeat() {
        return repeat;
    }

    boolean getShuffle() {
        return shuffle;
    }

    void setMode(short repeat, boolean shuffle) {
        this.repeat = repeat;
        this.shuffle = shuffle;
    }

    /** Replaces the queue. Playback goes on only if the song at newPosition is the loaded one. */
    void setQueue(ArrayList<Song> newQueue, int newPosition) {
        queue = newQueue == null ? new ArrayList<Song>() : new ArrayList<Song>(newQueue);
        queuePosition = inQueue(newPosition);
        Song song = getNowPlaying();
        if (song == null || !song.equals(loaded)) {
            unload();
        }
    }

    /** A reordered queue: the loaded song goes on playing. */
    void editQueue(ArrayList<Song> newQueue, int newPosition) {
        queue = newQueue == null ? new ArrayList<Song>() : new ArrayList<Song>(newQueue);
        queuePosition = inQueue(newPosition);
    }

    void addQueue(ArrayList<Song> songs, boolean last) {
        if (last || queue.isEmpty()) {
            queue.addAll(songs);
        } else {
            queue.addAll(queuePosition + 1, songs);
        }
    }

    void remove(int index) {
        if (index < 0 || index >= queue.size()) {
            return;
        }
        queue.remove(index);
        if (index < queuePosition) {
            queuePosition--;
        } else if (index == queuePosition) {
            // The song after the removed one takes its place.
            if (queuePosition >= queue.size()) {
                queuePosition = 0;
            }
            changeTo(queuePosition);
        }
    }

    void clearQueue() {
        unload();
        queue = new ArrayList<Song>();
        queuePosition = 0;
    }

    void play() {
        if (prepared) {
            mediaPlayer.start();
        } else if (preparing) {
            playWhenPrepared = true;
        } else {
            load(true);
        }
    }

    void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
        playWhenPrepared = false;
    }

    void togglePlay() {
        if (isPlaying() || (preparing && playWhenPrepared)) {
            pause();
        } else {
            play();
        }
    }

    /** Plays the current song from its start. */
    void begin() {
        pendingSeek = 0;
        load(true);
    }

    void stop() {
        unload();
    }

    void seek(int position) {
        if (prepared) {
            seekingTo = position;
            mediaPlayer.seekTo(position);
        } else {
            pendingSeek = position;
        }
    }

    /** 下一首: the next song, after the last one the first; a random one in shuffle mode. */
    void skip() {
        if (!queue.isEmpty()) {
            changeTo(shuffle ? randomPosition() : (queuePosition + 1) % queue.size());
        }
    }

    /** 上一首: the song before, or the first one again from its start. */
    void previous() {
        if (!queue.isEmpty()) {
            changeTo(queuePosition > 0 ? queuePosition - 1 : 0);
        }
    }

    void changeTo(int position) {
        boolean play = isPlaying() || (preparing && playWhenPrepared);
        queuePosition = inQueue(position);
        unload();
        if (play) {
            load(true);
        }
    }

    void release() {
        mediaPlayer.release();
    }

    public State getState() {
        State state = new State();
        Song song = getNowPlaying();
        state.queue = new ArrayList<Song>(queue);
        state.queuePosition = queuePosition;
        state.isPlaying = isPlaying();
        state.isPreparing = preparing;
        state.isPaused = prepared && !state.isPlaying;
        if (prepared) {
            state.position = seekingTo >= 0 ? seekingTo : mediaPlayer.getCurrentPosition();
            state.duration = mediaPlayer.getDuration();
        } else {
            state.position = pendingSeek;
            state.duration = song != null ? song.songDuration : 0;
        }
        state.bundleTime = System.currentTimeMillis();
        return state;
    }

    private int inQueue(int position) {
        return position >= 0 && position < queue.size() ? position : 0;
    }

    private int randomPosition() {
        if (queue.size() < 2) {
            return 0;
        }
        int position = random.nextInt(queue.size() - 1);
        return position >= queuePosition ? position + 1 : position;
    }

    private void unload() {
        mediaPlayer.reset();
        loaded = null;
        preparing = false;
        prepared = false;
        playWhenPrepared = false;
        pendingSeek = 0;
        seekingTo = -1;
    }

    /** Hands the current song to the MediaPlayer, keeping a pending seek. */
    private void load(boolean play) {
        int seek = pendingSeek;
        unload();
        Song song = getNowPlaying();
        if (song == null) {
            return;
        }
        try {
            mediaPlayer.setDataSource(song.location);
            loaded = song;
            preparing = true;
            playWhenPrepared = play;
            pendingSeek = seek;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // 文件无法播放
            unload();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        preparing = false;
        prepared = true;
        if (pendingSeek > 0) {
            seekingTo = pendingSeek;
            mp.seekTo(pendingSeek);
        }
        pendingSeek = 0;
        if (playWhenPrepared) {
            mp.start();
        }
        playWhenPrepared = false;
        service.refresh();
    }

    /** Goes on by the play mode: the same song, a random one, the next one, or stops at the end. */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (repeat == REPEAT_ONE) {
            mp.seekTo(0);
            mp.start();
        } else if (queue.isEmpty()) {
            unload();
        } else if (shuffle) {
            queuePosition = randomPosition();
            load(true);
        } else if (queuePosition + 1 < queue.size() || repeat == REPEAT_ALL) {
            queuePosition = (queuePosition + 1) % queue.size();
            load(true);
        } else {
            unload();
        }
        service.refresh();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        unload();
        service.refresh();
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        seekingTo = -1;
        service.refresh();
    }

    /**
     * A snapshot of the player, sent with each "player.REFRESH". bundleTime is when it was taken,
     * so a reader can move position on while isPlaying.
     */
    public static class State implements Parcelable {
        public ArrayList<Song> queue = new ArrayList<Song>();
        public int queuePosition;
        public int position;
        public long bundleTime;
        public int duration;
        public boolean isPlaying, isPaused, isPreparing;

        public State() {
        }

        protected State(Parcel in) {
            queue = in.createTypedArrayList(Song.CREATOR);
            queuePosition = in.readInt();
            position = in.readInt();
            bundleTime = in.readLong();
            duration = in.readInt();
            isPlaying = in.readInt() != 0;
            isPaused = in.readInt() != 0;
            isPreparing = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(queue);
            dest.writeInt(queuePosition);
            dest.writeInt(position);
            dest.writeLong(bundleTime);
            dest.writeInt(duration);
            dest.writeInt(isPlaying ? 1 : 0);
            dest.writeInt(isPaused ? 1 : 0);
            dest.writeInt(isPreparing ? 1 : 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<State> CREATOR = new Creator<State>() {
            @Override
            public State createFromParcel(Parcel in) {
                return new State(in);
            }

            @Override
            public State[] newArray(int size) {
                return new State[size];
            }
        };
    }
}
