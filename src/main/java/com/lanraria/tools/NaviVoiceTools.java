/*
 * Holds fixed voice prompts. onStopNavi speaks the confirmation for leaving navigation through the
 * shared sound player.
 */
package com.lanraria.tools;

import com.evleria.tts.SoundPlayerControler;

/**
 * 语音播放统一口令
 */
public class NaviVoiceTools {
    public static void onStopNavi(){
        String msg="您要退出导航吗？OK键退出，返回键取消";
        SoundPlayerControler.getInstance().playInThread(3, msg, -1L, true);

    }



}
