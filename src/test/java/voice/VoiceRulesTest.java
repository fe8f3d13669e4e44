/*
 * Tests the step under the voice jobs, with no page on screen. It covers phrase lookup in the
 * command table loaded before each test, the checks on a new custom phrase, and the FragmentIntent
 * that the speech tools build from a result. understood puts a result in place with Voice.say,
 * runs one recognition and waits for onResult. action flattens the intent's operationType and
 * chosen extras into one string for each assertion.
 */
package voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Toast;

import com.lanraria.navi.autonavi.tools.UtilTools;
import com.lanraria.voice.SpeechAnalysisResult;
import com.lanraria.voice.SpeechControlItem;
import com.lanraria.voice.SpeechListener;
import com.lanraria.voice.executive.SpeechHelpParse;

import data.SharedPre.SharedPreferencesUtil;

import ea.EAApplication;
import ea.adpter.SpeechItemAdapter;
import ea.base.FragmentIntent;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import start.Boot;

import utils.UtilsFile;

/** The rules the voice jobs rest on: phrase matching, and what a understood result turns into. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRulesTest {

    @Before
    public void commandTable() {
        // as the program's start loads it
        SpeechHelpParse.initSpeechHelp();
    }

    private static String command(String text) {
        SpeechAnalysisResult result = SpeechHelpParse.getSpeechCommondType(text);
        // For example, "结束导航" gives "1002 NAVISTOP"; a phrase that matches nothing gives null.
        return result == null ? null : result.mode + " " + result.type;
    }

    @Test
    public void aPhraseMatchesItsCommandExactlyOrBySamePinyin() {
        assertEquals("1002 NAVISTOP", command("结束导航"));
        assertEquals("1003 MUSICNEXT", command("换一首"));
        // "夏一手" differs from a table phrase only in its characters, not its pinyin, so it still
        // matches MUSICNEXT.
        assertEquals("1003 MUSICNEXT", command("夏一手"));
        assertEquals("1004 VOLUME-", command("小声点"));
        assertEquals("1009 NETPROGRAMOPEN", command("网络电台"));
        // A known phrase with an extra character does not match, so the whole text must equal a
        // phrase.
        assertNull(command("下一首歌"));
        assertNull(command("换一手机"));
    }

    @Test
    public void anEmptySavedCommandTableGivesWayToTheBundledOne() throws Exception {
        File saved = new File(UtilsFile.getBaseDataDir(EAApplication.self), "speechhelp.xml");
        // A zero-byte saved table is ignored, and the bundled table is loaded in its place.
        Files.write(saved.toPath(), new byte[0]);
        SpeechHelpParse.initSpeechHelp();
        assertEquals("1003 MUSICNEXT", command("换一首"));
    }

    @Test
    public void aNewPhraseMustBeAllChineseAndNotYetACommand() {
        SpeechControlItem item = new SpeechControlItem();
        item.title = "回家";
        List<SpeechControlItem> items = new ArrayList<SpeechControlItem>();
        items.add(item);
        SpeechItemAdapter adapter = new SpeechItemAdapter(null, EAApplication.self);
        adapter.setItem(items, 0);

        adapter.onEditText("回家2");
        assertEquals("指令格式不对,当前自定义指令只支持全中文汉字指令,不可包含数字、中英文符号、英文字母等",
                ShadowToast.getTextOfLatestToast());
        adapter.onEditText("暂停音乐");
        assertEquals("当前语音指令已存在,请修改", ShadowToast.getTextOfLatestToast());
        // Both rejected inputs leave the title unchanged; only a valid new phrase is appended,
        // after a comma, and sets isUpdate.
        assertEquals("回家", item.title);
        adapter.onEditText("回老家");
        assertEquals("回家,回老家", item.title);
        assertTrue(item.isUpdate);
    }

    /** What the speech tools hand the listening page for one understood result. */
    private static FragmentIntent understood(String said) {
        // The one-element array lets the anonymous listener pass the intent out to the waiting
        // test thread.
        final FragmentIntent[] result = new FragmentIntent[1];
        Voice.say(said);
        EAApplication.self.getSpeechTools().init(new SpeechListener() {
            @Override
            public void onResult(FragmentIntent intent) {
                result[0] = intent;
            }

            @Override
            public void onVolume(int vol) {
            }
        });
        assertTrue(Boot.until(() -> result[0] != null));
        return result[0];
    }

    private static String action(FragmentIntent intent, String... extras) {
        StringBuilder s = new StringBuilder().append(intent.getIntExtra("operationType", -1));
        for (String extra : extras) {
            // A missing extra is appended as "null", which the asserts below rely on.
            s.append(' ').append(intent.getStringExtra(extra));
        }
        return s.toString();
    }

    /**
     * The text and names are pasted into the JSON unescaped, so they must not contain quotes or
     * backslashes.
     */
    private static String said(String text, String service, String operation, String slots) {
        return "{\"rc\":0,\"text\":\"" + text + "\",\"service\":\"" + service + "\",\"operation\":\"" + operation
                + "\",\"semantic\":{\"slots\":" + slots + "}}";
    }

    @Test
    public void anUnderstoodResultTurnsIntoItsAction() throws Exception {
        ArrayList<String> favourites = new ArrayList<String>();
        favourites.add("颐和园@老地方@新建宫门路19号@39.999982@116.275475");
        new SharedPreferencesUtil(EAApplication.self).setCommonAddPoi(UtilTools.SceneList2String(favourites));

        // the command table and the favourites come first, by the text alone
        assertEquals("1002 NAVISTOP", action(understood("停止导航"), "operation"));
        // The favourite's name, not only its alias, is matched from the text alone and carried in
        // result_text.
        assertEquals("1002 APPCLOSE 颐和园", action(understood("颐和园"), "operation", "result_text"));
        assertEquals("1002 GOWORK", action(understood("公司"), "operation"));
        // then the slots of the service
        assertEquals("1008 NAVIPATH CURRENT_POI 北京天安门 北京", action(understood(said("导航到天安门", "map", "ROUTE",
                "{\"startLoc\":{\"poi\":\"CURRENT_POI\",\"city\":\"CURRENT_CITY\"},\"endLoc\":{\"poi\":\"天安门\",\"city\":\"北京\"}}")),
                "operation", "startName", "endName", "endcity"));
        assertEquals("1002 GOHOME", action(understood(said("带我回去", "map", "ROUTE",
                "{\"endLoc\":{\"poi\":\"我家\"}}")), "operation"));
        // A place with no named destination ("附近的加油站") gives code 1010 and a message instead of a
        // route.
        assertEquals("1010 无法识别的导航命令", action(understood(said("去附近的加油站", "map", "ROUTE",
                "{\"endLoc\":{\"poi\":\"附近的加油站\"}}")), "result_text"));
        // With no city slot, endcity stays null and the category becomes the end name.
        assertEquals("1008 Restaurant 餐饮 null", action(understood(said("找个饭馆", "restaurant", "QUERY",
                "{\"category\":\"餐饮\"}")), "type", "endName", "endcity"));
        assertEquals("1005 张三 null", action(understood(said("打电话给张三", "telephone", "DIAL",
                "{\"name\":\"张三\"}")), "phonename", "phonecode"));
        assertEquals("1003 晴天 周杰伦", action(understood(said("播放周杰伦的晴天", "music", "PLAY",
                "{\"song\":\"晴天\",\"artist\":\"周杰伦\"}")), "result_song", "result_artist"));
        assertEquals("1006 微信 UNINSTALL", action(understood(said("卸载微信", "app", "UNINSTALL",
                "{\"name\":\"微信\"}")), "app_name", "app_operation"));
        assertEquals("1009 NETPROGRAMSEARCH 相声", action(understood(said("搜索相声", "websearch", "QUERY",
                "{\"keywords\":\"相声\"}")), "operation", "result_text"));
        // a service with an answer has it shown; nothing understood gives no text
        assertEquals("1007 一加一等于二", action(understood("{\"rc\":0,\"text\":\"一加一等于几\",\"service\":\"calc\","
                + "\"answer\":{\"text\":\"一加一等于二\",\"type\":\"T\"}}"), "result_text"));
        assertEquals("1007 null", action(understood(said("明天提醒我开会", "schedule", "CREATE", "{}")), "result_text"));
        assertEquals("1007 null", action(understood("今天心情不错"), "result_text"));
    }
}
