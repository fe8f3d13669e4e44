/*
 * Tests of the EAApplication music calls against songs that MusicBoot backs with silent WAV files
 * in a stub media store. Each test resets the music state, adds songs and opens the main page with
 * the player service created. It then drives playback through the key receiver or the voice
 * methods and reads the results from PlayerController. leave runs after every test and clears the
 * static music state.
 */
package music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanraria.bluetooth.BleBroadCast;

import ea.EAApplication;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import start.Boot;

/** The music calls of EAApplication that the hardware keys and voice commands use. */
@RunWith(RobolectricTestRunner.class)
public class AppMusicCallsTest {

    @After
    public void leave() throws Exception {
        // Clears the static music state so that no later test, in any area, finds this test's
        // player.
        MusicBoot.leave();
    }

    /**
     * A key of the hardware remote, as its local broadcast reaches the application's receiver
     * (straight to it: LocalBroadcastManager keeps the receivers of earlier tests' applications).
     */
    private static void key(String action) throws Exception {
        // Casting to BleBroadCast fails the test if the field holds a receiver of another type.
        Field field = EAApplication.class.getDeclaredField("m_BroadCast");
        field.setAccessible(true);
        ((BleBroadCast) field.get(EAApplication.self)).onReceive(EAApplication.self, new Intent(action));
        // Lets the work posted by the key run before the assertions read the player.
        Boot.settle();
    }

    private static String now() {
        return PlayerController.getNowPlaying().songname;
    }

    @Test
    public void hardwareKeysPlayPauseSkipAndGoBack() throws Exception {
        MusicBoot.reset();
        MusicBoot.song(1, "晴天", "周杰伦", 12);
        MusicBoot.song(2, "稻香", "周杰伦", 12);
        MusicBoot.main();
        // Sequence: center starts the first song, long_center skips to the next, long_laft_down
        // goes back, and a second center pauses.
        key("com.evleria.key.center");
        assertTrue(PlayerController.isPlaying());
        assertEquals("晴天", now());
        key("com.evleria.key.long_center");
        assertEquals("稻香", now());
        assertTrue(PlayerController.isPlaying());
        key("com.evleria.key.long_laft_down");
        assertEquals("晴天", now());
        key("com.evleria.key.center");
        assertFalse(PlayerController.isPlaying());
    }

    @Test
    public void voiceCallsPlayPauseStartByNameFavouriteAndStop() throws Exception {
        MusicBoot.reset();
        MusicBoot.song(1, "晴天", "周杰伦", 12);
        MusicBoot.song(2, "稻香", "周杰伦", 12);
        MusicBoot.song(3, "夜曲", "周杰伦", 12);
        MusicBoot.main();
        EAApplication app = EAApplication.self;
        app.Music_Play_Music();
        Boot.settle();
        assertTrue(PlayerController.isPlaying());
        app.Music_Pause();
        Boot.settle();
        assertFalse(PlayerController.isPlaying());

        // A null artist is accepted, and a title not in the store gives false.
        assertTrue(app.MusicHave("夜曲", "周杰伦"));
        assertFalse(app.MusicHave("七里香", null));
        // An unknown title only shows the not-found toast.
        app.Music_Start("七里香", null);
        assertEquals("没有找到您想听的歌曲", ShadowToast.getTextOfLatestToast());
        app.Music_Start("夜曲", "周杰伦");
        Boot.settle();
        assertEquals("夜曲", now());
        assertTrue(PlayerController.isPlaying());
        // The player was handed song 3's own file, so the path from its store row reached the
        // media player.
        assertEquals(MusicBoot.source(3), MusicBoot.media.getDataSource());

        // Marks the current song as a favourite. Music_Fav(true) then narrows the queue to that
        // one song, which keeps playing. false brings back all three songs and restarts from the
        // first.
        app.Music_AddFav();
        app.Music_Fav(true);
        Boot.settle();
        assertEquals(1, PlayerController.getQueue().size());
        assertEquals("夜曲", now());
        assertTrue(PlayerController.isPlaying());
        app.Music_Fav(false);
        Boot.settle();
        assertEquals(3, PlayerController.getQueue().size());
        assertEquals("晴天", now());

        app.Muisc_Stop();
        Boot.settle();
        assertFalse(PlayerController.isPlaying());
        // After a stop, Muisc_Start plays from the first song again.
        app.Muisc_Start();
        Boot.settle();
        assertEquals("晴天", now());
        assertTrue(PlayerController.isPlaying());
    }
}
