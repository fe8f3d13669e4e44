/*
 * Runs the camera, the hardware key broadcasts and voice app launching through MainActivity under
 * Robolectric, with the Steps helpers tapping views, sending keys and collecting broadcasts. The
 * camera tests call every preview surface callback by hand before taking pictures, because nothing
 * else reports the surface as created. The voice launch test installs an app with a launcher
 * activity in the shadow package manager. It also stores the speech service's understanding reply
 * beforehand, so the speech page acts on that text without any audio.
 */
package misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import camera.mode.PhotoItem;
import camera.ui.F_CameraOld;
import camera.ui.F_PhotoLook;

import ea.activity.MainActivity;
import ea.fragment.F_MainPage;
import ea.fragment.F_Speech_Results;

import java.io.File;
import java.util.List;

import lanraria.hear.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import start.Boot;

/** The camera, the key device's keys and apps started by name. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    /** The camera's preview surface comes up, as the window system reports it. */
    private static void surfaceCreated(F_CameraOld camera) {
        SurfaceView view = (SurfaceView) camera.getView().findViewById(R.id.surfaceView);
        // Every callback registered on the fake holder gets surfaceCreated with the view's own
        // holder, as the platform would call it once the surface exists.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
    }

    @Test
    public void cameraFromTheGridTakesAPhotoThatTheViewerShows() throws Exception {
        MainActivity main = Boot.toMainPage();
        Steps.tapGridItem(main.findViewById(R.id.viewpager), "拍照");
        F_CameraOld camera = (F_CameraOld) Boot.top();
        surfaceCreated(camera);

        // The shutter moves straight to the viewer. The viewer's intent carries the PhotoItem,
        // whose image path must already be a file on disk.
        Steps.tap(camera.getView().findViewById(R.id.takepicture));
        assertTrue(Boot.top() instanceof F_PhotoLook);
        PhotoItem photo = Boot.top().getFragmentIntent().getParcelableExtra("photo");
        assertTrue(new File(photo.getImageUri()).isFile());
        ImageView image = (ImageView) Boot.top().getView().findViewById(R.id.image);
        // The viewer sets its drawable later, so the test waits for it.
        assertTrue(Boot.until(() -> image.getDrawable() != null));

        // The left title icon leads from the viewer back to the camera.
        Steps.tap(Boot.top().getView().findViewById(R.id.left_icon));
        assertTrue(Boot.top() instanceof F_CameraOld);
    }

    @Test
    public void deviceKeysTakePhotosGoBackAndStartVoice() throws Exception {
        Boot.toMainPage();
        // The long press of the upper left key opens the camera from the main page. The same key
        // in the camera takes a photo.
        Steps.key("com.evleria.key.long_laft_top");
        assertTrue(Boot.top() instanceof F_CameraOld);
        surfaceCreated((F_CameraOld) Boot.top());
        Steps.key("com.evleria.key.long_laft_top");
        assertTrue(Boot.top() instanceof F_PhotoLook);
        // in the viewer the photo key takes the next photo
        Steps.key("com.evleria.key.long_laft_top");
        assertTrue(Boot.top() instanceof F_PhotoLook);
        // The lower left key goes back one page per press: from the viewer to the camera, then
        // from the camera to the main page.
        Steps.key("com.evleria.key.laft_down");
        assertTrue(Boot.top() instanceof F_CameraOld);
        Steps.key("com.evleria.key.laft_down");
        assertTrue(Boot.top() instanceof F_MainPage);

        // the viewer held the center key; back on the main page it plays again
        Steps.broadcasts();
        Steps.key("com.evleria.key.center");
        // On the main page the center key must send the music PLAY action.
        assertTrue(Steps.broadcasts().contains("com.music.action.PLAY"));

        // voice input; nothing is said, so it hands over to the results page
        Steps.key("com.evleria.key.laft_top");
        assertTrue(Boot.top() instanceof F_Speech_Results);
    }

    @Test
    public void spokenAppNameStartsThatApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The package gets a launcher activity with a MAIN and LAUNCHER filter, so a lookup of its
        // launch activity resolves to that component.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo map = new PackageInfo();
        map.packageName = "com.example.map";
        map.applicationInfo = new ApplicationInfo();
        map.applicationInfo.packageName = map.packageName;
        // The spoken name in the slot is only the first part of this label, so the app has to be
        // matched on part of the label, not the whole of it.
        map.applicationInfo.nonLocalizedLabel = "高德地图";
        map.applicationInfo.enabled = true;
        pm.installPackage(map);
        ComponentName launcher = new ComponentName(map.packageName, map.packageName + ".Main");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
        // what the user says, as the speech service understands it
        app.getSharedPreferences("speechName", Context.MODE_PRIVATE).edit().putString("understander_text",
                "{\"rc\":0,\"service\":\"app\",\"operation\":\"LAUNCH\",\"text\":\"打开高德\","
                        + "\"semantic\":{\"slots\":{\"name\":\"高德\"}}}").commit();

        MainActivity main = Boot.toMainPage();
        // The speech page reads the stored reply, starts the matched app and returns to the main
        // page.
        Steps.tap(main.findViewById(R.id.speech_ly));
        assertTrue(Boot.until(() -> Boot.top() instanceof F_MainPage));
        // The launch is captured on the shadow activity rather than performed.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
    }
}
