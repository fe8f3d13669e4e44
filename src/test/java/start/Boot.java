package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.android.volley.RequestQueue;

import ea.EAApplication;
import ea.activity.InitActivity;
import ea.activity.MainActivity;
import ea.base.EAFragment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import lanraria.hear.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

import volley.volleyutils.VolleyManager;

/** Test helper: starts the program as a user does, from the launcher through the terms screen. */
public final class Boot {

    private static LocalServer server;

    private Boot() {
    }

    /**
     * The replacement servers on this machine, the program pointed at them, the permissions granted,
     * and a new Volley queue as a new process has: Robolectric drops the main looper's messages at
     * the end of a test, so a request whose answer was still queued there never finishes, and Volley
     * would hold every later request for the same address behind it.
     */
    public static void prepare() throws IOException {
        if (server == null) {
            server = new LocalServer();
            server.start();
        }
        server.pointAppAt();
        try {
            Field instance = VolleyManager.class.getDeclaredField("mInstance");
            Field queue = VolleyManager.class.getDeclaredField("mRequestQueue");
            instance.setAccessible(true);
            queue.setAccessible(true);
            if (instance.get(null) != null) {
                ((RequestQueue) queue.get(instance.get(null))).stop();
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS,
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
    }

    /** The launcher activity, showing the terms screen. */
    public static InitActivity launch() throws IOException {
        prepare();
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().visible().get();
        settle();
        return init;
    }

    /** Launcher, tick the terms, OK: the MainActivity the terms screen opens, with F_MainPage. */
    public static MainActivity toMainPage() throws IOException {
        return toMainPage(launch());
    }

    /** Tick the terms shown by init and press OK. */
    public static MainActivity toMainPage(InitActivity init) {
        init.findViewById(R.id.checkbox).performClick();
        init.findViewById(R.id.ok).performClick();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            settle();
            next = shadowOf(init).getNextStartedActivity();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        settle();
        return main;
    }

    /** A location fix given to the platform, as the GPS would. */
    public static void fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        settle();
    }

    /** Lets background threads and the main looper (with its delayed posts up to 0.5 s) run. */
    public static void settle() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Settles until the condition holds (at most about 10 s of real time). */
    public static boolean until(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            settle();
        }
        return condition.getAsBoolean();
    }

    /** The page on top, as the program itself reports it. */
    public static EAFragment top() {
        return EAApplication.self.getmCurFragment();
    }

    public static String base() {
        return server.getBase();
    }

    public static Activity activityOf(EAFragment page) {
        return page.getActivity();
    }
}
