/*
 * Points the program at a Replies server once the launcher is up and checks how the main page and
 * the update row handle error and upgrade replies. Each test stops the server and calls
 * Boot.prepare in a finally block, so both happen even when an assertion fails.
 */
package misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanraria.upgrading.SoftUpgradeManager;

import data.SharedPre.SharedPreferencesUtil;

import ea.activity.InitActivity;
import ea.activity.MainActivity;

import lanraria.hear.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Boot;

/** What the program makes of the services' error replies and of the upgrade service's answers. */
@RunWith(RobolectricTestRunner.class)
public class ReplyRulesTest {

    private static final String UPGRADE = "/app/upgrade/getUpgradeConfig";

    /**
     * Builds an upgrade reply with code UG0 that offers the given version. must 1 marks the
     * upgrade as required. For example, offer("1.1.0", 1) gives apkVersion 1.1.0 and mustUpgrade
     * 1.
     */
    private static String offer(String version, int must) {
        return "{\"code\":\"UG0\",\"info\":{\"apkUrl\":\"http://127.0.0.1:1/a.apk\",\"mustUpgrade\":" + must
                + ",\"apkName\":\"新版本\",\"apkVersion\":\"" + version + "\",\"apkSize\":100}}";
    }

    /** Launcher, then the program pointed at the replies, then the main page. */
    private static MainActivity mainPage(Replies replies) throws Exception {
        // The launcher comes first and pointAppAt second, so the main page's first service calls
        // already go to the server.
        InitActivity init = Boot.launch();
        replies.pointAppAt();
        return Boot.toMainPage(init);
    }

    @Test
    public void errorRepliesOfTheServices() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The subscriber id set here is the IMSI that the bind request must carry.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
        Replies replies = new Replies()
                .reply("/weather", "{\"showapi_res_code\":-1,\"showapi_res_error\":\"该地区暂无天气\"}")
                .reply("/oil", "{\"showapi_res_error\":\"服务维护中\"}")
                .reply("/app/user/bind", "{\"code\":\"B1\",\"info\":\"该卡已绑定\",\"success\":false}");
        try {
            MainActivity main = mainPage(replies);
            Boot.fix(39.9087, 116.3975);
            TextView progress = (TextView) main.findViewById(R.id.progress);
            // A negative weather result code puts the reply's error text in progress and keeps the
            // card hidden.
            assertTrue(Boot.until(() -> "该地区暂无天气".equals(progress.getText().toString())));
            assertFalse(main.findViewById(R.id.weather).isShown());
            // a fuel reply without a code is an error
            TextView ticker = (TextView) main.findViewById(R.id.youjia_text);
            // The oil reply has no result code at all and must still count as an error.
            assertTrue(Boot.until(() -> "未获取到油价信息,请稍后".equals(ticker.getText().toString())));
            // not bound: nothing kept, so the next start asks again
            assertTrue(Boot.until(() -> replies.asked("/app/user/bind").contains("imsi=460001234567890")));
            assertEquals("", new SharedPreferencesUtil(main).geUserBindInfo().bind_imsi);
        } finally {
            replies.stop();
            Boot.prepare();
        }
    }

    @Test
    public void upgradeAnswersDecideWhatTheUpdateRowShows() throws Exception {
        Steps.fresh(SoftUpgradeManager.class, "management");
        Replies replies = new Replies().reply(UPGRADE, offer("1.0.0", 0));
        try {
            MainActivity main = mainPage(replies);
            // the running version goes out as x.y.z
            assertTrue(Boot.until(() -> replies.asked(UPGRADE).contains("version=1.0.0&type=carbean")));
            Steps.tap(main.findViewById(R.id.setting));
            ListView menu = (ListView) Boot.top().getView().findViewById(R.id.listview);
            // The last menu row opens the about page.
            Steps.tapRow(menu, menu.getCount() - 1);
            View about = Boot.top().getView();

            // an offer of the running version shows nothing
            Steps.tap(about.findViewById(R.id.ly_update));
            // Several settle rounds leave time for a dialog to appear. An offer equal to the
            // running version must show neither the update dialog nor the up-to-date notice.
            for (int i = 0; i < 4; i++) {
                Boot.settle();
            }
            assertNull(Steps.dialog(main, "alert_update_dialog"));
            assertNull(Steps.dialog(main, "show_update"));

            // a newer version that must be taken has no cancel
            replies.reply(UPGRADE, offer("1.1.0", 1));
            Steps.tap(about.findViewById(R.id.ly_update));
            assertTrue(Boot.until(() -> Steps.dialog(main, "alert_update_dialog") != null));
            // canel is the cancel button's id. It must be hidden when mustUpgrade is 1.
            assertFalse(Steps.dialogView(main, "alert_update_dialog").findViewById(R.id.canel).isShown());
        } finally {
            replies.stop();
            Boot.prepare();
        }
    }
}
