package music;

import android.app.Application;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ea.activity.MainActivity;
import ea.fragment.F_MusicPlayer;

import lanraria.hear.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import start.Boot;
import start.QueryProvider;

/**
 * Test helper: songs in the platform's media store (a provider for the media authority), each a
 * real WAV file the test writes; the media player is told each file's length from its WAV header.
 * Also clears the static state the music classes keep between tests.
 */
public final class MusicBoot {

    private MusicBoot() {
    }

    /** Rows of the media store: column name to value. */
    public static class Store extends QueryProvider {
        static final ArrayList<Map<String, Object>> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }
    }

    /** No music state left from an earlier test; an empty media store. */
    public static void reset() throws Exception {
        forget();
        Store.rows.clear();
        Robolectric.setupContentProvider(Store.class, MediaStore.AUTHORITY);
    }

    /** Forgets what the music classes hold in memory, as the end of the process does. */
    public static void forget() throws Exception {
        set(PlayerController.class, "applicationContext", null);
        set(PlayerController.class, "playerState", null);
        set(PlayerController.class, "artwork", null);
        set(PlayerController.class, "mPlayerList", 0);
        set(PlayerService.class, "instance", null);
        ((ArrayList<?>) get(PlayerService.class, "pending")).clear();
        ((ArrayList<?>) get(Library.class, "songLibrary")).clear();
        ((ArrayList<?>) get(Library.class, "largeSongs")).clear();
        set(Library.class, "appContext", null);
        set(Fetch.class, "lastSong", null);
    }

    /** The media player of the playback service, once main() has created it. */
    public static ShadowMediaPlayer media;
    private static ShadowMediaPlayer created;

    /**
     * The main page, after the program's start has scanned the media store and bound the player.
     * Robolectric's bindService creates no service, so it is created here as the system would.
     */
    public static MainActivity main() throws IOException {
        MainActivity main = Boot.toMainPage();
        create();
        return main;
    }

    /** What the program's start does for music (EAApplication.init), without the pages. */
    public static void start() {
        Application app = RuntimeEnvironment.getApplication();
        Library.scanAll(app);
        PlayerController.startService(app);
        create();
    }

    private static void create() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created = shadow);
        Robolectric.buildService(PlayerService.class).create();
        media = created;
        Boot.settle();
    }

    private static final ArrayList<F_MusicPlayer> opened = new ArrayList<>();

    /** Main page shortcut "听音乐": the player page. */
    public static F_MusicPlayer player(MainActivity main) {
        View item = text(main.getWindow().getDecorView(), "听音乐");
        ((View) item.getParent().getParent()).findViewById(R.id.ly_bg).performClick();
        Boot.settle();
        opened.add((F_MusicPlayer) Boot.top());
        return (F_MusicPlayer) Boot.top();
    }

    /**
     * After a test: leaves the player pages still open, so their position polling stops, and
     * forgets the music state, so no later test (of any area) finds this one's player.
     */
    public static void leave() throws Exception {
        for (F_MusicPlayer page : opened) {
            page.finish();
        }
        opened.clear();
        Boot.settle();
        forget();
    }

    /** Adds a song to the media store, backed by a silent WAV of the given seconds. */
    public static File song(int id, String title, String artist, int seconds) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "music");
        dir.mkdirs();
        File file = new File(dir, id + ".wav");
        int rate = 22050;
        int data = rate * 2 * seconds;
        ByteBuffer head = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        head.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(data);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(head.array());
            out.write(new byte[data]);
        }
        Map<String, Object> row = new HashMap<>();
        row.put(MediaStore.Audio.Media.TITLE, title);
        row.put(MediaStore.Audio.Media._ID, id);
        row.put(MediaStore.Audio.Media.ARTIST, artist);
        row.put(MediaStore.Audio.Media.ALBUM, "专辑" + id);
        row.put(MediaStore.Audio.Media.DURATION, wavMillis(file));
        row.put(MediaStore.Audio.Media.DATA, file.getPath());
        row.put(MediaStore.Audio.Media.ALBUM_ID, id);
        row.put(MediaStore.Audio.Media.ARTIST_ID, id);
        row.put(MediaStore.Audio.Media.SIZE, file.length());
        Store.rows.add(row);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                new ShadowMediaPlayer.MediaInfo(wavMillis(file), 10));
        return file;
    }

    /** What the media player is handed for song id. */
    public static DataSource source(int id) {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "music");
        return DataSource.toDataSource(new File(dir, id + ".wav").getPath());
    }

    static int wavMillis(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[44];
            in.readFully(head);
            ByteBuffer b = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
            return (int) (b.getInt(40) * 1000L / b.getInt(28));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The visible view showing this text, under root. */
    public static View text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
                && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = text(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Object get(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
