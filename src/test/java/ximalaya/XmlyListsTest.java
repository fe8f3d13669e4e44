/*
 * Covers the radio, ranking and announcer tabs of the online main screen, each reached through
 * tab(), which reuses XmlyBrowseTest.main() and picks a tab by index. Playback is checked three
 * ways: the player manager's current sound, the address Robolectric's MediaPlayer was last given
 * (Xmly.playing), and the player bar's title in the activity. Boot.fix sets a location so that the
 * local radio list follows the city it resolves to.
 */
package ximalaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import ea.EAApplication;
import ea.base.EAFragment;

import java.util.Arrays;
import java.util.HashSet;

import lanraria.hear.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import start.Boot;

import ximalaya.ui.F_XMLY_Album_Detail;
import ximalaya.ui.F_XMLY_Anchor;
import ximalaya.ui.F_XMLY_Anchor_list;
import ximalaya.ui.F_XMLY_Announcer_Detail;
import ximalaya.ui.F_XMLY_List;
import ximalaya.ui.F_XMLY_List_List_Detail;
import ximalaya.ui.F_XMLY_Main;
import ximalaya.ui.F_XMLY_Medio_PlayerList;
import ximalaya.ui.F_XMLY_Radio;
import ximalaya.ui.F_XMLY_Radio_History;
import ximalaya.ui.F_XMLY_Radio_List;
import ximalaya.ui.F_XMLY_Radio_Province_List;

/** Online audio: radio, rankings and announcers, from their tabs of the online main screen. */
@RunWith(RobolectricTestRunner.class)
public class XmlyListsTest {

    /**
     * Opens the main screen anew and returns the child page for tab i; the tests use 2 for radio,
     * 3 for rankings and 4 for announcers.
     */
    static <T extends EAFragment> T tab(int i, Class<T> cls) throws Exception {
        F_XMLY_Main main = XmlyBrowseTest.main();
        Xmly.tab(main, R.id.fragment_tabmain_indicator, i);
        return Xmly.child(main, cls);
    }

    /**
     * The same manager the app plays through; Xmly.prepare stops it before each open.
     */
    static XmPlayerManager player() {
        return XMLY_Factory_Manager.getManager().getXmPlayerManager();
    }

    /**
     * The player bar belongs to the hosting activity, not to the page, so it is looked up from the
     * activity.
     */
    static String barTitle(EAFragment page) {
        return ((TextView) page.getActivity().findViewById(R.id.play_name)).getText().toString();
    }

    @Test
    public void radioListsByTypeAndProvincePlayLive() throws Exception {
        F_XMLY_Radio radio = tab(2, F_XMLY_Radio.class);
        assertTrue(Boot.until(() -> Xmly.count(radio, R.id.listview) == 3));
        assertEquals("相声小品网络台|广东音乐之声|上海都市广播", Xmly.texts((AdapterView<?>) Xmly.view(radio, R.id.listview), R.id.title));

        // national_fm, local_fm and province_fm each open a radio list page, and each page is
        // closed with title_back before the next one opens.
        Xmly.click(radio, R.id.national_fm);
        F_XMLY_Radio_List national = Xmly.top(F_XMLY_Radio_List.class);
        AdapterView<?> list = (AdapterView<?>) Xmly.view(national, R.id.poilist);
        assertTrue(Boot.until(() -> Xmly.count(list) == 3));
        assertEquals("国家台", Xmly.text(national, R.id.title_text));
        Xmly.item(list, Xmly.row(list, R.id.title, "全国新闻台"));
        assertTrue(Boot.until(() -> player().isPlaying()));
        assertEquals("全国新闻台", ((Radio) player().getCurrSound()).getRadioName());
        // Live streams are served from the live/ path, which answers 200 just as audio/ does.
        assertEquals(Xmly.base() + "live/201.mp3", Xmly.playing());
        assertEquals("全国新闻台", barTitle(national));
        Xmly.click(national, R.id.title_back);

        // Before any location fix, the local list holds the two 北京 stations.
        Xmly.click(radio, R.id.local_fm);
        F_XMLY_Radio_List local = Xmly.top(F_XMLY_Radio_List.class);
        assertTrue(Boot.until(() -> Xmly.count(local, R.id.poilist) == 2));
        assertEquals("北京新闻广播|北京交通广播", Xmly.texts((AdapterView<?>) Xmly.view(local, R.id.poilist), R.id.title));
        Xmly.click(local, R.id.title_back);
        // located in a district of Shanghai: that city's stations
        Boot.fix(31.2304, 121.4737);
        // Waits until the application has resolved city info from the fix, so that the next local
        // list uses that city.
        assertTrue(Boot.until(() -> EAApplication.self.getmLocationCity().cityinfo != null));
        Xmly.click(radio, R.id.local_fm);
        F_XMLY_Radio_List shanghai = Xmly.top(F_XMLY_Radio_List.class);
        assertTrue(Boot.until(() -> Xmly.count(shanghai, R.id.poilist) == 1));
        assertEquals("上海都市广播", Xmly.texts((AdapterView<?>) Xmly.view(shanghai, R.id.poilist), R.id.title));
        Xmly.click(shanghai, R.id.title_back);

        Xmly.click(radio, R.id.province_fm);
        F_XMLY_Radio_Province_List provinces = Xmly.top(F_XMLY_Radio_Province_List.class);
        // Page 0 of the province pager shows without a tab tap, but page 3 needs its tab selected
        // before its page can be found.
        EAFragment beijing = Xmly.pagerPage(provinces, R.id.moretab_viewPager, 0);
        assertTrue(Boot.until(() -> Xmly.count(beijing, R.id.poilist) == 2));
        Xmly.tab(provinces, R.id.moretab_indicator, 3);
        EAFragment guangdong = Xmly.pagerPage(provinces, R.id.moretab_viewPager, 3);
        assertTrue(Boot.until(() -> Xmly.count(guangdong, R.id.poilist) == 1));
        assertEquals("广东音乐之声", Xmly.texts((AdapterView<?>) Xmly.view(guangdong, R.id.poilist), R.id.title));
        // Back with the province chooser open brings the player bar back
        Xmly.click(provinces, R.id.move);
        // ll is the player bar's container and is hidden while the chooser is open. Only an
        // ACTION_UP Back event is sent.
        assertFalse(radio.getActivity().findViewById(R.id.ll).isShown());
        radio.getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Boot.settle();
        assertTrue(radio.getActivity().findViewById(R.id.ll).isShown());
    }

    @Test
    public void radioScheduleReplaysPastProgrammesAndListsThem() throws Exception {
        F_XMLY_Radio radio = tab(2, F_XMLY_Radio.class);
        Xmly.click(radio, R.id.net_fm);
        F_XMLY_Radio_List net = Xmly.top(F_XMLY_Radio_List.class);
        AdapterView<?> list = (AdapterView<?>) Xmly.view(net, R.id.poilist);
        Boot.until(() -> Xmly.count(list) == 3);
        // radio_detail in the station's row opens its schedule rather than playing the station.
        Xmly.rowClick(list, Xmly.row(list, R.id.title, "轻音乐网络台"), R.id.radio_detail);
        F_XMLY_Radio_History schedule = Xmly.top(F_XMLY_Radio_History.class);
        AdapterView<?> programmes = (AdapterView<?>) Xmly.view(schedule, R.id.listview);
        assertTrue(Boot.until(() -> Xmly.count(programmes) == 6));

        // After tv3, programme 1 is not live yet, so a toast refuses it and no sound is set. After
        // tv1, programme 1 plays from audio/radio/221_1.mp3.
        Xmly.click(schedule, R.id.tv3);
        Xmly.item(programmes, 1);
        assertEquals("当前节目还未到直播时间,无法播报,请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(null, player().getCurrSound());

        Xmly.click(schedule, R.id.tv1);
        Xmly.item(programmes, 1);
        assertTrue(Boot.until(() -> player().isPlaying()));
        assertEquals(Xmly.base() + "audio/radio/221_1.mp3", Xmly.playing());
        // The bar shows the programme's name, not the station's.
        String name = Xmly.texts(programmes, R.id.name).split("\\|")[1];
        assertEquals(name, barTitle(schedule));

        // medio_list in the activity opens the play list, which must hold all 6 programmes of the
        // schedule.
        schedule.getActivity().findViewById(R.id.medio_list).performClick();
        F_XMLY_Medio_PlayerList playList = Xmly.top(F_XMLY_Medio_PlayerList.class);
        assertEquals(6, Xmly.count(playList, R.id.poilist));
    }

    @Test
    public void rankingsOpenAnAlbumOrPlayATrack() throws Exception {
        F_XMLY_List ranks = tab(3, F_XMLY_List.class);
        AdapterView<?> list = (AdapterView<?>) Xmly.view(ranks, R.id.listview);
        Boot.until(() -> Xmly.count(list) == 4);
        Xmly.item(list, Xmly.row(list, R.id.name, "有声书榜"));
        F_XMLY_List_List_Detail albums = Xmly.top(F_XMLY_List_List_Detail.class);
        AdapterView<?> rows = (AdapterView<?>) Xmly.view(albums, R.id.poilist);
        assertTrue(Boot.until(() -> Xmly.count(rows) == 20));
        // The title is captured before the tap so the album page can be compared with the row that
        // opened it.
        String first = Xmly.texts(rows, R.id.title).split("\\|")[0];
        Xmly.item(rows, 0);
        assertEquals(first, Xmly.text(Xmly.top(F_XMLY_Album_Detail.class), R.id.title_text));
        Xmly.click(Xmly.top(F_XMLY_Album_Detail.class), R.id.title_back);
        Xmly.click(albums, R.id.title_back);

        Xmly.item(list, Xmly.row(list, R.id.name, "相声评书榜"));
        F_XMLY_List_List_Detail tracks = Xmly.top(F_XMLY_List_List_Detail.class);
        AdapterView<?> trackRows = (AdapterView<?>) Xmly.view(tracks, R.id.poilist);
        // This ranking's rows are tracks, so tapping row 1 plays it instead of opening a page.
        assertTrue(Boot.until(() -> Xmly.count(trackRows) == 10));
        String second = Xmly.texts(trackRows, R.id.title).split("\\|")[1];
        Xmly.item(trackRows, 1);
        assertTrue(Boot.until(() -> player().isPlaying()));
        assertEquals(second, ((Track) player().getCurrSound()).getTrackTitle());
    }

    @Test
    public void announcersOpenTheirListAndDetail() throws Exception {
        F_XMLY_Anchor anchors = tab(4, F_XMLY_Anchor.class);
        AbsListView rows = (AbsListView) Xmly.view(anchors, R.id.listview);
        assertTrue(Boot.until(() -> Xmly.count(rows) == 6));
        // The main screen is on top, with the announcer tab as its child page.
        F_XMLY_Main main = (F_XMLY_Main) Boot.top();
        Xmly.tab(main, R.id.fragment_tabmain_indicator, 1);
        Xmly.tab(main, R.id.fragment_tabmain_indicator, 4);
        rows.smoothScrollToPosition(5);
        Boot.settle();
        // After switching tabs and scrolling to row 5, the list must hold 8 rows with 8 distinct
        // titles, so the two new rows repeat none of the first 6.
        assertEquals(8, Xmly.count(rows));
        assertEquals(8, new HashSet<>(Arrays.asList(Xmly.texts(rows, R.id.title).split("\\|"))).size());
        String first = Xmly.texts(rows, R.id.text1).split("\\|")[0];
        // top1 in row 0 opens that row's first announcer, whose nickname must equal the row's
        // text1.
        Xmly.rowClick(rows, 0, R.id.top1);
        F_XMLY_Announcer_Detail detail = Xmly.top(F_XMLY_Announcer_Detail.class);
        assertEquals(first, Xmly.text(detail, R.id.usernick));
        AdapterView<?> albums = (AdapterView<?>) Xmly.view(detail, R.id.poilist);
        assertTrue(Boot.until(() -> Xmly.count(albums) > 0));
        String album = Xmly.texts(albums, R.id.title).split("\\|")[0];
        Xmly.item(albums, 0);
        assertEquals(album, Xmly.text(Xmly.top(F_XMLY_Album_Detail.class), R.id.title_text));
        Xmly.click(Xmly.top(F_XMLY_Album_Detail.class), R.id.title_back);
        Xmly.click(detail, R.id.title_back);

        String category = Xmly.texts(rows, R.id.title).split("\\|")[0];
        // move in row 0 opens that category's full list, titled with the category; its first
        // person is the announcer opened above.
        Xmly.rowClick(rows, 0, R.id.move);
        F_XMLY_Anchor_list all = Xmly.top(F_XMLY_Anchor_list.class);
        assertEquals(category, Xmly.text(all, R.id.title_text));
        AdapterView<?> people = (AdapterView<?>) Xmly.view(all, R.id.poilist);
        assertTrue(Boot.until(() -> Xmly.count(people) == 4));
        assertEquals(first, Xmly.texts(people, R.id.name).split("\\|")[0]);
        // tv2 reorders the list. The wait ends once the first name changes, and the new first row
        // must open its own detail.
        Xmly.click(all, R.id.tv2);
        Boot.until(() -> !Xmly.texts(people, R.id.name).startsWith(first));
        String newest = Xmly.texts(people, R.id.name).split("\\|")[0];
        Xmly.item(people, 0);
        assertEquals(newest, Xmly.text(Xmly.top(F_XMLY_Announcer_Detail.class), R.id.usernick));
    }
}
