package ximalaya;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.shizhefei.view.indicator.ScrollIndicatorView;

import com.sun.net.httpserver.HttpServer;

import ea.activity.XMLY_Act;
import ea.base.EAFragment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import start.Boot;

/**
 * Test helper for the online-audio area: serves short WAV audio under /xmly/ on this machine,
 * points the program's media base (setting xmly_media_base) at it, lets Robolectric's MediaPlayer
 * play what that server answers (with the duration the served file gives), and opens XMLY_Act.
 */
final class Xmly {

    /** Length in ms of each served sound. */
    static final int SOUND_MS = 30000;
    private static HttpServer server;
    private static String base;

    private Xmly() {
    }

    /** An 8 kHz, 8-bit mono WAV of silence of the given length. */
    static byte[] wav(int ms) {
        int n = 8 * ms;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) {
            b.put((byte) 128);
        }
        return b.array();
    }

    static synchronized void serve() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            final byte[] sound = wav(SOUND_MS);
            server.createContext("/xmly/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                boolean audio = path.startsWith("/xmly/audio/") || path.startsWith("/xmly/live/");
                exchange.sendResponseHeaders(audio ? 200 : 404, audio ? sound.length : -1);
                if (audio) {
                    exchange.getResponseBody().write(sound);
                }
                exchange.close();
            });
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/xmly/";
        }
    }

    /**
     * What Robolectric's MediaPlayer knows of a source: the length of the WAV served at the URL,
     * or held by the local file; null (the player fails) where there is none.
     */
    static ShadowMediaPlayer.MediaInfo fetch(DataSource source) {
        String url = ReflectionHelpers.getField(source, "dataSource");
        Xmly.source = url;
        try {
            byte[] sound;
            if (url.startsWith("/")) {
                sound = Files.readAllBytes(new File(url).toPath());
            } else {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                if (c.getResponseCode() != 200) {
                    return null;
                }
                try (InputStream in = c.getInputStream()) {
                    sound = in.readAllBytes();
                }
            }
            ByteBuffer b = ByteBuffer.wrap(sound).order(ByteOrder.LITTLE_ENDIAN);
            return new ShadowMediaPlayer.MediaInfo((int) (b.getInt(40) * 1000L / b.getInt(28)), 0);
        } catch (IOException e) {
            return null;
        }
    }

    static String base() {
        return base;
    }

    /** The address the app's MediaPlayer was last given, or null. */
    static String playing() {
        return source;
    }

    private static String source;

    /** The program started from its launcher, the online player reset, the media base set. */
    static void prepare() throws IOException {
        serve();
        Boot.toMainPage();
        XMLY_Factory_Manager.getManager().stop();
        XMLY_Factory_Manager.getManager().setM_Setting_Sort(1);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("xmly_media_base", base).commit();
        source = null;
        ShadowMediaPlayer.setMediaInfoProvider(Xmly::fetch);
    }

    /** XMLY_Act as the main page's "在线节目" shortcut opens it (action 1 as the voice command does). */
    static XMLY_Act open(int action) throws IOException {
        prepare();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XMLY_Act.class);
        if (action != 0) {
            intent.putExtra("action", action);
        }
        XMLY_Act act = Robolectric.buildActivity(XMLY_Act.class, intent).setup().visible().get();
        Boot.settle();
        return act;
    }

    /** Waits for the page of that class to come on top. */
    static <T extends EAFragment> T top(Class<T> cls) {
        if (!Boot.until(() -> cls.isInstance(Boot.top()))) {
            throw new AssertionError("not on top: " + cls.getSimpleName() + ", but " + Boot.top());
        }
        return cls.cast(Boot.top());
    }

    static View view(EAFragment page, int id) {
        return page.getView().findViewById(id);
    }

    static void click(EAFragment page, int id) {
        view(page, id).performClick();
        Boot.settle();
    }

    /** Taps row or cell pos of a list or grid, as a finger would. */
    static void item(AdapterView<?> list, int pos) {
        View row = list.getChildAt(pos - list.getFirstVisiblePosition());
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        Boot.settle();
    }

    static void item(EAFragment page, int listId, int pos) {
        item((AdapterView<?>) view(page, listId), pos);
    }

    /** Taps a view inside row pos of a list, as laid out on screen. */
    static void rowClick(AdapterView<?> list, int pos, int id) {
        Boot.until(() -> list.getChildCount() > pos - list.getFirstVisiblePosition());
        list.getChildAt(pos - list.getFirstVisiblePosition()).findViewById(id).performClick();
        Boot.settle();
    }

    static void rowClick(EAFragment page, int listId, int pos, int id) {
        rowClick((AdapterView<?>) view(page, listId), pos, id);
    }

    static String text(EAFragment page, int id) {
        return ((TextView) view(page, id)).getText().toString();
    }

    /** Taps tab i of a tab indicator. */
    static void tab(EAFragment page, int indicatorId, int i) {
        ((ScrollIndicatorView) view(page, indicatorId)).getTab(i).performClick();
        Boot.settle();
    }

    /** The child page of that class shown in a page's pager or container. */
    static <T extends Fragment> T child(EAFragment page, Class<T> cls) {
        Boot.until(() -> find(page, cls) != null);
        return find(page, cls);
    }

    private static <T extends Fragment> T find(Fragment page, Class<T> cls) {
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** The rows or cells a list or grid has, as its adapter holds them. */
    static int count(AdapterView<?> list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    static int count(EAFragment page, int listId) {
        return count((AdapterView<?>) view(page, listId));
    }

    /** The page at a position of a pager of fragments inside a page. */
    static EAFragment pagerPage(EAFragment page, int pagerId, int position) {
        String tag = "android:switcher:" + view(page, pagerId).getId() + ":" + position;
        Boot.until(() -> page.getChildFragmentManager().findFragmentByTag(tag) != null
                && page.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return (EAFragment) page.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Position of the row whose text view shows that text. */
    static int row(AdapterView<?> list, int textId, String text) {
        String[] all = texts(list, textId).split("\\|");
        for (int i = 0; i < all.length; i++) {
            if (all[i].equals(text)) {
                return i;
            }
        }
        throw new AssertionError(text + " not in " + String.join("|", all));
    }

    /** The texts shown by a list's rows or a grid's cells, as the adapter makes them. */
    static String texts(AdapterView<?> list, int textId) {
        StringBuilder sb = new StringBuilder();
        Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            TextView t = row.findViewById(textId);
            sb.append(i == 0 ? "" : "|").append(t.getText());
        }
        return sb.toString();
    }

    /** Scrolls a pull-to-refresh layout's scroll view to its end and pulls up, as a finger would, to load more. */
    static void pullUp(View layout) {
        ViewGroup g = (ViewGroup) layout;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof ScrollView) {
                ScrollView scroll = (ScrollView) g.getChildAt(i);
                scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
            }
        }
        Boot.settle();
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10f;
        float step = 60 * layout.getResources().getDisplayMetrics().density;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y - step * i, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - step * 4, 0));
        Boot.settle();
    }
}
