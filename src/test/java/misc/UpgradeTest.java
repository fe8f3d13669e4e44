/*
 * Robolectric tests that drive the app from its main page through three flows: offering,
 * downloading and re-offering an app upgrade; replacing the speech command file; and binding the
 * phone's SIM. Each test first prepares state and then starts the main page with Boot.toMainPage.
 * That state can be a cleared SoftUpgradeManager singleton, an installed versionName forced down
 * to 0.9.0, or a set subscriber id. Each test then asserts on dialogs, files or stored preferences
 * once Boot.until reports its condition true.
 */
package misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanraria.upgrading.SoftUpgradeManager;

import data.SharedPre.SharedPreferencesUtil;

import ea.EAApplication;
import ea.activity.MainActivity;
import ea.dialog.D_Progress;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import lanraria.hear.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import start.Boot;

import utils.UtilsFile;

/** The upgrade of the app and of the speech commands, and the device bind. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @Test
    public void olderBuildIsOfferedTheNewOneOnTheMainPageAndInAboutAndDownloadsIt() throws Exception {
        // Nulling the static "management" field makes the program build a new SoftUpgradeManager,
        // so no earlier test's check result is reused.
        Steps.fresh(SoftUpgradeManager.class, "management");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        // Lowering the installed versionName to 0.9.0 makes the 1.0.0 named in the expected
        // message the newer build, which is what brings up alert_update_dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
        MainActivity main = Boot.toMainPage();
        assertTrue(Boot.until(() -> Steps.dialog(main, "alert_update_dialog") != null));
        View alert = Steps.dialogView(main, "alert_update_dialog");
        assertEquals("升级提醒", Steps.text(alert, R.id.title));
        assertEquals("发现新版本1.0.0：优化导航与语音体验，修复已知问题。", Steps.text(alert, R.id.message));
        assertTrue(alert.findViewById(R.id.canel).isShown());

        // A one-element array lets the callback below store the view, since a captured local must
        // be effectively final.
        TextView[] percent = new TextView[1];
        // Registered before ok is tapped, so the callback is in place when D_Progress creates its
        // view; false limits it to fragments of this manager, not their children.
        Boot.top().getChildFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                        if (f instanceof D_Progress) {
                            percent[0] = (TextView) v.findViewById(R.id.left_progress);
                        }
                    }
                }, false);
        Steps.tap(alert.findViewById(R.id.ok));
        // The download counts as finished once the progress view was seen and the "update" dialog
        // is gone, so percent[0] then holds the last value shown.
        assertTrue(Boot.until(() -> percent[0] != null && Steps.dialog(main, "update") == null));
        assertEquals("100%", percent[0].getText().toString());
        // the download is not signed like the app: deleted, not installed
        File apk = EAApplication.self.getUpgradeFile("skyleadhear_1.0.0");
        assertTrue(Boot.until(() -> !apk.exists()));
        // Null means the main page started no activity after the download.
        assertNull(shadowOf(main).getNextStartedActivity());

        Steps.tap(main.findViewById(R.id.setting));
        ListView menu = (ListView) Boot.top().getView().findViewById(R.id.listview);
        // Opens the settings menu and taps its last row, which leads to the page read below as
        // about.
        Steps.tapRow(menu, menu.getCount() - 1);
        View about = Boot.top().getView();
        // about_new_icon becomes visible on that page once it knows of the newer build; tapping
        // ly_update must then bring back the same alert.
        assertTrue(Boot.until(() -> about.findViewById(R.id.about_new_icon).isShown()));
        Steps.tap(about.findViewById(R.id.ly_update));
        assertTrue(Boot.until(() -> Steps.dialog(main, "alert_update_dialog") != null));
    }

    @Test
    public void theNewBuildDownloadsWithNoMemoryCard() throws Exception {
        // External storage is not marked mounted here, unlike the test above, and the download
        // must still complete.
        Steps.fresh(SoftUpgradeManager.class, "management");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
        MainActivity main = Boot.toMainPage();
        assertTrue(Boot.until(() -> Steps.dialog(main, "alert_update_dialog") != null));
        Steps.tap(Steps.dialogView(main, "alert_update_dialog").findViewById(R.id.ok));
        // Only the closing of the "update" dialog is required; no progress text or file is
        // checked.
        assertTrue(Boot.until(() -> Steps.dialog(main, "update") == null));
    }

    @Test
    public void newerSpeechCommandFileReplacesTheOldOne() throws Exception {
        Boot.toMainPage();
        File file = new File(UtilsFile.getBaseDataDir(EAApplication.self), "speechhelp.xml");
        // read gives "" while the file is missing or unreadable, so the condition stays false
        // instead of throwing until the version 1.1 file is written.
        assertTrue(Boot.until(() -> read(file).contains("<instruction version=\"1.1\">")));
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void phoneIsBoundOnceItsSimIsKnown() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The subscriber id is set before the main page starts; the bind must then store this
        // exact value and Build.MODEL.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
        MainActivity main = Boot.toMainPage();
        SharedPreferencesUtil prefs = new SharedPreferencesUtil(main);
        assertTrue(Boot.until(() -> "460001234567890".equals(prefs.geUserBindInfo().bind_imsi)));
        assertEquals(Build.MODEL, prefs.geUserBindInfo().bind_phone_model);
    }
}
