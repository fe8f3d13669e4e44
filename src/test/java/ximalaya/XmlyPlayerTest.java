/*
 * Robolectric tests that tap through the online-audio screens and check the outcome both in the
 * views and in the player manager held by XMLY_Factory_Manager. column() walks from
 * XmlyBrowseTest.main() through the recommend tab to a column picked by its name text. The first
 * test starts a track in that column and works the player bar and the play list. The second queues
 * a track download with the platform DownloadManager, writes the file itself, and checks that a
 * replay reads from that file. Checks on player state are wrapped in Boot.until rather than made
 * at once.
 */
package ximalaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.io.File;
import java.nio.file.Files;

import lanraria.hear.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import start.Boot;

import ximalaya.ui.F_XMLY_Album_Detail;
import ximalaya.ui.F_XMLY_Main;
import ximalaya.ui.F_XMLY_Medio_PlayerList;
import ximalaya.ui.F_XMLY_Recommend_Column_Detail;
import ximalaya.ui.F_XMLY_Recommend_Main;

/** Online audio: the player bar, the play list and track downloads. */
@RunWith(RobolectricTestRunner.class)
public class XmlyPlayerTest {

    /** The online main screen's recommend tab → the column of that name. */
    static F_XMLY_Recommend_Column_Detail column(String name) throws Exception {
        F_XMLY_Main main = XmlyBrowseTest.main();
        F_XMLY_Recommend_Main recommend = Xmly.child(main, F_XMLY_Recommend_Main.class);
        AdapterView<?> columns = (AdapterView<?>) Xmly.view(recommend, R.id.list_comlumn);
        // The recommend tab must list exactly two columns before a row is picked, so the lookup by
        // name runs on a full list.
        Boot.until(() -> Xmly.count(columns) == 2);
        Xmly.item(columns, Xmly.row(columns, R.id.name, name));
        // The tapped column opens its detail screen, which is taken from the top of the screen
        // stack.
        return Xmly.top(F_XMLY_Recommend_Column_Detail.class);
    }

    /**
     * Every assertion on playback reads this single manager, so a track started on any screen is
     * visible here.
     */
    static XmPlayerManager player() {
        return XMLY_Factory_Manager.getManager().getXmPlayerManager();
    }

    /**
     * The current sound is cast to Track, so this may only be called once a track has been loaded.
     */
    static String title() {
        return ((Track) player().getCurrSound()).getTrackTitle();
    }

    /**
     * Boot.settle runs after the click, before the caller checks the result.
     */
    static void press(Activity act, int id) {
        act.findViewById(id).performClick();
        Boot.settle();
    }

    @Test
    public void playerBarPlaysPausesStepsSeeksAndOpensThePlayList() throws Exception {
        F_XMLY_Recommend_Column_Detail column = column("睡前故事合集");
        AdapterView<?> tracks = (AdapterView<?>) Xmly.view(column, R.id.list_track);
        // The texts of all rows are joined with '|', which the check on the play list below relies
        // on, so split gives one title per row.
        Boot.until(() -> Xmly.count(tracks) == 5);
        String[] titles = Xmly.texts(tracks, R.id.title).split("\\|");
        Xmly.item(tracks, 0);
        Activity act = column.getActivity();
        TextView barTitle = act.findViewById(R.id.play_name);
        assertTrue(Boot.until(() -> player().isPlaying()));
        assertEquals(titles[0], barTitle.getText());
        // The first of the five tracks is playing, so previous must be disabled and next enabled.
        assertFalse(act.findViewById(R.id.previousButton).isEnabled());
        assertTrue(act.findViewById(R.id.nextButton).isEnabled());

        press(act, R.id.nextButton);
        assertTrue(Boot.until(() -> player().isPlaying() && title().equals(titles[1])));
        assertEquals(titles[1], barTitle.getText());
        assertTrue(act.findViewById(R.id.previousButton).isEnabled());
        press(act, R.id.previousButton);
        // Stepping forward and then back must land on titles[0] again, which checks that both
        // buttons step through the same list.
        assertTrue(Boot.until(() -> player().isPlaying() && title().equals(titles[0])));

        press(act, R.id.playButton);
        assertTrue(Boot.until(() -> !player().isPlaying()));
        // The position is read while paused, so the resume check below can require that playback
        // continues from this point and does not restart.
        int paused = player().getPlayCurrPositon();
        press(act, R.id.playButton);
        assertTrue(Boot.until(() -> player().isPlaying()));
        assertEquals(titles[0], title());
        assertTrue(player().getPlayCurrPositon() >= paused);

        SeekBar seek = act.findViewById(R.id.songSeekBar);
        // The listener is taken from the Robolectric shadow so that a user's drag can be replayed:
        // start tracking, set progress to 50, stop tracking.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seek);
        seek.setProgress(50);
        drag.onStopTrackingTouch(seek);
        Boot.settle();
        // The check expects progress 50 to land at or beyond half of Xmly.SOUND_MS, so 50 is read
        // as the middle of the bar.
        assertTrue(player().getPlayCurrPositon() >= Xmly.SOUND_MS / 2);
        // The position text is mm:ss, so a prefix of "00:1" means somewhere from 10 to 19 seconds.
        assertTrue(Boot.until(() -> ((TextView) act.findViewById(R.id.text_position)).getText().toString()
                .startsWith("00:1")));

        press(act, R.id.hide);
        assertFalse(act.findViewById(R.id.ll).isShown());
        press(act, R.id.show);
        assertTrue(act.findViewById(R.id.ll).isShown());

        // The play list must show the column's five titles in the same order as the column, joined
        // the same way.
        press(act, R.id.medio_list);
        F_XMLY_Medio_PlayerList list = Xmly.top(F_XMLY_Medio_PlayerList.class);
        AdapterView<?> rows = (AdapterView<?>) Xmly.view(list, R.id.poilist);
        assertEquals(String.join("|", titles), Xmly.texts(rows, R.id.title));
        Xmly.item(rows, 3);
        assertTrue(Boot.until(() -> player().isPlaying() && title().equals(titles[3])));
        // Tapping row 3 must play titles[3] and set the current index to 3, so play list rows and
        // player indexes line up.
        assertEquals(3, player().getCurrentIndex());
    }

    @Test
    public void trackDownloadGoesThroughTheAppsDownloaderAndPlaysFromTheFile() throws Exception {
        F_XMLY_Recommend_Column_Detail column = column("周末必听好书");
        AdapterView<?> albums = (AdapterView<?>) Xmly.view(column, R.id.list_album);
        Boot.until(() -> Xmly.count(albums) == 4);
        Xmly.item(albums, Xmly.row(albums, R.id.title, "古墓迷踪"));
        F_XMLY_Album_Detail detail = Xmly.top(F_XMLY_Album_Detail.class);
        AdapterView<?> tracks = (AdapterView<?>) Xmly.view(detail, R.id.poilist);
        Boot.until(() -> Xmly.count(tracks) == 3);
        // The Robolectric shadow records enqueued requests. The count is taken first, so requests
        // left by earlier steps do not affect the checks.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.DOWNLOAD_SERVICE));
        int before = downloads.getRequestCount();
        Xmly.rowClick(tracks, 1, R.id.download);
        // A single row's download button must enqueue exactly one request.
        assertEquals(before + 1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(before));
        assertEquals(Xmly.base() + "audio/10202.mp3", request.getUri().toString());
        // Row 1 is the album's second track, which gives the title "古墓迷踪 第2集" and the file
        // audio/10202.mp3 under Xmly.base().
        assertEquals("古墓迷踪 第2集", request.getTitle());
        // The button is disabled as soon as the request is queued.
        assertFalse(tracks.getChildAt(1).findViewById(R.id.download).isEnabled());

        // The shadow downloads nothing, so the test writes the audio itself at the request's
        // destination, creating the folder first.
        File file = new File(request.getDestination().getPath());
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), Xmly.wav(1000));
        Xmly.click(detail, R.id.title_back);
        Xmly.item(albums, Xmly.row(albums, R.id.title, "古墓迷踪"));
        F_XMLY_Album_Detail again = Xmly.top(F_XMLY_Album_Detail.class);
        AdapterView<?> rows = (AdapterView<?>) Xmly.view(again, R.id.poilist);
        Boot.until(() -> Xmly.count(rows) == 3);
        // The row is built fresh by the adapter with no view to reuse, so the disabled state must
        // come from the reopened screen's own check and not from a reused row.
        View button = rows.getAdapter().getView(1, null, rows).findViewById(R.id.download);
        assertFalse(button.isEnabled());
        Xmly.item(rows, 1);
        assertTrue(Boot.until(() -> player().isPlaying()));
        // Playing row 1 must read the file on disk, not the remote address.
        assertEquals(file, new File(Xmly.playing()));

        Xmly.click(again, R.id.download);
        // Before + 1 earlier plus three more gives before + 4, so the album-wide button queues all
        // three tracks, including the one already on disk.
        assertEquals(before + 4, downloads.getRequestCount());
    }
}
