package music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import data.SharedPre.SharedPreferencesUtil;

import ea.EAApplication;
import ea.activity.MainActivity;
import ea.fragment.F_MusicPlayer;
import ea.fragment.F_Setting_Music;

import lanraria.hear.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Boot;

/** F_Setting_Music, reached from the main page's settings: its five switches take effect. */
@RunWith(RobolectricTestRunner.class)
public class MusicSettingsTest {

    @After
    public void leave() throws Exception {
        MusicBoot.leave();
    }

    @Test
    public void theFiveSwitchesTakeEffect() throws Exception {
        MusicBoot.reset();
        MusicBoot.song(1, "晴天", "周杰伦", 12);
        MusicBoot.song(2, "稻香", "周杰伦", 12);
        MusicBoot.song(3, "小曲", "佚名", 1);
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).setMusicHistory("稻香,2,3000");
        MainActivity main = MusicBoot.main();
        assertEquals(2, Library.getSongs().size());

        main.findViewById(R.id.setting).performClick();
        Boot.settle();
        ListView rows = Boot.top().getView().findViewById(R.id.listview);
        int row = rows.getPositionForView(MusicBoot.text(rows, "音乐设置"));
        rows.performItemClick(rows.getChildAt(row), row, rows.getItemIdAtPosition(row));
        Boot.settle();
        View page = Boot.top().getView();
        assertTrue(Boot.top() instanceof F_Setting_Music);
        int[] ids = {R.id.system, R.id.music, R.id.backup, R.id.come, R.id.screen};
        boolean[] was = {false, false, true, true, true};
        for (int i = 0; i < ids.length; i++) {
            Switch sw = page.findViewById(ids[i]).findViewById(R.id.checkbox);
            assertEquals(was[i], sw.isChecked());
            sw.performClick();
        }
        // 只显示大于500KB的音乐文件: off, the small file is listed too
        assertEquals(3, Library.getSongs().size());

        Boot.top().onBackPressed();
        Boot.settle();
        Boot.top().onBackPressed();
        Boot.settle();
        // the queue emptied, as the queue dialog's clear button does, so "听音乐" builds it again
        PlayerController.clearQueue();
        Boot.settle();
        // 启动音乐默认播放上一次歌曲 off: the first song, not the last one; 进入音乐默认播放 on: it plays
        F_MusicPlayer player = MusicBoot.player(main);
        assertEquals("晴天", PlayerController.getNowPlaying().songname);
        assertTrue(PlayerController.isPlaying());
        // 收听的音乐默认收藏 off: moving on keeps no favourite
        player.getView().findViewById(R.id.nextButton).performClick();
        Boot.settle();
        assertEquals("稻香", PlayerController.getNowPlaying().songname);
        assertTrue(EAApplication.self.getmMusciCollection() == null
                || EAApplication.self.getmMusciCollection().mList.isEmpty());

        // 进入应用默认播放 on: the next start of the main page plays
        player.getView().findViewById(R.id.playButton).performClick();
        Boot.settle();
        assertFalse(PlayerController.isPlaying());
        Boot.toMainPage();
        assertTrue(PlayerController.isPlaying());
    }
}
