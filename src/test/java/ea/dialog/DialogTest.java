/*
 * Drives MainActivity through the settings menu into the system settings page under Robolectric
 * and checks two dialogs that page opens, each found by its fragment tag. One test opens the
 * volume dialog and checks that the voice key is held while the dialog is added. It then sets the
 * music stream through the dialog's seek bar and checks that the key works again after OK. The
 * other test opens a list dialog, recreates the activity, and checks that the restored dialog
 * still lists every choice and closes when one is picked.
 */
package ea.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;
import android.widget.SeekBar;

import ea.EAApplication;
import ea.Pages;
import ea.activity.MainActivity;
import ea.fragment.F_SettingMage;
import ea.fragment.F_Setting_System;
import ea.fragment.F_Speech_Input;
import ea.fragment.F_Speech_Results;

import lanraria.hear.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import start.Boot;

/** The dialogs of ea.dialog as the pages use them. */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    /**
     * The hardware's voice key (EAApplication turns the key broadcast into OnVoice; the broadcast itself
     * is not sent, as the applications of earlier tests still listen on the shared LocalBroadcastManager).
     */
    private static void voiceKey() {
        // Calls the handler directly on the shared application instance. The settle afterwards
        // lets whatever the handler posts run before the caller checks the top page.
        EAApplication.self.OnVoice();
        Boot.settle();
    }

    @Test
    public void theVolumeDialogSetsTheMusicStreamAndHoldsTheVoiceKeyWhileItIsUp() throws Exception {
        MainActivity main = Boot.toMainPage();
        Pages.tap(main, main.findViewById(R.id.setting));
        assertTrue(Boot.until(() -> Boot.top() instanceof F_SettingMage));
        // Row 0 of the settings menu leads to the system settings page, and row 1 of that page
        // opens the dialog tagged SystemVolume.
        shadowOf((ListView) Boot.top().getView().findViewById(R.id.listview)).performItemClick(0);
        assertTrue(Boot.until(() -> Boot.top() instanceof F_Setting_System));
        shadowOf((ListView) Boot.top().getView().findViewById(R.id.listview)).performItemClick(1);
        Boot.settle();
        DialogFragment volume = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SystemVolume");
        assertTrue(volume.isAdded());
        // A false getKey_Voice_free means the open dialog has taken the voice key.
        assertFalse(EAApplication.self.getKey_Voice_free());

        // With the key held, the press must leave the system settings page on top instead of
        // opening voice input.
        voiceKey();
        assertTrue(Boot.top() instanceof F_Setting_System);

        ((SeekBar) volume.getView().findViewById(R.id.songSeekBar)).setProgress(5);
        // OK must both dismiss the dialog and write the seek bar's progress to the stream.
        // Progress 5 is read back as a music stream volume of exactly 5.
        volume.getView().findViewById(R.id.ok).performClick();
        Boot.settle();
        assertFalse(volume.isAdded());
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Once the dialog is gone, the same press reaches voice input. Either speech page is
        // accepted, because input that hears nothing moves on to the results page.
        voiceKey();
        assertTrue(Boot.top() instanceof F_Speech_Input || Boot.top() instanceof F_Speech_Results);
    }

    @Test
    public void aListDialogShowsItsChoicesAgainAfterTheActivityIsRecreated() throws Exception {
        ActivityController<MainActivity> controller = Pages.mainPage();
        MainActivity main = controller.get();
        Pages.tap(main, main.findViewById(R.id.setting));
        assertTrue(Boot.until(() -> Boot.top() instanceof F_SettingMage));
        shadowOf((ListView) Boot.top().getView().findViewById(R.id.listview)).performItemClick(0);
        assertTrue(Boot.until(() -> Boot.top() instanceof F_Setting_System));
        shadowOf((ListView) Boot.top().getView().findViewById(R.id.listview)).performItemClick(0);
        Boot.settle();

        // recreate destroys and rebuilds the activity, so the dialog has to be looked up again in
        // the new activity's fragment manager under the same tag.
        controller.recreate();
        Boot.settle();
        DialogFragment list = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("SystemPage");
        ListView choices = list.getView().findViewById(R.id.list);
        // The restored list must show one choice per entry of the system_default_page array, not
        // an empty adapter.
        assertEquals(main.getResources().getStringArray(R.array.system_default_page).length, choices.getCount());
        // Picking any choice must dismiss the dialog.
        shadowOf(choices).performItemClick(1);
        Boot.settle();
        assertFalse(list.isAdded());
    }
}
