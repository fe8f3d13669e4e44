/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.player.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.ximalaya.ting.android.opensdk.model.track.Track;

/** Tells the player where a track's downloaded file would be; the player plays that file when it exists. */
public interface IXmGetDownloadPlayPathCallback extends IInterface {
    String getDownloadPlayPath(Track track) throws RemoteException;
}
