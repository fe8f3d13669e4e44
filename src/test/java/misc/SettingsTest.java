/*
 * Walks the settings menu opened from the main page under Robolectric. It covers which rows exist
 * and what they open, system settings that apply after a new start, and the user centre's fields
 * and head picture. It also covers binding a simulated Bluetooth key device, the about page's
 * links and update check, and the download list. Small helpers open the menu, close the top page
 * and settle, and find the switch inside a settings row. The tests rely on the menu having seven
 * rows without Bluetooth LE and eight with it. The Bluetooth row sits at index 4 and pushes the
 * later rows down.
 */
package misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.lanraria.bluetooth.BluetoothDeviceConnectService;

import data.SharedPre.SharedPreferencesUtil;

import downloadprovider.providers.downloads.ui.DownloadList;

import ea.EAApplication;
import ea.activity.MainActivity;
import ea.fragment.F_Init_MianZe;
import ea.fragment.F_MainPage;
import ea.fragment.F_Navi_Address;
import ea.fragment.F_Setting_About;
import ea.fragment.F_Setting_Bluetooth;
import ea.fragment.F_Setting_Music;
import ea.fragment.F_Setting_Navi;
import ea.fragment.F_Setting_System;
import ea.fragment.F_Setting_Voice;
import ea.fragment.F_Speech_help;

import java.io.File;
import java.io.FileOutputStream;

import lanraria.hear.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import start.Boot;

/** The settings menu and its pages, the download list. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static ListView openMenu(MainActivity main) {
        Steps.tap(main.findViewById(R.id.setting));
        // The menu page is on top right after the tap, so its list is read straight away.
        return (ListView) Boot.top().getView().findViewById(R.id.listview);
    }

    private static void back() {
        Boot.top().finish();
        Boot.settle();
    }

    private static Switch switchOf(View page, int row) {
        // Each settings row holds its own switch with id checkbox, so the lookup starts at the
        // row.
        return (Switch) page.findViewById(row).findViewById(R.id.checkbox);
    }

    @Test
    public void menuRowsOpenTheirPagesAndBluetoothOnlyWithLe() throws Exception {
        MainActivity main = Boot.toMainPage();
        ListView rows = openMenu(main);
        // no Bluetooth LE: no Bluetooth row
        Class<?>[] pages = { F_Setting_System.class, F_Setting_Voice.class, F_Setting_Navi.class,
                F_Setting_Music.class, DownloadList.class, F_Speech_help.class, F_Setting_About.class };
        // Without LE the row count must match the seven pages, and each row is tapped in order.
        // Every page is closed before the next row is tapped.
        assertEquals(pages.length, rows.getCount());
        for (int i = 0; i < pages.length; i++) {
            Steps.tapRow(rows, i);
            assertEquals(pages[i], Boot.top().getClass());
            back();
        }
        // The second back closes the menu, so it is built again after the feature changes.
        back();

        // With FEATURE_BLUETOOTH_LE on, a newly opened menu must have eight rows with the
        // Bluetooth page at index 4.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        rows = openMenu(main);
        assertEquals(8, rows.getCount());
        Steps.tapRow(rows, 4);
        assertTrue(Boot.top() instanceof F_Setting_Bluetooth);
    }

    @Test
    public void systemSettingsTakeEffectAtTheNextStart() throws Exception {
        MainActivity main = Boot.toMainPage();
        // The recorder goes in before any setting changes. Everything spoken from then on is
        // captured, including after the next start.
        Said said = Said.record();
        Steps.tapRow(openMenu(main), 0);
        View page = Boot.top().getView();
        Switch weather = switchOf(page, R.id.weather);
        assertTrue(weather.isChecked());
        // Turning the weather switch off must stop the weather being spoken at the next start.
        Steps.tap(weather);
        ListView rows = (ListView) page.findViewById(R.id.listview);
        Steps.tapRow(rows, 0);
        // Choice 1 is taken in the default page dialog here and in the theme dialog below. Each
        // row's detail text shows the choice at once.
        Steps.tapRow((ListView) Steps.dialogView(main, "SystemPage").findViewById(R.id.list), 1);
        assertEquals("导航", Steps.text(rows.getChildAt(0), R.id.detail));
        Steps.tapRow(rows, 2);
        Steps.tapRow((ListView) Steps.dialogView(main, "SystemTheme").findViewById(R.id.list), 1);
        assertEquals("深色", Steps.text(rows.getChildAt(2), R.id.detail));

        // started again: the dark skin, the navigation page first, and no weather spoken
        MainActivity again = Boot.toMainPage();
        // The new activity must use the dark theme and open the navigation page first. Closing
        // that page reveals the main page.
        assertEquals(R.style.AppTheme_Dark, (int) shadowOf(again).callGetThemeResId());
        assertTrue(Boot.top() instanceof F_Navi_Address);
        back();
        assertTrue(Boot.top() instanceof F_MainPage);
        // The card still fills once a location is reported. With the switch off, nothing may reach
        // the synthesizer during the settle rounds that follow.
        Boot.fix(39.9087, 116.3975);
        assertTrue(Boot.until(() -> again.findViewById(R.id.weather).isShown()));
        for (int i = 0; i < 6; i++) {
            Boot.settle();
        }
        assertTrue(said.texts.isEmpty());
    }

    @Test
    public void userCentreKeepsTheFieldsAndTheChosenHeadPicture() throws Exception {
        MainActivity main = Boot.toMainPage();
        openMenu(main);
        // load on the menu page opens the user centre.
        Steps.tap(Boot.top().getView().findViewById(R.id.load));
        View page = Boot.top().getView();

        Steps.tap(page.findViewById(R.id.ly_name));
        // Name and signature share the UserCenter_Name edit dialog. It is looked up again for each
        // edit, because each tap shows a new one.
        View edit = Steps.dialogView(main, "UserCenter_Name");
        ((EditText) edit.findViewById(R.id.edittext)).setText("小明");
        Steps.tap(edit.findViewById(R.id.ok));
        Steps.tap(page.findViewById(R.id.ly_qm));
        edit = Steps.dialogView(main, "UserCenter_Name");
        ((EditText) edit.findViewById(R.id.edittext)).setText("一路平安");
        Steps.tap(edit.findViewById(R.id.ok));
        Steps.tap(page.findViewById(R.id.ly_xb));
        // Choice 1 in the sex dialog is stored as 1.
        Steps.tapRow((ListView) Steps.dialogView(main, "UserCenter_XB").findViewById(R.id.list), 1);
        assertEquals("小明", Steps.text(page, R.id.name));
        assertEquals("女", Steps.text(page, R.id.xb));
        assertEquals(1, new SharedPreferencesUtil(main).getUserXb());

        // a picture from the gallery, made smaller for the head
        Steps.tap(page.findViewById(R.id.headportrait));
        // Choice 1 in the head picture dialog asks for content with ACTION_GET_CONTENT. The picked
        // file's URI is then delivered as that request's result.
        Steps.tapRow((ListView) Steps.dialogView(main, "UserCenter_HeadPortrait").findViewById(R.id.list), 1);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picture = new File(main.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 600 by 400 PNG comes back as a head 240 wide, so the picture is scaled down before
            // it is shown.
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Boot.settle();
        Bitmap head = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.icon)).getDrawable()).getBitmap();
        assertEquals(240, head.getWidth());

        // the menu, opened again, shows them
        Steps.tap(page.findViewById(R.id.title_back));
        back();
        openMenu(main);
        View menu = Boot.top().getView();
        // The menu header reads the saved name, the signature after its prefix, and the same
        // 240-wide head.
        assertEquals("小明", Steps.text(menu, R.id.name));
        assertEquals("签名:一路平安", Steps.text(menu, R.id.name_qm));
        ImageView icon = (ImageView) menu.findViewById(R.id.icon);
        assertEquals(240, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void bluetoothSettingsBindTheKeyDeviceSaveAndSwitchTheRadio() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // LE is turned on before the main page starts. The test builds and starts the connect
        // service itself.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        MainActivity main = Boot.toMainPage();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        assertTrue(adapter.isEnabled());
        // the platform starts the service the main page asked for; the key device answers its scan
        ServiceController<BluetoothDeviceConnectService> service =
                Robolectric.buildService(BluetoothDeviceConnectService.class).create().startCommand(0, 1);
        try {
            BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
            // The service's single LE scan callback gets the device with RSSI -40 and an empty
            // scan record.
            shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -40, new byte[0]);
            Boot.settle();
            // A successful GATT connection must turn the main page's Bluetooth icon to
            // ui_mainpage_ble.
            shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            Boot.settle();
            assertEquals(R.drawable.ui_mainpage_ble,
                    shadowOf(main.findViewById(R.id.ble).getBackground()).getCreatedFromResId());

            // Row 4 is the Bluetooth page now that LE is on.
            Steps.tapRow(openMenu(main), 4);
            View page = Boot.top().getView();
            assertEquals("绑定设备", Steps.text(page.findViewById(R.id.ble_band), R.id.item_text));
            // Binding stores the connected device's MAC and shows it in a toast.
            Steps.tap(switchOf(page, R.id.ble_band));
            assertEquals("已绑定设备,mac:00:11:22:33:44:55", ShadowToast.getTextOfLatestToast());
            assertEquals("00:11:22:33:44:55", new SharedPreferencesUtil(main).getSettingBluetoothBand());

            // power saving: no long connection; the bound device is connected again that way
            Steps.tap(switchOf(page, R.id.ble_intent));
            assertFalse(new SharedPreferencesUtil(main).getSettingBluetoothLongConnect());
            assertEquals(2, shadowOf(device).getBluetoothGatts().size());

            Switch power = switchOf(page, R.id.ble_off);
            // The power switch starts checked because the adapter is on, and tapping it disables
            // the adapter.
            assertTrue(power.isChecked());
            Steps.tap(power);
            assertFalse(adapter.isEnabled());
        } finally {
            // Destroyed in finally, so the service ends even when an assertion fails.
            service.destroy();
        }
    }

    @Test
    public void aboutShowsTheVersionLinksTermsAndThatItIsTheNewest() throws Exception {
        MainActivity main = Boot.toMainPage();
        ListView rows = openMenu(main);
        Steps.tapRow(rows, rows.getCount() - 1);
        View page = Boot.top().getView();
        // 1.0.0 is the same running version that is sent to the upgrade service.
        assertEquals("1.0.0", Steps.text(page, R.id.pageversion));
        assertTrue(Boot.until(() -> page.findViewById(R.id.about_version_text).isShown()));
        // With no newer version offered, the new-version icon stays hidden.
        assertFalse(page.findViewById(R.id.about_new_icon).isShown());

        // The phone text starts ACTION_CALL, the site text a view of its address, and the service
        // text an intent that wraps a SENDTO under EXTRA_INTENT.
        Steps.tapLink((TextView) page.findViewById(R.id.tel));
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
        Steps.tapLink((TextView) page.findViewById(R.id.net));
        assertEquals("http://www.product.example", shadowOf(main).getNextStartedActivity().getDataString());
        Steps.tapLink((TextView) page.findViewById(R.id.service));
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:service@company.example", mail.getDataString());

        Steps.tap(page.findViewById(R.id.ly_update));
        // The update check must end in the show_update dialog with the up-to-date message.
        assertTrue(Boot.until(() -> Steps.dialog(main, "show_update") != null));
        assertEquals("当前软件已经是最新版本", Steps.text(Steps.dialogView(main, "show_update"), R.id.message));

        // Opened from about, the terms page hides its ok button.
        Steps.tap(page.findViewById(R.id.term_of_service));
        assertTrue(Boot.top() instanceof F_Init_MianZe);
        assertFalse(Boot.top().getView().findViewById(R.id.ok).isShown());
    }

    @Test
    public void downloadListShowsTheDownloadsFromTheMenuAndTheNotification() throws Exception {
        MainActivity main = Boot.toMainPage();
        // One download is queued before the menu opens, so the list must show exactly that entry.
        EAApplication.self.startDownload(Boot.base() + "/files/speechhelp.xml", "语义指令", "语义指令文件");
        // "离线地图", row 4 without Bluetooth LE
        Steps.tapRow(openMenu(main), 4);
        assertTrue(Boot.top() instanceof DownloadList);
        ListView downloads = (ListView) Boot.top().getView().findViewById(R.id.listview);
        assertEquals(1, downloads.getCount());
        assertEquals("语义指令", Steps.text(downloads.getChildAt(0), R.id.title));
        back();
        back();

        // A download notification click broadcast, sent to the application, must bring the
        // download list to the top.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED"));
        Boot.settle();
        assertTrue(Boot.top() instanceof DownloadList);
    }
}
