/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.player.service;

/** Play-list settings of the player. */
public class XmPlayListControl {
    /** How the player moves through its list; the stand-in plays the list in order, once. */
    public enum PlayMode {
        PLAY_MODEL_LIST
    }
}
