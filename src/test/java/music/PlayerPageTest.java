/*
 * Robolectric tests that work the player page the way a user would, through its buttons, seek bar,
 * swipes, notification views and queue dialog. Each test builds its own library with open() or
 * MusicBoot.song and opens the player page from the main page. It then acts on a view and calls
 * Boot.settle so that posted work runs before anything is checked. The checks read
 * PlayerController, the shadow MediaPlayer held in MusicBoot.media, the saved preferences, the
 * latest toast and the page's own text views.
 */
package music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import data.SharedPre.SharedPreferencesUtil;

import ea.EAApplication;
import ea.Pages;
import ea.dialog.D_Alert;
import ea.dialog.D_Songlist;
import ea.fragment.F_MusicPlayer;

import java.time.Duration;

import lanraria.hear.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import start.Boot;

/** The player page F_MusicPlayer, opened from the main page shortcut "听音乐". */
@RunWith(RobolectricTestRunner.class)
public class PlayerPageTest {

    /**
     * JUnit runs this after every test, whether it passed or failed, so MusicBoot.leave is reached
     * even when an assertion throws.
     */
    @After
    public void leave() throws Exception {
        MusicBoot.leave();
    }

    /**
     * Needs the page to have a view, and the id must name a TextView, or the cast throws
     * ClassCastException.
     */
    private static String text(F_MusicPlayer page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /**
     * Settling after the click lets handler work posted by the click finish before the caller
     * asserts anything.
     */
    private static void click(F_MusicPlayer page, int id) {
        page.getView().findViewById(id).performClick();
        Boot.settle();
    }

    /**
     * The arguments to MusicBoot.song are number, title, artist and length in seconds. The first
     * title keeps "(Live)", so the tests can check that the page shows it without that part while
     * the favourites list keeps it whole.
     */
    private static F_MusicPlayer open() throws Exception {
        MusicBoot.reset();
        MusicBoot.song(1, "晴天(Live)", "周杰伦", 12);
        MusicBoot.song(2, "稻香", "周杰伦", 12);
        MusicBoot.song(3, "夜曲", "周杰伦", 12);
        return MusicBoot.player(MusicBoot.main());
    }

    @Test
    public void shortcutShowsTheCurrentSong() throws Exception {
        F_MusicPlayer page = open();
        // The title view drops the bracketed "(Live)". The 12 s length is shown as "00:12".
        // Opening the page alone does not start playback.
        assertEquals("晴天", text(page, R.id.textSongTitle));
        assertEquals("周杰伦", text(page, R.id.textArtistName));
        assertEquals("00:12", text(page, R.id.text_duration));
        assertFalse(PlayerController.isPlaying());
    }

    @Test
    public void playPauseNextPreviousAndSeek() throws Exception {
        F_MusicPlayer page = open();
        click(page, R.id.playButton);
        assertTrue(PlayerController.isPlaying());
        assertEquals(ShadowMediaPlayer.State.STARTED, MusicBoot.media.getState());

        click(page, R.id.nextButton);
        assertEquals("稻香", text(page, R.id.textSongTitle));
        assertEquals(MusicBoot.source(2), MusicBoot.media.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, MusicBoot.media.getState());
        click(page, R.id.previousButton);
        assertEquals("晴天", text(page, R.id.textSongTitle));
        // a level swipe to the left is "next" too
        Pages.swipe(page.getActivity(), 300, 200, 20, 200);
        assertEquals("稻香", text(page, R.id.textSongTitle));

        SeekBar bar = page.getView().findViewById(R.id.songSeekBar);
        // Calling start-tracking, then setProgress, then stop-tracking mirrors a user's drag. The
        // progress is in milliseconds, so 6000 is the middle of a 12000 ms song.
        page.onStartTrackingTouch(bar);
        bar.setProgress(6000);
        page.onStopTrackingTouch(bar);
        Boot.settle();
        assertTrue(MusicBoot.media.getCurrentPositionRaw() >= 6000);

        // A second press on playButton pauses: the shadow player goes to PAUSED rather than being
        // stopped or reset.
        click(page, R.id.playButton);
        assertFalse(PlayerController.isPlaying());
        assertEquals(ShadowMediaPlayer.State.PAUSED, MusicBoot.media.getState());
    }

    @Test
    public void notificationButtonsEachDoTheirOwnAction() throws Exception {
        F_MusicPlayer page = open();
        click(page, R.id.playButton);
        NotificationManager manager = (NotificationManager) page.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification's RemoteViews is inflated into a real View, so its buttons
        // can be clicked directly.
        View bar = shadowOf(manager).getAllNotifications().get(0).contentView.apply(RuntimeEnvironment.getApplication(), null);
        bar.findViewById(R.id.notificationSkipNext).performClick();
        Boot.settle();
        assertEquals("稻香", text(page, R.id.textSongTitle));
        assertTrue(PlayerController.isPlaying());
        // Pausing keeps the current song. The previous button that follows still moves back to 晴天
        // while nothing plays.
        bar.findViewById(R.id.notificationPause).performClick();
        Boot.settle();
        assertFalse(PlayerController.isPlaying());
        bar.findViewById(R.id.notificationSkipPrevious).performClick();
        Boot.settle();
        assertEquals("晴天", text(page, R.id.textSongTitle));
    }

    @Test
    public void playModeButtonCyclesTheModes() throws Exception {
        F_MusicPlayer page = open();
        SharedPreferencesUtil prefs = new SharedPreferencesUtil(page.getActivity());
        // Each press moves one step through the modes: 0 列表循环, then 1 单曲循环, then 2 随机播放, then back
        // to 0. The toast names the new mode and the preference stores its number.
        click(page, R.id.playTypeButton);
        assertEquals("单曲循环", ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs.getMusicPlayType());
        click(page, R.id.playButton);
        // Idling 13 s passes the end of the 12 s song. In 单曲循环 the same song starts again and
        // keeps playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        Boot.settle();
        assertEquals("晴天", text(page, R.id.textSongTitle));
        assertTrue(PlayerController.isPlaying());

        click(page, R.id.playTypeButton);
        assertEquals("随机播放", ShadowToast.getTextOfLatestToast());
        assertEquals(2, prefs.getMusicPlayType());
        click(page, R.id.playTypeButton);
        assertEquals("列表循环", ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs.getMusicPlayType());
        // Back in 列表循环 with playback still on, the next end moves on to the second song.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        Boot.settle();
        assertEquals("稻香", text(page, R.id.textSongTitle));
    }

    @Test
    public void favouriteTheSongAndSwitchBetweenAllAndFavourites() throws Exception {
        F_MusicPlayer page = open();
        // With backup off, pressing next does not collect the song left behind, so the favourites
        // list holds only what playCollection adds.
        new SharedPreferencesUtil(page.getActivity()).setMusicBackUp(false);
        click(page, R.id.nextButton);
        click(page, R.id.playCollection);
        assertTrue(page.getView().findViewById(R.id.playCollection).isSelected());
        assertEquals("稻香", EAApplication.self.getmMusciCollection().mList.get(0).songname);

        // menu_view_download switches the queue between favourites and all songs. The favourites
        // queue holds one song and plays it. Switching back restores all three songs and starts at
        // the first.
        click(page, R.id.menu_view_download);
        assertEquals("我的收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(1, PlayerController.getQueue().size());
        assertTrue(PlayerController.isPlaying());
        assertEquals("稻香", text(page, R.id.textSongTitle));

        click(page, R.id.menu_view_download);
        assertEquals("所有音乐", ShadowToast.getTextOfLatestToast());
        assertEquals(3, PlayerController.getQueue().size());
        assertEquals("晴天", text(page, R.id.textSongTitle));
    }

    @Test
    public void movingOnWithBackupOnCollectsTheSongLeftAndLeavesTheNewOneUnmarked() throws Exception {
        F_MusicPlayer page = open();
        click(page, R.id.nextButton);
        // Backup is left at its default here, and pressing next collects the song left. Its stored
        // name keeps "(Live)".
        assertEquals("晴天(Live)", EAApplication.self.getmMusciCollection().mList.get(0).songname);
        assertFalse(page.getView().findViewById(R.id.playCollection).isSelected());
    }

    @Test
    public void queueDialogPlaysARowRemovesARowAndClears() throws Exception {
        F_MusicPlayer page = open();
        click(page, R.id.menu_view_menu);
        // The queue dialog is found through the page's child fragment manager under the tag
        // "D_Songlist".
        D_Songlist list = (D_Songlist) page.getChildFragmentManager().findFragmentByTag("D_Songlist");
        RecyclerView rows = list.getView().findViewById(R.id.list);
        // Child index 2 is the third queue row, 夜曲. Tapping it plays that song.
        rows.getChildAt(2).performClick();
        Boot.settle();
        assertEquals("夜曲", text(page, R.id.textSongTitle));
        assertTrue(PlayerController.isPlaying());

        // instanceMore on row 0 removes 晴天 from the queue. The playing 夜曲 goes on, and the count
        // label drops to "(2首)".
        rows.getChildAt(0).findViewById(R.id.instanceMore).performClick();
        Boot.settle();
        assertEquals(2, PlayerController.getQueue().size());
        assertEquals("夜曲", text(page, R.id.textSongTitle));
        assertEquals("(2首)", ((TextView) list.getView().findViewById(R.id.tv_playtype_num)).getText().toString());

        // The clear button does not clear at once. It shows a D_Alert tagged "music_player_canel",
        // and only its ok button empties the queue, stops playback and finishes the page.
        list.getView().findViewById(R.id.canel).performClick();
        Boot.settle();
        D_Alert alert = (D_Alert) page.getChildFragmentManager().findFragmentByTag("music_player_canel");
        alert.getView().findViewById(R.id.ok).performClick();
        Boot.settle();
        assertTrue(PlayerController.getQueue().isEmpty());
        assertFalse(PlayerController.isPlaying());
        assertTrue(page.isFinishing());
    }

    @Test
    public void resumesTheLastSongAtItsPosition() throws Exception {
        MusicBoot.reset();
        MusicBoot.song(1, "晴天", "周杰伦", 12);
        MusicBoot.song(2, "稻香", "周杰伦", 12);
        // The history string is title, song number and position in milliseconds. Song 2 resumes at
        // 7000, which the seek bar shows before play is pressed.
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).setMusicHistory("稻香,2,7000");
        F_MusicPlayer page = MusicBoot.player(MusicBoot.main());
        assertEquals("稻香", text(page, R.id.textSongTitle));
        assertEquals(7000, ((SeekBar) page.getView().findViewById(R.id.songSeekBar)).getProgress());
        click(page, R.id.playButton);
        assertTrue(MusicBoot.media.getCurrentPositionRaw() >= 7000);
    }
}
