/*
 * Robolectric tests for online search, reached from the online main screen's right title icon
 * through search(). They cover the hot words, the result overview, the full track list and the
 * search history; suggestions while typing, a search with no results, and survival of the search
 * and recommend screens across activity recreation; and the voice-search screen started from
 * F_Speech_Results, which plays tracks on center-key broadcasts. Playback is checked on the player
 * manager held by XMLY_Factory_Manager.
 */
package ximalaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.EditText;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import ea.activity.XMLY_Act;
import ea.Pages;
import ea.base.FragmentIntent;
import ea.fragment.F_Speech_Results;

import lanraria.hear.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import start.Boot;

import ximalaya.ui.F_XMLY_Album_Detail;
import ximalaya.ui.F_XMLY_Collection;
import ximalaya.ui.F_XMLY_Main;
import ximalaya.ui.F_XMLY_Recommend_Main;
import ximalaya.ui.F_XMLY_Search;
import ximalaya.ui.F_XMLY_Search_Default;
import ximalaya.ui.F_XMLY_Search_Input_Result;
import ximalaya.ui.F_XMLY_Search_Result;
import ximalaya.ui.F_XMLY_Search_Result_List;
import ximalaya.ui.F_XMLY_Search_Result_Type;
import ximalaya.ui.F_XMLY_Search_Voice;

/** Online audio: search from the online main screen, and the voice search. */
@RunWith(RobolectricTestRunner.class)
public class XmlySearchTest {

    static F_XMLY_Search search() throws Exception {
        F_XMLY_Main main = XmlyBrowseTest.main();
        // The right title icon of the online main screen opens search, which is then taken from
        // the top of the screen stack.
        Xmly.click(main, R.id.right_icon);
        return Xmly.top(F_XMLY_Search.class);
    }

    static XmPlayerManager player() {
        return XMLY_Factory_Manager.getManager().getXmPlayerManager();
    }

    @Test
    public void searchShowsHotWordsThenResultsAndKeepsTheHistory() throws Exception {
        F_XMLY_Search search = search();
        F_XMLY_Search_Default start = Xmly.child(search, F_XMLY_Search_Default.class);
        AdapterView<?> hot = (AdapterView<?>) Xmly.view(start, R.id.grid_search);
        assertTrue(Boot.until(() -> Xmly.count(hot) == 8));
        // Before any search, eight hot words load and the history section is hidden.
        assertFalse(Xmly.view(start, R.id.ly_history).isShown());
        Xmly.item(hot, Xmly.row(hot, R.id.text, "三国"));

        F_XMLY_Search_Result result = Xmly.child(search, F_XMLY_Search_Result.class);
        F_XMLY_Search_Result_List overview = Xmly.child(result, F_XMLY_Search_Result_List.class);
        AdapterView<?> albums = (AdapterView<?>) Xmly.view(overview, R.id.grid_album);
        // The overview shows three albums and three tracks, while the headings give totals of 3
        // and 7, so the track grid shows only part of the 7 results.
        assertTrue(Boot.until(() -> Xmly.count(albums) == 3 && Xmly.count(overview, R.id.grid_track) == 3));
        assertEquals("全部共3个结果", Xmly.text(overview, R.id.open_album));
        assertEquals("全部共7个结果", Xmly.text(overview, R.id.open_track));

        // Opening all tracks switches the result screen to its per-type list, which must hold all
        // 7.
        Xmly.click(overview, R.id.open_track);
        F_XMLY_Search_Result_Type tracks = Xmly.child(result, F_XMLY_Search_Result_Type.class);
        AdapterView<?> all = (AdapterView<?>) Xmly.view(tracks, R.id.poilist);
        assertTrue(Boot.until(() -> Xmly.count(all) == 7));
        // The fifth title is read before the tap, so the check can compare it with the track the
        // player then holds.
        String fifth = Xmly.texts(all, R.id.title).split("\\|")[4];
        Xmly.item(all, 4);
        assertTrue(Boot.until(() -> player().isPlaying()));
        assertEquals(fifth, ((Track) player().getCurrSound()).getTrackTitle());

        // Clearing the search returns to the default page, where the word searched above now shows
        // in a visible history.
        Xmly.click(search, R.id.search_x);
        F_XMLY_Search_Default again = Xmly.child(search, F_XMLY_Search_Default.class);
        AdapterView<?> history = (AdapterView<?>) Xmly.view(again, R.id.grid_history);
        assertTrue(Xmly.view(again, R.id.ly_history).isShown());
        assertEquals("三国", Xmly.texts(history, R.id.text));
        Xmly.click(again, R.id.clear_history);
        // Clearing the history hides its section again.
        assertFalse(Xmly.view(again, R.id.ly_history).isShown());
    }

    @Test
    public void searchSuggestsWhileTypingAndOpensTheSuggestedAlbum() throws Exception {
        F_XMLY_Search search = search();
        EditText box = (EditText) Xmly.view(search, R.id.edittext);
        box.setText("星河");
        Boot.settle();
        // Once there is text in the box, the start button reads "搜索".
        assertEquals("搜索", Xmly.text(search, R.id.searchStart));
        F_XMLY_Search_Input_Result suggestions = Xmly.child(search, F_XMLY_Search_Input_Result.class);
        AdapterView<?> rows = (AdapterView<?>) Xmly.view(suggestions, R.id.album_list);
        assertTrue(Boot.until(() -> Xmly.count(rows) > 0));
        // The suggestion list fills as the user types, and its first row must be the matching
        // album; tapping it opens that album's detail screen.
        assertEquals("星河远征", Xmly.texts(rows, R.id.text).split("\\|")[0]);
        Xmly.item(rows, 0);
        F_XMLY_Album_Detail detail = Xmly.top(F_XMLY_Album_Detail.class);
        assertEquals("星河远征", Xmly.text(detail, R.id.title_text));
        Xmly.click(detail, R.id.title_back);

        Xmly.click(search, R.id.searchStart);
        F_XMLY_Search_Result_List overview = Xmly.child(
                Xmly.child(search, F_XMLY_Search_Result.class), F_XMLY_Search_Result_List.class);
        // The same text, searched in full, must find exactly one album, which opens the same
        // album.
        assertTrue(Boot.until(() -> Xmly.count(overview, R.id.grid_album) == 1));
        Xmly.item(overview, R.id.grid_album, 0);
        assertEquals("星河远征", Xmly.text(Xmly.top(F_XMLY_Album_Detail.class), R.id.title_text));
        Xmly.click(Xmly.top(F_XMLY_Album_Detail.class), R.id.title_back);

        box.setText("无此节目");
        Boot.settle();
        Xmly.click(search, R.id.searchStart);
        F_XMLY_Search_Result_List none = Xmly.child(
                Xmly.child(search, F_XMLY_Search_Result.class), F_XMLY_Search_Result_List.class);
        // A query with no match must show the error view and hide both the album section and the
        // progress view, so a failed search does not spin forever.
        assertTrue(Boot.until(() -> Xmly.view(none, R.id.error).isShown()));
        assertFalse(Xmly.view(none, R.id.ly_album).isShown());
        assertFalse(Xmly.view(none, R.id.progress).isShown());
    }

    @Test
    public void theSearchAndTheRecommendTabStillWorkAfterTheActivityIsRecreated() throws Exception {
        Xmly.prepare();
        ActivityController<XMLY_Act> controller = Robolectric.buildActivity(XMLY_Act.class,
                new Intent(RuntimeEnvironment.getApplication(), XMLY_Act.class)).setup().visible();
        Boot.settle();
        Xmly.click(Xmly.top(F_XMLY_Collection.class), R.id.right_icon);
        Xmly.click(Xmly.top(F_XMLY_Main.class), R.id.right_icon);
        ((EditText) Xmly.view(Xmly.top(F_XMLY_Search.class), R.id.edittext)).setText("星河");
        Boot.settle();
        // The activity is recreated twice with text in the search box, to check that the restored
        // search screen stays usable.
        controller.recreate();
        Boot.settle();
        controller.recreate();
        Boot.settle();

        F_XMLY_Search search = Xmly.top(F_XMLY_Search.class);
        AdapterView<?> hot = (AdapterView<?>) Xmly.view(Xmly.child(search, F_XMLY_Search_Default.class), R.id.grid_search);
        // After recreation the search screen is again on top, and its default page loads the eight
        // hot words.
        assertTrue(Boot.until(() -> Xmly.count(hot) == 8));
        Xmly.item(hot, Xmly.row(hot, R.id.text, "三国"));
        F_XMLY_Search_Result_List overview = Xmly.child(
                Xmly.child(search, F_XMLY_Search_Result.class), F_XMLY_Search_Result_List.class);
        assertTrue(Boot.until(() -> Xmly.count(overview, R.id.grid_album) == 3));
        // The activity is recreated again, this time while results are shown.
        controller.recreate();
        Boot.settle();
        AdapterView<?> hotAgain = (AdapterView<?>) Xmly.view(
                Xmly.child(Xmly.top(F_XMLY_Search.class), F_XMLY_Search_Default.class), R.id.grid_search);
        // A default page with the eight hot words must again be found under the restored search
        // screen.
        assertTrue(Boot.until(() -> Xmly.count(hotAgain) == 8));

        // Back leaves search for the online main screen.
        Pages.key(controller.get(), KeyEvent.KEYCODE_BACK);
        F_XMLY_Main main = Xmly.top(F_XMLY_Main.class);
        Xmly.click(Xmly.child(main, F_XMLY_Recommend_Main.class), R.id.move_ly);
        // The move_ly view in the recommend tab must switch the main pager to page 1.
        assertTrue(Boot.until(() -> ((ViewPager) Xmly.view(main, R.id.fragment_tabmain_viewPager)).getCurrentItem() == 1));
    }

    @Test
    public void voiceSearchListsTracksAndTheCenterKeyPlaysThem() throws Exception {
        Xmly.prepare();
        FragmentIntent intent = new FragmentIntent(F_Speech_Results.class);
        // F_Speech_Results gets these extras; the checks below expect it to open the online
        // voice-search screen titled with the result text.
        intent.putExtra("speech_type", 1003);
        intent.putExtra("result_text", "相声");
        intent.putExtra("speech_title", "即将为您搜索相声");
        Boot.top().startFragment(intent);
        F_XMLY_Search_Voice voice = Xmly.top(F_XMLY_Search_Voice.class);
        assertEquals("相声", Xmly.text(voice, R.id.title_text));
        AdapterView<?> tracks = (AdapterView<?>) Xmly.view(voice, R.id.poilist);
        // The voice screen lists 7 tracks for the spoken word.
        assertTrue(Boot.until(() -> Xmly.count(tracks) == 7));
        String[] titles = Xmly.texts(tracks, R.id.title).split("\\|");

        LocalBroadcastManager keys = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // The keys reach the screen as local broadcasts, sent as a long center press and then a
        // center press.
        keys.sendBroadcast(new Intent("com.evleria.key.long_center"));
        Boot.settle();
        keys.sendBroadcast(new Intent("com.evleria.key.center"));
        assertTrue(Boot.until(() -> player().isPlaying()));
        // This pair of keys must end up playing the second row, titles[1], not the first.
        assertEquals(titles[1], ((Track) player().getCurrSound()).getTrackTitle());
        Xmly.item(tracks, 3);
        // A tap on a row still switches playback to that row.
        assertTrue(Boot.until(() -> ((Track) player().getCurrSound()).getTrackTitle().equals(titles[3])));
    }
}
