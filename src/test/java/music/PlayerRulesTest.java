/*
 * Tests of the music rules that call PlayerController, MusicPlayerUtil, StringTools and the queue
 * adapter directly instead of going through the player page. songs() fills the library with 12 s
 * songs numbered from 1 and runs MusicBoot.start. play() makes the whole library the queue and
 * begins at an index, and toTheEnd() lets 13 s of main-looper time pass so the playing song ends.
 * Each test then checks PlayerController, the shadow MediaPlayer, the saved history or the
 * favourites file after Boot.settle.
 */
package music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;

import data.SharedPre.SharedPreferencesUtil;

import ea.EAApplication;
import ea.RecyclerViewAdpter.RAdapterNowPlayingSong;
import ea.dialog.D_Progress_SeekBar;
import ea.utils.MusicPlayerUtil;
import ea.utils.StringTools;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import lanraria.hear.R;

import music.instances.Song;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import start.Boot;

/** The rules the music jobs rest on: play modes, queue edits, the resume history, favourites. */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {

    @After
    public void leave() throws Exception {
        MusicBoot.leave();
    }

    /**
     * Throws NullPointerException when nothing is current, such as after clearQueue, so that case
     * is checked with getNowPlaying directly.
     */
    private static String now() {
        return PlayerController.getNowPlaying().songname;
    }

    /** The songs are 12 s long: past the end of the one playing. */
    private static void toTheEnd() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        Boot.settle();
    }

    /**
     * Numbers start at 1 so that song i + 1 matches MusicBoot.source(i + 1). The library is
     * started only after every song is added.
     */
    private static void songs(String... titles) throws Exception {
        MusicBoot.reset();
        for (int i = 0; i < titles.length; i++) {
            MusicBoot.song(i + 1, titles[i], "周杰伦", 12);
        }
        MusicBoot.start();
    }

    private static void play(int index) {
        // The queue is the whole library and playback starts at index. Settling lets the start-up
        // work finish before the caller checks anything.
        PlayerController.setQueue(Library.getSongs(), 0, index);
        PlayerController.begin();
        Boot.settle();
    }

    @Test
    public void aSongEndsIntoTheNextByThePlayMode() throws Exception {
        songs("晴天", "稻香", "夜曲");
        // 列表循环: after the last song the first
        PlayerController.togglePlayTypeCyclePlaylist();
        play(2);
        toTheEnd();
        assertEquals("晴天", now());
        assertTrue(PlayerController.isPlaying());
        // 单曲循环: the same song again
        PlayerController.togglePlayTypeCycleOne();
        toTheEnd();
        assertEquals("晴天", now());
        assertEquals(ShadowMediaPlayer.State.STARTED, MusicBoot.media.getState());
        // A raw position below 12000 shows that the song started over rather than staying at its
        // end.
        assertTrue(MusicBoot.media.getCurrentPositionRaw() < 12000);
        // 随机播放: another song each time, at the end and on 下一首
        PlayerController.togglePlayTypeShuffle();
        // Each of the four rounds checks two things: a song's natural end and an explicit skip
        // must both land on a song other than the one playing.
        for (int i = 0; i < 4; i++) {
            String before = now();
            toTheEnd();
            assertNotEquals(before, now());
            assertTrue(PlayerController.isPlaying());
            before = now();
            PlayerController.skip();
            Boot.settle();
            assertNotEquals(before, now());
        }
    }

    @Test
    public void queueEditsKeepTheRightSongPlaying() throws Exception {
        songs("晴天", "稻香", "夜曲", "七里香");
        play(1);
        // a row before the playing one: the same song goes on
        assertTrue(PlayerController.removeQueue(0));
        Boot.settle();
        assertEquals("稻香", now());
        assertEquals(0, PlayerController.getQueuePosition());
        assertEquals(MusicBoot.source(2), MusicBoot.media.getDataSource());
        // the playing row: the next song takes its place and plays
        PlayerController.removeQueue(0);
        Boot.settle();
        assertEquals("夜曲", now());
        assertTrue(PlayerController.isPlaying());
        // a dragged row (the queue dialog's adapter): the playing song keeps playing in its new place
        RAdapterNowPlayingSong rows = new RAdapterNowPlayingSong(EAApplication.self, null);
        rows.setSongs(PlayerController.getQueue());
        rows.onMoveItem(0, 1);
        Boot.settle();
        assertEquals(1, PlayerController.getQueuePosition());
        assertEquals("七里香", PlayerController.getQueue().get(0).songname);
        assertEquals(MusicBoot.source(3), MusicBoot.media.getDataSource());
        assertTrue(MusicBoot.media.getCurrentPositionRaw() > 0);
        // the last row while it plays: back to the first; a row past the end is refused
        PlayerController.removeQueue(1);
        Boot.settle();
        assertEquals("七里香", now());
        assertFalse(PlayerController.removeQueue(1));
        // cleared: nothing left to play
        PlayerController.clearQueue();
        Boot.settle();
        assertNull(PlayerController.getNowPlaying());
        assertFalse(PlayerController.isPlaying());
        assertEquals(ShadowMediaPlayer.State.IDLE, MusicBoot.media.getState());
    }

    @Test
    public void pauseKeepsSongAndPositionForTheNextStart() throws Exception {
        // The comma inside "Hello, World" checks that the comma-separated history still begins
        // with the whole title, followed by the song number 2.
        songs("晴天", "Hello, World");
        play(1);
        PlayerController.seek(5000);
        Boot.settle();
        PlayerController.pause();
        Boot.settle();
        String history = new SharedPreferencesUtil(EAApplication.self).getMusicHistory();
        assertTrue(history, history.startsWith("Hello, World,2,"));
        assertTrue(history, EAApplication.self.getCurrentPosition() >= 5000);

        // the next start of the program: the music classes begin empty
        MusicBoot.forget();
        MusicBoot.start();
        assertEquals("Hello, World", now());
        PlayerController.play();
        Boot.settle();
        assertTrue(MusicBoot.media.getCurrentPositionRaw() >= 5000);

        // a song gone from the library: the queue starts at its first song
        new SharedPreferencesUtil(EAApplication.self).setMusicHistory("七里香,9,4000");
        MusicBoot.forget();
        MusicBoot.start();
        assertEquals("晴天", now());
    }

    @Test
    public void aSongThatCannotBeOpenedIsPassedOver() throws Exception {
        MusicBoot.reset();
        File gone = MusicBoot.song(1, "晴天", "周杰伦", 12);
        MusicBoot.song(2, "稻香", "周杰伦", 12);
        gone.delete();
        // The file is deleted and the shadow player throws for its source, so opening song 1
        // fails. It ends neither playing nor preparing, and Music_Next still reaches song 2.
        ShadowMediaPlayer.addException(MusicBoot.source(1), new IOException("no such file"));
        MusicBoot.start();
        play(0);
        assertFalse(PlayerController.isPlaying());
        assertFalse(PlayerController.isPreparing());
        EAApplication.self.Music_Next();
        Boot.settle();
        assertEquals("稻香", now());
        assertTrue(PlayerController.isPlaying());
    }

    @Test
    public void favouritesAreKeptInTheirFileForTheNextStart() throws Exception {
        songs("晴天", "稻香", "夜曲");
        ArrayList<Song> all = Library.getSongs();
        // Each favourite goes to the front: adding 0, 1 and 2 gives [2,1,0], and adding 1 again
        // gives [1,2,0]. Removing 0 leaves [稻香, 夜曲].
        MusicPlayerUtil.setMusicCollectionItem(all.get(0));
        MusicPlayerUtil.setMusicCollectionItem(all.get(1));
        MusicPlayerUtil.setMusicCollectionItem(all.get(2));
        // favouring one again brings it to the front
        MusicPlayerUtil.setMusicCollectionItem(all.get(1));
        MusicPlayerUtil.delMusicCollectionItem(all.get(0));

        // Clearing the field makes the next get read the list back from its file. The reloaded
        // entries keep their location and the 12000 ms length.
        EAApplication.self.setmMusciCollection(null);
        ArrayList<Song> kept = EAApplication.self.getmMusciCollection().mList;
        assertEquals(2, kept.size());
        assertEquals("稻香", kept.get(0).songname);
        assertEquals("夜曲", kept.get(1).songname);
        assertEquals(all.get(2).location, kept.get(1).location);
        assertEquals(12000, kept.get(1).songDuration);
    }

    @Test
    public void theVolumeDialogLeavesTheSongWhereItIs() throws Exception {
        MusicBoot.reset();
        MusicBoot.song(1, "晴天", "周杰伦", 12);
        // The settings row "系统设置" leads to a list whose row 1 opens the volume dialog, tagged
        // "SystemVolume". Moving its bar to 3 and pressing ok must leave the song at or after 6000
        // ms.
        MusicBoot.main().findViewById(R.id.setting).performClick();
        play(0);
        PlayerController.seek(6000);
        Boot.settle();
        ListView rows = Boot.top().getView().findViewById(R.id.listview);
        int row = rows.getPositionForView(MusicBoot.text(rows, "系统设置"));
        rows.performItemClick(rows.getChildAt(row), row, rows.getItemIdAtPosition(row));
        Boot.settle();
        rows = Boot.top().getView().findViewById(R.id.listview);
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        Boot.settle();
        D_Progress_SeekBar volume = (D_Progress_SeekBar) Boot.top().getFragmentManager()
                .findFragmentByTag("SystemVolume");
        SeekBar bar = volume.getView().findViewById(R.id.songSeekBar);
        volume.onStartTrackingTouch(bar);
        bar.setProgress(3);
        volume.onStopTrackingTouch(bar);
        volume.getView().findViewById(R.id.ok).performClick();
        Boot.settle();
        assertTrue(MusicBoot.media.getCurrentPositionRaw() >= 6000);
    }

    @Test
    public void songNamesDropTheirBracketedParts() {
        // Parts in round, square and full-width brackets are dropped. An unclosed "(" is left as
        // it is.
        assertEquals("ac", StringTools.getString("a(b)c[d]"));
        assertEquals("歌名", StringTools.getString("歌名（现场版）"));
        assertEquals("x(y", StringTools.getString("x(y"));
    }
}
