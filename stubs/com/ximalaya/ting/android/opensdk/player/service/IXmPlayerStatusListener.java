/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.player.service;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

/** Player events, called on the main thread. Positions and durations are in ms; buffer progress in percent. */
public interface IXmPlayerStatusListener {
    void onSoundPrepared();

    void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel);

    void onPlayStop();

    void onPlayStart();

    void onPlayProgress(int currPos, int duration);

    void onPlayPause();

    void onSoundPlayComplete();

    boolean onError(XmPlayerException exception);

    void onBufferProgress(int percent);

    void onBufferingStart();

    void onBufferingStop();
}
