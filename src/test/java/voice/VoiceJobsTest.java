/*
 * Each test reaches a voice job the way a user would: from the main page, through a listening
 * session that reads the text put in place by Voice.say, to the result page or the page the job
 * opens. The Robolectric shadows then show the effect: started activities, broadcasts to the
 * player, the audio stream volume, stored settings and fragments on top. mainPage empties the
 * queue of started activities first, so each getNextStartedActivity below sees only what a voice
 * job started. Voice.songs, the contacts provider and the package manager shadow are set up before
 * the main page starts, because the jobs look them up while they run.
 */
package voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.services.core.PoiItem;
import com.evleria.tts.SoundPlayerControler;
import com.lanraria.navi.autonavi.tools.UtilTools;
import com.lanraria.voice.executive.SpeechHelpParse;

import data.SharedPre.SharedPreferencesUtil;

import ea.EAApplication;
import ea.activity.MainActivity;
import ea.activity.XMLY_Act;
import ea.dialog.D_Edit;
import ea.dialog.D_List;
import ea.fragment.F_MainPage;
import ea.fragment.F_NaviView;
import ea.fragment.F_Search_Result;
import ea.fragment.F_Setting_Voice;
import ea.fragment.F_Speech_Results;
import ea.fragment.F_Speech_help;
import ea.utils.SettingItem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

import music.instances.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import start.Boot;

import utils.UtilsFile;

import ximalaya.ui.F_XMLY_Search_Voice;

/** The voice jobs, each reached from the main page as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceJobsTest {

    /**
     * Five fields joined by "@": the name, a spoken alias ("null" when there is none), the
     * address, latitude and longitude. The favourite in the route test shows the order: its alias
     * "老地方" is spoken, while "颐和园" becomes the route's end name.
     */
    private static final String HOME = "家@null@东长安街@39.908722@116.397499";

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The fix is set at once, so route jobs here start without the locating dialog that the no-fix
     * test waits for.
     */
    private static MainActivity mainPage() throws Exception {
        MainActivity main = Boot.toMainPage();
        Boot.fix(39.90, 116.40);
        // getNextStartedActivity removes one intent per call, so the empty loop runs until the
        // queue of starts made while booting is empty.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // what the start opened is not the voice jobs' concern
        }
        return main;
    }

    /** The result page on top, its title and detail; null when another page is on top. */
    private static String shown() {
        // A null result lets a caller tell "no result page" apart from a result page whose texts
        // are all hidden.
        if (!(Boot.top() instanceof F_Speech_Results)) {
            return null;
        }
        // A hidden view counts as "", so "|message" means the title is hidden and only the detail
        // is shown.
        return Voice.text(Boot.top(), R.id.top1) + "|" + Voice.text(Boot.top(), R.id.tv_detail);
    }

    /** Waits until the result page has spoken its prompt and run its action. */
    private static void confirmed() {
        // The assertions that follow a call see the job's effects only after this wait, because
        // the action runs as the result page leaves.
        assertTrue(Boot.until(() -> !(Boot.top() instanceof F_Speech_Results)));
    }

    @Test
    public void voiceButtonsOfTheMainPageAndOfGuidanceOpenTheListeningPage() throws Exception {
        MainActivity main = mainPage();
        new SharedPreferencesUtil(main).setCommonHome(HOME);

        Voice.say("回家");
        Voice.Listening listening = Voice.listen(main.findViewById(R.id.speech_ly));
        assertNotNull(listening.page);
        // rotating is sampled when the listening page resumes: it is true if the voiceon view had
        // an animation at that moment.
        assertTrue(listening.rotating);
        assertNotNull(((ImageView) listening.view.findViewById(R.id.voiceant)).getDrawable());
        // With a home address stored and a fix already known, "回家" ends on the guidance page with
        // no result page left on top.
        assertTrue(Boot.until(() -> Boot.top() instanceof F_NaviView));

        // guidance: a navigation command of the table goes back to the guidance page
        F_NaviView guidance = (F_NaviView) Boot.top();
        AMap map = Voice.find(guidance.getView(), AMapNaviView.class).getMap();
        // The zoom is read before the command, so the later assert can only pass if the command
        // changed the camera.
        float zoom = map.getCameraPosition().zoom;
        Voice.say("放大地图");
        listening = Voice.listen(guidance.getView().findViewById(R.id.voice));
        assertNotNull(listening.page);
        // A map command spoken on the guidance page returns to that same page instead of opening a
        // result page.
        assertEquals(guidance, Boot.top());
        assertTrue(map.getCameraPosition().zoom > zoom);
    }

    @Test
    public void commandsOfTheTableRunTheirActions() throws Exception {
        // songs clears the player's static context and state fields and scans the two-song media
        // store, so it must come before the main page starts.
        Voice.songs();
        MainActivity main = mainPage();
        View button = main.findViewById(R.id.speech_ly);

        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // With the volume set to 5, "大声点" must leave it at 6, one step up per command.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        Voice.say("大声点");
        Voice.listen(button);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // A table command runs straight away: no result page stays on top afterwards.
        assertTrue(Boot.top() instanceof F_MainPage);

        Voice.say("下一首");
        Voice.listen(button);
        // played lists the action of every broadcast sent so far, so this only checks that a PLAY
        // was sent at some point.
        assertTrue(Voice.played().contains("com.music.action.PLAY"));

        Voice.say("打开网络电台");
        Voice.listen(button);
        assertEquals(new ComponentName(app(), XMLY_Act.class), shadowOf(app()).getNextStartedActivity().getComponent());

        Voice.say("退出程序");
        Voice.listen(button);
        // The exit command clears HasDataInit and finishes the main activity itself, not just the
        // page on top.
        assertFalse(EAApplication.self.HasDataInit);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aFavouriteOrWorkStartsARouteThere() throws Exception {
        MainActivity main = mainPage();
        SharedPreferencesUtil settings = new SharedPreferencesUtil(main);
        ArrayList<String> favourites = new ArrayList<String>();
        favourites.add("颐和园@老地方@新建宫门路19号@39.999982@116.275475");
        // The favourites are stored as one string made by SceneList2String from the "@"-joined
        // entries.
        settings.setCommonAddPoi(UtilTools.SceneList2String(favourites));
        settings.setCommonWork("公司@null@中关村大街@39.983424@116.315426");

        Voice.say("老地方");
        Voice.listen(main.findViewById(R.id.speech_ly));
        // The favourite is matched by its alias alone; the title repeats the alias and the address
        // field shows the stored address.
        assertEquals("即将为您导航到老地方", Voice.text(Boot.top(), R.id.top1));
        assertEquals("新建宫门路19号", Voice.text(Boot.top(), R.id.tv_address));
        confirmed();
        assertTrue(Boot.until(() -> Boot.top() instanceof F_NaviView));
        // The route's end item takes the entry's first field ("颐和园"), not the spoken alias.
        assertEquals("颐和园", EAApplication.self.getmNaviTools().mEndItem.mName);

        // command starts the session through OnVoice from the page on top, which here is the
        // guidance page opened by the first route.
        Voice.command("去公司");
        assertEquals("即将为您导航去公司|为您找到目的地'公司',位于", shown());
        confirmed();
        // The name is part of the condition because the guidance page is already on top from the
        // first route; only the new end name proves the second route started.
        assertTrue(Boot.until(() -> Boot.top() instanceof F_NaviView
                && "公司".equals(EAApplication.self.getmNaviTools().mEndItem.mName)));
    }

    @Test
    public void aRouteWaitsForAFixUnlessTheWaitIsCancelled() throws Exception {
        // No fix is set here, so the route job has no location to start from.
        MainActivity main = Boot.toMainPage();
        new SharedPreferencesUtil(main).setCommonHome(HOME);

        Voice.say("回家");
        Voice.listen(main.findViewById(R.id.speech_ly));
        F_Speech_Results result = (F_Speech_Results) Boot.top();
        // The dialog is looked up by its tag exactly as spelled in the program; it belongs to the
        // result page's child manager, not to the activity.
        assertTrue(Boot.until(() -> result.getChildFragmentManager().findFragmentByTag("gps_doalog") != null));
        DialogFragment locating = (DialogFragment) result.getChildFragmentManager().findFragmentByTag("gps_doalog");
        assertEquals("正在定位", ((TextView) locating.getView().findViewById(R.id.message)).getText().toString());
        locating.getDialog().cancel();
        // The fix arrives only after the cancel, so if the route still started, the result page
        // would no longer be on top.
        Boot.fix(39.90, 116.40);
        Boot.settle();
        assertEquals(result, Boot.top());
    }

    @Test
    public void aPlaceSearchOpensTheResultList() throws Exception {
        MainActivity main = mainPage();

        // no city: the current province
        Voice.say("附近的餐厅", "restaurant", "QUERY", "{\"category\":\"餐饮\"}");
        Voice.listen(main.findViewById(R.id.speech_ly));
        assertTrue(Boot.until(() -> Boot.top() instanceof F_Search_Result));
        // With no city slot, the search city comes from the fix set in mainPage (39.90, 116.40).
        assertEquals("北京市", Boot.top().getFragmentIntent().getStringExtra("cityname"));
        ArrayList<PoiItem> found = Boot.top().getFragmentIntent().getParcelableArrayListExtra("searchresult");
        assertEquals("全聚德(前门店)", found.get(0).getTitle());

        // Finishing the list puts the main page back on top, because session starts from the page
        // on top.
        Boot.top().finish();
        // a city named: the search there
        Voice.say("导航到上海虹桥站", "map", "ROUTE", "{\"startLoc\":{\"poi\":\"CURRENT_POI\",\"city\":\"CURRENT_CITY\"},"
                + "\"endLoc\":{\"poi\":\"虹桥站\",\"city\":\"上海\"}}");
        Voice.listen(main.findViewById(R.id.speech_ly));
        // The city is part of the wait, so a list still left over from the first search cannot
        // satisfy it.
        assertTrue(Boot.until(() -> Boot.top() instanceof F_Search_Result
                && "上海".equals(Boot.top().getFragmentIntent().getStringExtra("cityname"))));
        found = Boot.top().getFragmentIntent().getParcelableArrayListExtra("searchresult");
        assertEquals("上海虹桥站", found.get(0).getTitle());
    }

    @Test
    public void aCallByNameOrNumberIsConfirmedAndDialled() throws Exception {
        // PEOPLE is static and shared by every use of the provider, so it is cleared before this
        // test's one contact is added.
        Voice.Contacts.PEOPLE.clear();
        Voice.Contacts.PEOPLE.add(new String[] {"张三", "138 0013 8000"});
        Robolectric.setupContentProvider(Voice.Contacts.class, "com.android.contacts");
        MainActivity main = mainPage();
        View button = main.findViewById(R.id.speech_ly);

        Voice.say("打电话给张三", "telephone", "DIAL", "{\"name\":\"张三\"}");
        Voice.listen(button);
        // The detail shows the number with its spaces removed, while the call below dials the
        // number as it is stored, spaces included.
        assertEquals("即将打电话给张三|电话是(13800138000)", shown());
        confirmed();
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:138 0013 8000", call.getDataString());

        // A number is matched by the phone_lookup path: the provider strips the stored number's
        // spaces ("138 0013 8000" becomes "13800138000") and compares it with the number in the
        // uri.
        Voice.say("打电话给13800138000", "telephone", "DIAL", "{\"code\":\"13800138000\"}");
        Voice.listen(button);
        assertEquals("即将打电话给张三|电话是(13800138000)", shown());
        confirmed();
        // A call by number dials the spoken digits, even though the name shown came from the
        // contacts.
        assertEquals("tel:13800138000", shadowOf(app()).getNextStartedActivity().getDataString());

        Voice.say("打电话给李四", "telephone", "DIAL", "{\"name\":\"李四\"}");
        Voice.listen(button);
        // An unknown name leaves the title hidden, and no call is started after the page closes.
        assertEquals("|没有找到李四的电话号码,请重新确认", shown());
        confirmed();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aSongPlaysFromTheLibraryOrIsSearchedOnline() throws Exception {
        Voice.songs();
        MainActivity main = mainPage();
        View button = main.findViewById(R.id.speech_ly);

        Voice.say("我想听稻香", "music", "PLAY", "{\"song\":\"稻香\"}");
        Voice.listen(button);
        // "稻香" is the second row of the media store, so it is found in the library and the page
        // shows "play", not "search".
        assertEquals("即将为您播放歌曲稻香|", shown());
        confirmed();
        List<String> queued = new ArrayList<String>();
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            if ("com.music.action.CHANGE_QUEUE".equals(sent.getAction())) {
                ArrayList<Song> songs = sent.getParcelableArrayListExtra("com.music.extra.QUEUE_LIST");
                // Each CHANGE_QUEUE broadcast carries the whole queue plus a position; the song at
                // that position is the one queued to play. A missing position (-1) would throw
                // here.
                queued.add(songs.get(sent.getIntExtra("com.music.extra.QUEUE_POSITION", -1)).songname);
            }
        }
        assertTrue(queued.contains("稻香"));
        assertTrue(Voice.played().contains("com.music.action.BEGIN"));

        Voice.say("我想听七里香", "music", "PLAY", "{\"song\":\"七里香\"}");
        Voice.listen(button);
        // "七里香" is not in the two-song library, so the job switches to an online search.
        assertEquals("即将为您搜索七里香|", shown());
        confirmed();
        assertTrue(Boot.top() instanceof F_XMLY_Search_Voice);
        // The search page receives the song name as its "net_search" extra.
        assertEquals("七里香", Boot.top().getFragmentIntent().getStringExtra("net_search"));
    }

    @Test
    public void anAppOpensClosesOrIsFoundInTheStore() throws Exception {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.example.wx";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.nonLocalizedLabel = "微信";
        shadowOf(app().getPackageManager()).installPackage(wx);
        ComponentName launcher = new ComponentName(wx.packageName, "com.example.wx.Main");
        // The label, the package and a MAIN/LAUNCHER filter on one activity together let the
        // program find the app by its spoken name and resolve its launcher.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(launcher, filter);
        MainActivity main = mainPage();

        Voice.say("打开微信", "app", "LAUNCH", "{\"name\":\"微信\"}");
        Voice.listen(main.findViewById(R.id.speech_ly));
        assertEquals("即将为您打开应用微信|", shown());
        confirmed();
        // Opening the app starts exactly the launcher activity registered above.
        assertEquals(launcher, shadowOf(app()).getNextStartedActivity().getComponent());

        Voice.say("关闭微信", "app", "EXIT", "{\"name\":\"微信\"}");
        Voice.listen(main.findViewById(R.id.speech_ly));
        assertEquals("即将为您关闭应用微信|", shown());
        confirmed();
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        // The activity manager shadow records the package passed in the last request to kill
        // background processes; closing the app must name this package.
        assertEquals(wx.packageName, shadowOf(am).getBackgroundPackage());

        Voice.say("下载微信", "app", "DOWNLOAD", "{\"name\":\"微信\"}");
        Voice.listen(main.findViewById(R.id.speech_ly));
        confirmed();
        // Download opens the store's details page for the installed package's name; no result text
        // is checked for this operation.
        assertEquals("market://details?id=com.example.wx", shadowOf(app()).getNextStartedActivity().getDataString());

        Voice.say("搜索微信", "app", "QUERY", "{\"name\":\"微信\"}");
        Voice.listen(main.findViewById(R.id.speech_ly));
        assertEquals("即将为您搜索应用微信|", shown());
        confirmed();
        // Both sides are compared as Uri objects, with the label encoded the same way the expected
        // string encodes it.
        assertEquals(Uri.parse("market://search?q=" + Uri.encode("微信")), shadowOf(app()).getNextStartedActivity().getData());
    }

    @Test
    public void aQuestionWithAnAnswerIsShownAndSpoken() throws Exception {
        MainActivity main = mainPage();
        Voice.say("{\"rc\":0,\"text\":\"北京今天天气怎么样\",\"service\":\"weather\",\"operation\":\"QUERY\","
                + "\"answer\":{\"text\":\"北京今天晴,气温二十度\",\"type\":\"T\"}}");
        Voice.listen(main.findViewById(R.id.speech_ly));
        // A result that carries an answer shows only the answer text as the detail, with the title
        // hidden.
        assertEquals("|北京今天晴,气温二十度", shown());
        // the page closes by itself when the answer has been spoken
        confirmed();
        assertTrue(Boot.top() instanceof F_MainPage);
    }

    @Test
    public void nothingUnderstoodOrNoNetworkShowsItsMessage() throws Exception {
        MainActivity main = mainPage();
        View button = main.findViewById(R.id.speech_ly);

        Voice.say("");
        Voice.listen(button);
        // An empty text gives the "no speech" message rather than the "not understood" one.
        assertEquals("|您好像没有说话哦", shown());
        confirmed();

        Voice.say("随便说说");
        Voice.listen(button);
        // Plain text that matches no command and has no service gives the "not understood"
        // message.
        assertEquals("|小娜不懂您说的是什么,请重新说。", shown());
        confirmed();

        Voice.say("网上搜一下", "websearch", "QUERY", "{}");
        Voice.listen(button);
        // A websearch result with no slots is treated as not understood; with a keywords slot it
        // becomes a search instead.
        assertEquals("|小娜不懂您说的是什么,请重新说。", shown());
        confirmed();
        assertTrue(Boot.top() instanceof F_MainPage);

        ConnectivityManager net = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            // Both the mobile and the wifi network are set to disconnected; the next session runs
            // with no connection.
            shadowOf(net).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        Voice.say("下一首");
        Voice.listen(button);
        // Even a phrase from the command table ends on the network message here, so the network is
        // checked before the phrase is run.
        assertEquals("|网络连接失败,请稍后再试", shown());
    }

    @Test
    public void helpShowsTheCommandTabsAndAddsAPhraseThatIsSaved() throws Exception {
        MainActivity main = mainPage();
        ((F_MainPage) Boot.top()).initViewPageClick(1, 1);
        assertTrue(Boot.until(() -> Boot.top() instanceof F_Speech_help));
        F_Speech_help help = (F_Speech_help) Boot.top();
        ViewPager pager = help.getView().findViewById(R.id.fragment_tabmain_viewPager);
        // The pager builds its tab views after the page resumes; this waits until all five tabs
        // exist.
        assertTrue(Boot.until(() -> pager.getChildCount() == 5));

        help.getView().findViewById(R.id.button).performClick();
        Boot.settle();
        View volumeUp = null;
        // Each tab's first group holds a list of command rows; the last row whose title starts
        // with "增大音量" is kept. If none matches, volumeUp stays null and the click below throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView groups = pager.getChildAt(i).findViewById(R.id.listview);
            ListView commands = groups.getChildAt(0).findViewById(R.id.listview);
            for (int j = 0; j < commands.getChildCount(); j++) {
                String title = ((TextView) commands.getChildAt(j).findViewById(R.id.title)).getText().toString();
                if (title.startsWith("增大音量")) {
                    volumeUp = commands.getChildAt(j);
                }
            }
        }
        volumeUp.findViewById(R.id.item_add).performClick();
        Boot.settle();
        D_Edit edit = (D_Edit) help.getChildFragmentManager().findFragmentByTag("speechhelp");
        ((EditText) edit.getView().findViewById(R.id.edittext)).setText("声音再大些");
        edit.getView().findViewById(R.id.ok).performClick();
        Boot.settle();
        // The new phrase is appended after the existing ones, joined by commas, and the row's
        // title shows the result.
        assertEquals("增大音量,大声点,声音大一点,声音再大些",
                ((TextView) volumeUp.findViewById(R.id.title)).getText().toString());

        help.finish();
        Boot.settle();
        // The file is written when the help page closes, so it is read only after finish and
        // settle.
        File saved = new File(UtilsFile.getBaseDataDir(main), "speechhelp.xml");
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("声音再大些"));
        // The table is reloaded from the saved file, so the new phrase now works like "大声点": with
        // the volume at 5 it leaves 6.
        SpeechHelpParse.initSpeechHelp();
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        Voice.say("声音再大些");
        Voice.listen(main.findViewById(R.id.speech_ly));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void voiceSettingsChangeTheSpeakerSpeedPitchAndVolumeAndPlayAnAudition() throws Exception {
        MainActivity main = mainPage();
        main.findViewById(R.id.setting).performClick();
        Boot.settle();
        ListView rows = Boot.top().getView().findViewById(R.id.listview);
        for (int i = 0; i < rows.getCount(); i++) {
            // The settings row whose item id is 1 opens the voice settings page; its position in
            // the list does not matter.
            if (((SettingItem) rows.getAdapter().getItem(i)).id == 1) {
                rows.performItemClick(rows.getChildAt(i), i, 0);
            }
        }
        Boot.settle();
        F_Setting_Voice voice = (F_Setting_Voice) Boot.top();
        ListView settings = voice.getView().findViewById(R.id.listview);

        settings.performItemClick(settings.getChildAt(0), 0, 0);
        Boot.settle();
        // The speaker list dialog is added to the activity's manager, unlike the value dialogs
        // below, which belong to the page's child manager.
        ListView speakers = ((D_List) main.getSupportFragmentManager().findFragmentByTag("Vocie_Clound_Entries"))
                .getView().findViewById(R.id.list);
        List<Integer> states = new ArrayList<Integer>();
        // The listener records every player state in order, so the test can check both the first
        // state reported and a later one.
        SoundPlayerControler.getInstance().setPlayerStateListener(states::add);
        speakers.getChildAt(3).findViewById(R.id.ok2).performClick();
        assertTrue(Boot.until(() -> states.contains(4099)));
        // The audition's first reported state must be 4097, and the wait above ends once 4099 has
        // been reported.
        assertEquals(4097, (int) states.get(0));
        speakers.performItemClick(speakers.getChildAt(3), 3, 0);
        Boot.settle();

        // Index 0 is null because row 0 uses the speaker list; rows 1 to 3 each open an edit
        // dialog with its own tag.
        String[] tags = {null, "VoiceSpeech", "Voice_Diao", "Voice_Num"};
        for (int row = 1; row <= 3; row++) {
            settings.performItemClick(settings.getChildAt(row), row, 0);
            Boot.settle();
            D_Edit edit = (D_Edit) voice.getChildFragmentManager().findFragmentByTag(tags[row]);
            ((EditText) edit.getView().findViewById(R.id.edittext)).setText(String.valueOf(60 + row));
            edit.getView().findViewById(R.id.ok).performClick();
            Boot.settle();
        }
        SharedPreferencesUtil stored = new SharedPreferencesUtil(main);
        assertEquals(3, stored.getVoice_Pople());
        // Row 1's value is stored as intonation, row 2's as tone and row 3's as volume; the
        // speaker chosen is stored as its list position, 3.
        assertEquals(61, stored.getVoice_Intonation());
        assertEquals(62, stored.getVoice_Tone());
        assertEquals(63, stored.getVoice_Volume());
        String[] names = main.getResources().getStringArray(R.array.voicer_cloud_entries);
        String[] shownValues = {names[3], "61", "62", "63"};
        for (int row = 0; row <= 3; row++) {
            // Row 0 shows the speaker's name from the entries array, and the other rows show their
            // stored numbers as text.
            assertEquals(shownValues[row], ((TextView) settings.getChildAt(row).findViewById(R.id.detail)).getText());
        }
    }

    @Test
    public void promptsQueuedByOtherPagesAreSpoken() throws Exception {
        List<Integer> states = new ArrayList<Integer>();
        MainActivity main = Boot.toMainPage();
        // The listener is set before the fix, so it sees the first state of the prompt that the
        // fix starts.
        SoundPlayerControler.getInstance().setPlayerStateListener(states::add);
        // the main page speaks the weather and fuel prices once it has a fix
        Boot.fix(39.90, 116.40);
        assertTrue(Boot.until(() -> states.contains(4097)));
        // listening silences a prompt that is still being spoken
        Voice.say("大声点");
        Voice.listen(main.findViewById(R.id.speech_ly));
        Boot.settle();
        // Listening began before the prompt reached 4099, and 4099 never comes afterwards either.
        assertFalse(states.contains(4099));

        // A prompt queued straight on the player is still played through, up to state 4099.
        SoundPlayerControler.getInstance().playInThread(3, "前方五百米右转", -1L, true);
        assertTrue(Boot.until(() -> states.contains(4099)));
    }
}
