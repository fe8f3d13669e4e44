/*
 * Drives the online-audio screens end to end through Xmly's helpers. Each test starts with
 * Xmly.open, which serves silent WAV audio locally and opens XMLY_Act. It then taps views by id
 * and waits with Boot.until or Boot.settle before checking list adapter counts and texts. main()
 * and album() are shared paths to the online main screen and to an album's detail page, and
 * XmlyListsTest reuses main(). Playback checks compare the player's current sound and the address
 * Robolectric's MediaPlayer was last given (Xmly.playing) with the local server's base.
 */
package ximalaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import ea.activity.XMLY_Act;
import ea.base.EAFragment;

import lanraria.hear.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Boot;

import ximalaya.ui.F_XMLY_Album_Detail;
import ximalaya.ui.F_XMLY_Anchor;
import ximalaya.ui.F_XMLY_Classification;
import ximalaya.ui.F_XMLY_Classification_Info;
import ximalaya.ui.F_XMLY_Classification_List;
import ximalaya.ui.F_XMLY_Collection;
import ximalaya.ui.F_XMLY_List;
import ximalaya.ui.F_XMLY_Main;
import ximalaya.ui.F_XMLY_Radio;
import ximalaya.ui.F_XMLY_Recommend_Column_Detail;
import ximalaya.ui.F_XMLY_Recommend_Main;
import ximalaya.ui.F_XMLY_Relative;
import ximalaya.ui.F_XMLY_Track_Details;

/** Online audio: the collection, the online main screen and its tabs, album pages. */
@RunWith(RobolectricTestRunner.class)
public class XmlyBrowseTest {

    /** The online main screen, reached from the collection's title icon. */
    static F_XMLY_Main main() throws Exception {
        // Opening with action 0 puts no extra on the intent and lands on the collection page; its
        // right title icon leads on to the main screen.
        Xmly.open(0);
        Xmly.click(Xmly.top(F_XMLY_Collection.class), R.id.right_icon);
        return Xmly.top(F_XMLY_Main.class);
    }

    /** 分类 → the category → its tag tab → the album with that title. */
    static F_XMLY_Album_Detail album(int category, String tag, String title) throws Exception {
        F_XMLY_Main main = main();
        // Tab 1 of the main indicator is the category tab, as mainScreenTabsEachShowTheirContent
        // also relies on.
        Xmly.tab(main, R.id.fragment_tabmain_indicator, 1);
        F_XMLY_Classification tab = Xmly.child(main, F_XMLY_Classification.class);
        // Once the scroll view is shown the category rows are laid out, so rowClick can reach a
        // row's cells.
        Boot.until(() -> Xmly.view(tab, R.id.scrollView).isShown());
        // Categories sit six to a row in cells ly1 to ly6. Category 0 is row 0, cell ly1, and
        // category 2 (used by relatedAlbumsAndAlbumInfoOpenFromTheDetail) is row 0, cell ly3; a
        // category of 7 would be row 1, cell ly2.
        Xmly.rowClick(tab, R.id.listview, category / 6,
                new int[] {R.id.ly1, R.id.ly2, R.id.ly3, R.id.ly4, R.id.ly5, R.id.ly6}[category % 6]);
        F_XMLY_Classification_Info info = Xmly.top(F_XMLY_Classification_Info.class);
        // The tabs are read only after the loading view is hidden, because they are built from the
        // loaded tags.
        Boot.until(() -> !Xmly.view(info, R.id.load).isShown());
        ScrollIndicatorView tabs = (ScrollIndicatorView) Xmly.view(info, R.id.moretab_indicator);
        int i = 0;
        // Finds the index of the tab whose text equals tag; that index also picks the pager page
        // below, so tab and pager positions must match.
        while (!((TextView) tabs.getTab(i)).getText().equals(tag)) {
            i++;
        }
        Xmly.tab(info, R.id.moretab_indicator, i);
        // pagerPage looks the page up by the pager's "android:switcher" fragment tag and waits
        // until it has a view.
        EAFragment page = Xmly.pagerPage(info, R.id.moretab_viewPager, i);
        AdapterView<?> list = (AdapterView<?>) Xmly.view(page, R.id.poilist);
        // The list fills after the page opens; row() reads the adapter's views and would find
        // nothing in an empty list.
        Boot.until(() -> Xmly.count(list) > 0);
        Xmly.item(list, Xmly.row(list, R.id.title, title));
        return Xmly.top(F_XMLY_Album_Detail.class);
    }

    /**
     * The first open's collection grid holds only its add cell, and tapping that cell reaches the
     * main screen. The second open passes action 1, the voice path, and goes straight to the main
     * screen in that new activity.
     */
    @Test
    public void shortcutOpensTheCollectionWhoseAddCellOpensTheOnlineMainScreen() throws Exception {
        Xmly.open(0);
        F_XMLY_Collection collection = Xmly.top(F_XMLY_Collection.class);
        AdapterView<?> grid = (AdapterView<?>) Xmly.view(collection, R.id.dragGridView);
        assertEquals(1, Xmly.count(grid));
        Xmly.item(grid, 0);
        assertTrue(Xmly.top(F_XMLY_Main.class).getView().isShown());

        XMLY_Act byVoice = Xmly.open(1);
        F_XMLY_Main opened = Xmly.top(F_XMLY_Main.class);
        assertTrue(opened.getView().isShown());
        // The top page must belong to the activity opened by voice, not to the one from the first
        // open.
        assertEquals(byVoice, Boot.top().getActivity());
        // back on the screen later, the voice's main screen is not opened again
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(byVoice);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(byVoice);
        Boot.settle();
        // An identity check: the same fragment instance must still be on top after the pause and
        // resume.
        assertEquals(opened, Boot.top());
    }

    @Test
    public void mainScreenTabsEachShowTheirContent() throws Exception {
        F_XMLY_Main main = main();
        F_XMLY_Recommend_Main recommend = Xmly.child(main, F_XMLY_Recommend_Main.class);
        // Boot.until returns whether its condition came true, so wrapping it in assertTrue turns a
        // timeout into a failure. The page's other two lists are then checked without waiting.
        assertTrue(Boot.until(() -> Xmly.count(recommend, R.id.listview) == 6));
        assertEquals(6, Xmly.count(recommend, R.id.grid_love));
        assertEquals(2, Xmly.count(recommend, R.id.list_comlumn));

        Xmly.tab(main, R.id.fragment_tabmain_indicator, 1);
        F_XMLY_Classification category = Xmly.child(main, F_XMLY_Classification.class);
        assertTrue(Boot.until(() -> Xmly.view(category, R.id.scrollView).isShown()));
        Xmly.tab(main, R.id.fragment_tabmain_indicator, 2);
        F_XMLY_Radio radio = Xmly.child(main, F_XMLY_Radio.class);
        assertTrue(Boot.until(() -> Xmly.count(radio, R.id.listview) == 3));
        Xmly.tab(main, R.id.fragment_tabmain_indicator, 3);
        F_XMLY_List ranks = Xmly.child(main, F_XMLY_List.class);
        assertTrue(Boot.until(() -> Xmly.count(ranks, R.id.listview) == 4));
        Xmly.tab(main, R.id.fragment_tabmain_indicator, 4);
        F_XMLY_Anchor anchors = Xmly.child(main, F_XMLY_Anchor.class);
        assertTrue(Boot.until(() -> Xmly.count(anchors, R.id.listview) == 6));
    }

    /** Cell k of the album's page picker. */
    static View pageCell(F_XMLY_Album_Detail detail, int k) {
        ViewGroup rows = (ViewGroup) Xmly.view(detail, R.id.anthology);
        return ((ViewGroup) rows.getChildAt(k / 4)).getChildAt(k % 4);
    }

    /**
     * With 45 tracks in pages of 20 the picker shows 1~20, 21~40 and 41~45, and the third page
     * holds the 5 tracks from 41. Sorting reloads a full page that starts at 45, so the order is
     * reversed, and row 1 of it is episode 44.
     */
    @Test
    public void albumDetailPagesSortsAndPlaysTracks() throws Exception {
        F_XMLY_Album_Detail detail = album(0, "科幻", "星河远征");
        AdapterView<?> tracks = (AdapterView<?>) Xmly.view(detail, R.id.poilist);
        assertTrue(Boot.until(() -> Xmly.count(tracks) == 20));
        assertEquals("共45集", Xmly.text(detail, R.id.playconut));

        Xmly.click(detail, R.id.pager_selector);
        assertTrue(Xmly.view(detail, R.id.ly_anthology).isShown());
        assertEquals("1~20", ((TextView) pageCell(detail, 0).findViewById(R.id.text)).getText());
        assertEquals("41~45", ((TextView) pageCell(detail, 2).findViewById(R.id.text)).getText());
        pageCell(detail, 2).performClick();
        assertTrue(Boot.until(() -> Xmly.count(tracks) == 5));
        assertEquals("星河远征 第41集", Xmly.texts(tracks, R.id.title).split("\\|")[0]);
        // The chosen page's cell has its text view disabled; that is how the picker marks the
        // current page.
        assertFalse(pageCell(detail, 2).findViewById(R.id.text).isEnabled());

        Xmly.click(detail, R.id.sort);
        assertTrue(Boot.until(() -> Xmly.count(tracks) == 20));
        assertEquals("星河远征 第45集", Xmly.texts(tracks, R.id.title).split("\\|")[0]);

        Xmly.item(tracks, 1);
        XmPlayerManager player = XMLY_Factory_Manager.getManager().getXmPlayerManager();
        assertTrue(Boot.until(player::isPlaying));
        assertEquals("星河远征 第44集", ((Track) player.getCurrSound()).getTrackTitle());
        // Xmly.fetch records this address when Robolectric asks for media info. The server answers
        // 200 for any path under audio/ and returns a 30 s silent WAV.
        assertEquals(Xmly.base() + "audio/10144.mp3", Xmly.playing());
        TextView barTitle = detail.getActivity().findViewById(R.id.play_name);
        assertEquals("星河远征 第44集", barTitle.getText());
    }

    /**
     * Collecting changes the label to 已收藏. On reopening, the collected album shows in the grid
     * ahead of the add cell, and uncollecting it from there leaves only the add cell once Back
     * returns.
     */
    @Test
    public void albumIsCollectedAndUncollected() throws Exception {
        F_XMLY_Album_Detail detail = album(0, "悬疑", "古墓迷踪");
        Boot.until(() -> Xmly.count(detail, R.id.poilist) == 3);
        Xmly.click(detail, R.id.history);
        assertEquals("已收藏", Xmly.text(detail, R.id.tv_history));

        // Xmly.open runs prepare again, which stops the online player and opens a fresh XMLY_Act;
        // the collected album must survive this.
        Xmly.open(0);
        F_XMLY_Collection collection = Xmly.top(F_XMLY_Collection.class);
        AdapterView<?> grid = (AdapterView<?>) Xmly.view(collection, R.id.dragGridView);
        // texts joins cells with "|", and the add cell's text is empty, hence the trailing bar.
        assertEquals("古墓迷踪|", Xmly.texts(grid, R.id.item_text));
        Xmly.item(grid, 0);
        F_XMLY_Album_Detail again = Xmly.top(F_XMLY_Album_Detail.class);
        assertEquals("已收藏", Xmly.text(again, R.id.tv_history));
        Xmly.click(again, R.id.history);
        assertEquals("收藏", Xmly.text(again, R.id.tv_history));
        Xmly.click(again, R.id.title_back);
        // Back returns to the same collection instance, and its grid drops to one cell without
        // being reopened.
        assertEquals(collection, Xmly.top(F_XMLY_Collection.class));
        assertEquals(1, Xmly.count(grid));
    }

    @Test
    public void recommendTabOpensColumnsAndCategoryRowAlbums() throws Exception {
        F_XMLY_Main main = main();
        F_XMLY_Recommend_Main recommend = Xmly.child(main, F_XMLY_Recommend_Main.class);
        Boot.until(() -> Xmly.count(recommend, R.id.listview) == 6);
        AdapterView<?> columns = (AdapterView<?>) Xmly.view(recommend, R.id.list_comlumn);
        Xmly.item(columns, Xmly.row(columns, R.id.name, "周末必听好书"));
        F_XMLY_Recommend_Column_Detail column = Xmly.top(F_XMLY_Recommend_Column_Detail.class);
        AdapterView<?> albums = (AdapterView<?>) Xmly.view(column, R.id.list_album);
        assertTrue(Boot.until(() -> Xmly.count(albums) == 4));
        Xmly.item(albums, Xmly.row(albums, R.id.title, "古墓迷踪"));
        F_XMLY_Album_Detail detail = Xmly.top(F_XMLY_Album_Detail.class);
        assertTrue(Boot.until(() -> Xmly.count(detail, R.id.poilist) == 3));
        Xmly.click(detail, R.id.title_back);
        // left_icon closes the column page, which leaves the recommend tab on top so its rows can
        // be used next.
        Xmly.click(column, R.id.left_icon);

        AdapterView<?> rows = (AdapterView<?>) Xmly.view(recommend, R.id.listview);
        int history = Xmly.row(rows, R.id.title, "历史");
        // Each recommend row has a second album cell, top2, and a more button, move. The album
        // that top2 opens must carry the title shown by that row's name2.
        Xmly.rowClick(rows, history, R.id.top2);
        F_XMLY_Album_Detail second = Xmly.top(F_XMLY_Album_Detail.class);
        // texts builds every row through the adapter in order, so index history of the split
        // matches row history.
        assertEquals(Xmly.texts(rows, R.id.name2).split("\\|")[history], Xmly.text(second, R.id.title_text));
        Xmly.click(second, R.id.title_back);
        Xmly.rowClick(rows, history, R.id.move);
        F_XMLY_Classification_Info info = Xmly.top(F_XMLY_Classification_Info.class);
        assertEquals("历史", Xmly.text(info, R.id.title));
    }

    @Test
    public void categoryInfoShowsTagListsInTheChosenOrderAndItsRecommendTab() throws Exception {
        F_XMLY_Album_Detail detail = album(0, "科幻", "机器人也会做梦");
        assertTrue(Boot.until(() -> Xmly.count(detail, R.id.poilist) == 2));
        Xmly.click(detail, R.id.title_back);
        F_XMLY_Classification_Info info = Xmly.top(F_XMLY_Classification_Info.class);
        assertEquals("有声书", Xmly.text(info, R.id.title));
        // The test takes pager position 3 as the page of the 科幻 tab that album() selected, and
        // reuses its list after the order changes.
        EAFragment scifi = Xmly.pagerPage(info, R.id.moretab_viewPager, 3);
        AdapterView<?> list = (AdapterView<?>) Xmly.view(scifi, R.id.poilist);
        assertEquals("深海回声|时间尽头的列车|银河客栈|星河远征|机器人也会做梦|火星上的第一棵树",
                Xmly.texts(list, R.id.title));

        // move opens the setting panel. Cell 1 of grid_paixu picks an order, and ok applies it and
        // hides the panel.
        Xmly.click(info, R.id.move);
        Xmly.item(info, R.id.grid_paixu, 1);
        Xmly.click(info, R.id.ok);
        assertFalse(Xmly.view(info, R.id.setting).isShown());
        // The same list view is refilled, so waiting on its joined texts catches the reload in the
        // new order.
        assertTrue(Boot.until(() -> Xmly.texts(list, R.id.title)
                .equals("机器人也会做梦|星河远征|火星上的第一棵树|深海回声|时间尽头的列车|银河客栈")));

        Xmly.tab(info, R.id.moretab_indicator, 0);
        EAFragment recommend = Xmly.pagerPage(info, R.id.moretab_viewPager, 0);
        AdapterView<?> rows = (AdapterView<?>) Xmly.view(recommend, R.id.listview);
        assertTrue(Boot.until(() -> Xmly.count(rows) == 4));
        assertEquals("悬疑|武侠|科幻|都市", Xmly.texts(rows, R.id.title));
    }

    @Test
    public void relatedAlbumsAndAlbumInfoOpenFromTheDetail() throws Exception {
        // Category 2 is the third cell of the first category row.
        F_XMLY_Album_Detail detail = album(2, "相声", "相声精选 第一季");
        Boot.until(() -> Xmly.count(detail, R.id.poilist) == 3);
        // related opens the related-albums page, whose list must not contain the album it came
        // from.
        Xmly.click(detail, R.id.related);
        F_XMLY_Relative related = Xmly.top(F_XMLY_Relative.class);
        AdapterView<?> albums = (AdapterView<?>) Xmly.view(related, R.id.poilist);
        assertTrue(Boot.until(() -> Xmly.count(albums) == 3));
        assertFalse(Xmly.texts(albums, R.id.title).contains("相声精选 第一季"));
        Xmly.item(albums, Xmly.row(albums, R.id.title, "评书 三侠五义"));
        F_XMLY_Album_Detail other = Xmly.top(F_XMLY_Album_Detail.class);
        assertEquals("评书 三侠五义", Xmly.text(other, R.id.title_text));

        // The detail view shows the album's brief; tapping it opens the info page, whose brief
        // must equal that text.
        Xmly.click(other, R.id.detail);
        F_XMLY_Track_Details info = Xmly.top(F_XMLY_Track_Details.class);
        assertEquals("评书 三侠五义", Xmly.text(info, R.id.name_value));
        assertEquals(Xmly.text(other, R.id.detail), Xmly.text(info, R.id.brief_value));
        // The first child of tag_ly holds the tag views, and its first child is the first tag.
        // Tapping it lists the albums of that tag.
        ViewGroup tags = (ViewGroup) ((ViewGroup) Xmly.view(info, R.id.tag_ly)).getChildAt(0);
        assertEquals("评书", ((TextView) tags.getChildAt(0).findViewById(R.id.tag1)).getText());
        tags.getChildAt(0).performClick();
        F_XMLY_Classification_List byTag = Xmly.top(F_XMLY_Classification_List.class);
        assertTrue(Boot.until(() -> Xmly.count(byTag, R.id.poilist) == 2));
    }
}
