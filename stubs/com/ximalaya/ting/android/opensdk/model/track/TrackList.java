/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

/** One page of an album's tracks. The list is the caller's to change. */
public class TrackList {
    private final List<Track> list;

    public TrackList(List<Track> list) {
        this.list = list;
    }

    public List<Track> getTracks() {
        return list;
    }
}
