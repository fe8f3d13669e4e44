/*
 * Callback that receives the current play index, the play mode and whether playback is running.
 */
package ximalaya.utils;

import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;

public interface PlayStatusListener {

    void onPlayStatus(int currentIndex, XmPlayListControl.PlayMode playMode, boolean isPlay);

}
