/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.player.service;

/** A playback failure reported to IXmPlayerStatusListener.onError. */
public class XmPlayerException extends Exception {
    public XmPlayerException(String message, Throwable cause) {
        super(message, cause);
    }
}
