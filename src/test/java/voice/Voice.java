package voice;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ea.base.EAFragment;
import ea.fragment.F_Speech_Input;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

import music.Library;
import music.PlayerController;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import start.Boot;
import start.QueryProvider;

/** Test helper: what the user says, a voice session from a button, the texts of a page. */
final class Voice {

    private Voice() {
    }

    /** The text the speech service hears next (the iFlytek stand-in reads it from this setting). */
    static void say(String text) {
        RuntimeEnvironment.getApplication().getSharedPreferences("speechName", Context.MODE_PRIVATE)
                .edit().putString("understander_text", text).commit();
    }

    /** What the cloud understands: text, service, operation and slots, as its result JSON. */
    static void say(String text, String service, String operation, String slots) throws Exception {
        JSONObject result = new JSONObject().put("rc", 0).put("text", text).put("service", service)
                .put("operation", operation);
        result.put("semantic", new JSONObject().put("slots", new JSONObject(slots)));
        say(result.toString());
    }

    /** A listening page seen while it was on screen. */
    static final class Listening {
        F_Speech_Input page;
        View view;
        boolean rotating;
    }

    /** Presses a voice button, lets the listening page run until it has closed, and tells what it showed. */
    static Listening listen(View button) {
        return session(button::performClick);
    }

    /** Says the text and runs a voice session from the page on top, as the Bluetooth voice key does. */
    static Listening command(String text) {
        say(text);
        return session(() -> ea.EAApplication.self.OnVoice());
    }

    static Listening session(Runnable press) {
        final Listening seen = new Listening();
        FragmentManager fm = Boot.top().getActivity().getSupportFragmentManager();
        FragmentManager.FragmentLifecycleCallbacks watch = new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager m, Fragment f) {
                if (f instanceof F_Speech_Input && seen.page == null) {
                    seen.page = (F_Speech_Input) f;
                    seen.view = f.getView();
                    seen.rotating = seen.view.findViewById(R.id.voiceon).getAnimation() != null;
                }
            }
        };
        fm.registerFragmentLifecycleCallbacks(watch, false);
        press.run();
        Boot.until(() -> seen.page != null && seen.page.isFinishing());
        Boot.settle();
        fm.unregisterFragmentLifecycleCallbacks(watch);
        return seen;
    }

    /** Two songs in the media store, and no player state left from an earlier test. */
    static void songs() throws Exception {
        for (String name : new String[] {"applicationContext", "playerState"}) {
            Field field = PlayerController.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Robolectric.setupContentProvider(Songs.class, "media");
        Library.scanAll(RuntimeEnvironment.getApplication());
    }

    /** The commands the program has sent to its music player. */
    static List<String> played() {
        List<String> actions = new ArrayList<String>();
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(sent.getAction());
        }
        return actions;
    }

    static String text(EAFragment page, int id) {
        TextView view = page.getView().findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A small contacts provider: people by name, and names by number (phone_lookup). */
    public static class Contacts extends QueryProvider {
        static final List<String[]> PEOPLE = new ArrayList<String[]>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            boolean lookup = uri.getPathSegments().contains("phone_lookup");
            for (String[] p : PEOPLE) {
                if (lookup && p[1].replace(" ", "").equals(uri.getLastPathSegment())) {
                    c.addRow(new Object[] {p[0]});
                } else if (!lookup && args != null && p[0].equals(args[0])) {
                    c.addRow(new Object[] {p[1]});
                }
            }
            return c;
        }
    }

    /** A small media store: two local songs. */
    public static class Songs extends QueryProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[] {"晴天", 2, "周杰伦", "叶惠美", 269000, "/sdcard/Music/qingtian.mp3", 2, 1, 900000});
            c.addRow(new Object[] {"稻香", 1, "周杰伦", "魔杰座", 223000, "/sdcard/Music/daoxiang.mp3", 1, 1, 900000});
            return c;
        }
    }
}
