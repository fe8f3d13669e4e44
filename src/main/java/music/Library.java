package music;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import data.SharedPre.SharedPreferencesUtil;

import java.util.ArrayList;

import music.instances.Song;

/**
 * The local songs, read from the platform's media store and kept in memory. scanAll runs
 * synchronously, so getSongs holds the result as soon as it returns. The setting "only files over
 * 500 KB" is applied each time getSongs is read.
 */
public class Library {
    /** 只显示大于500KB的音乐文件 */
    private static final long MIN_SIZE = 500 * 1024;

    private static final String[] SONG_COLUMNS = {
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ARTIST_ID,
            MediaStore.Audio.Media.SIZE
    };

    private static final ArrayList<Song> songLibrary = new ArrayList<Song>();
    private static final ArrayList<Song> largeSongs = new ArrayList<Song>();
    private static Context appContext = null;

    /**
     * A copy of the library, never null, so a queue built from it can be edited without changing
     * the library.
     */
    public static synchronized ArrayList<Song> getSongs() {
        if (appContext != null && new SharedPreferencesUtil(appContext).getMusicScreen()) {
            return new ArrayList<Song>(largeSongs);
        }
        return new ArrayList<Song>(songLibrary);
    }

    public static synchronized boolean isEmpty() {
        return songLibrary.isEmpty();
    }

    // 扫描本地音乐
    public static void scanAll(Context context) {
        ArrayList<Song> songs = new ArrayList<Song>();
        ArrayList<Song> large = new ArrayList<Song>();
        Cursor cur = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_COLUMNS,
                MediaStore.Audio.Media.IS_MUSIC + "!=0", null, MediaStore.Audio.Media.TITLE);
        if (cur != null) {
            while (cur.moveToNext()) {
                Song song = new Song(cur.getString(0), (int) cur.getLong(1), cur.getString(2),
                        cur.getString(3), cur.getInt(4), cur.getString(5), (int) cur.getLong(6),
                        (int) cur.getLong(7));
                songs.add(song);
                if (cur.getLong(8) > MIN_SIZE) {
                    large.add(song);
                }
            }
            cur.close();
        }
        synchronized (Library.class) {
            appContext = context.getApplicationContext();
            songLibrary.clear();
            songLibrary.addAll(songs);
            largeSongs.clear();
            largeSongs.addAll(large);
        }
    }
}
