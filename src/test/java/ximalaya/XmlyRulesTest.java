/*
 * Robolectric tests for two rules of the online screens. The first checks that an album's track
 * list pages by pull-up in the chosen order, that each new page joins the player's play list, and
 * that the current track stays put. The second checks that the collection keeps one entry per
 * album with the newest first, and that an entry is only removed after a long press shows its
 * delete mark. Both tests read the shared manager from XMLY_Factory_Manager next to the views.
 */
package ximalaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.AdapterView;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Boot;

import ximalaya.entity.XMLY_Album;
import ximalaya.ui.F_XMLY_Album_Detail;
import ximalaya.ui.F_XMLY_Collection;

/** Online audio: the rules the jobs rest on (paging, order on load-more, the kept collection). */
@RunWith(RobolectricTestRunner.class)
public class XmlyRulesTest {

    @Test
    public void albumTracksLoadMorePagesInTheChosenOrderAndTheyJoinThePlayList() throws Exception {
        F_XMLY_Album_Detail detail = XmlyBrowseTest.album(0, "科幻", "星河远征");
        AdapterView<?> tracks = (AdapterView<?>) Xmly.view(detail, R.id.poilist);
        // The first page holds 20 tracks.
        Boot.until(() -> Xmly.count(tracks) == 20);
        Xmly.click(detail, R.id.sort);
        // After the sort tap, episode 45 comes first, so the order is now newest first; the counts
        // below confirm 45 episodes in all.
        assertTrue(Boot.until(() -> Xmly.texts(tracks, R.id.title).startsWith("星河远征 第45集")));
        Xmly.item(tracks, 0);
        XmPlayerManager player = XMLY_Factory_Manager.getManager().getXmPlayerManager();
        assertTrue(Boot.until(player::isPlaying));
        // Starting playback puts only the 20 loaded tracks in the play list.
        assertEquals(20, player.getPlayList().size());

        Xmly.pullUp(Xmly.view(detail, R.id.refreshlayout));
        assertTrue(Boot.until(() -> Xmly.count(tracks) == 40));
        // The second page continues in the descending order: index 20 is episode 45 − 20 = 25.
        assertEquals("星河远征 第25集", Xmly.texts(tracks, R.id.title).split("\\|")[20]);
        assertEquals(40, player.getPlayList().size());
        // The new page is added to the play list (40 entries), while the current index stays at 0
        // and next remains enabled.
        assertEquals(0, player.getCurrentIndex());
        assertTrue(detail.getActivity().findViewById(R.id.nextButton).isEnabled());

        Xmly.pullUp(Xmly.view(detail, R.id.refreshlayout));
        // Only 5 of the 45 tracks are left for the third page, ending with episode 1 at index 44.
        assertTrue(Boot.until(() -> Xmly.count(tracks) == 45));
        assertEquals("星河远征 第1集", Xmly.texts(tracks, R.id.title).split("\\|")[44]);
        Xmly.pullUp(Xmly.view(detail, R.id.refreshlayout));
        Boot.settle();
        // One more pull-up with nothing left must leave the count at 45.
        assertEquals(45, Xmly.count(tracks));
    }

    @Test
    public void collectionKeepsOneEntryPerAlbumNewestFirstUntilItsDeleteMarkIsTapped() throws Exception {
        Xmly.prepare();
        XMLY_Factory_Manager manager = XMLY_Factory_Manager.getManager();
        List<Album> albums = new ArrayList<>();
        // The batch call returns a BatchAlbumList for ids 102 and 201. The list is filled in the
        // callback, hence the wait below.
        manager.getmDataUtil().getBatch((type, result) -> albums.addAll(((BatchAlbumList) result).getAlbums()),
                "102,201");
        Boot.until(() -> albums.size() == 2);
        manager.collection(albums.get(0));
        manager.collection(albums.get(1));
        // Album 0 is collected twice, with album 1 in between.
        manager.collection(albums.get(0));

        Xmly.open(0);
        F_XMLY_Collection collection = Xmly.top(F_XMLY_Collection.class);
        AdapterView<?> grid = (AdapterView<?>) Xmly.view(collection, R.id.dragGridView);
        // The grid shows album 0 first and only once, so collecting it again moved it to the front
        // rather than adding a second entry.
        assertEquals("古墓迷踪|钢琴入门三十讲|", Xmly.texts(grid, R.id.item_text));
        assertFalse(grid.getChildAt(1).findViewById(R.id.item_delete).isShown());
        // The long press is made through the grid's listener on row 1, the older entry.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        Boot.settle();
        assertTrue(grid.getChildAt(1).findViewById(R.id.item_delete).isShown());
        Xmly.rowClick(grid, 1, R.id.item_delete);
        assertEquals("古墓迷踪|", Xmly.texts(grid, R.id.item_text));
        // Back while the delete marks show must only hide them; the collection screen has to stay
        // on top.
        collection.getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Boot.settle();
        assertFalse(grid.getChildAt(0).findViewById(R.id.item_delete).isShown());
        assertEquals(collection, Boot.top());

        List<XMLY_Album> kept = manager.getCollection();
        assertEquals(1, kept.size());
        // The kept collection holds the single remaining album, id 102, with its announcer's
        // nickname copied from the fetched Album.
        assertEquals(102, kept.get(0).id);
        assertEquals(albums.get(0).getAnnouncer().getNickname(), kept.get(0).announcer.nickname);
    }
}
