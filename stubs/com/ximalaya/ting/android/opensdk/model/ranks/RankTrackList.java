/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.ranks;

import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

/** One page of a ranking of tracks. The list is the caller's to change. */
public class RankTrackList {
    private final List<Track> list;

    public RankTrackList(List<Track> list) {
        this.list = list;
    }

    public List<Track> getTrackList() {
        return list;
    }
}
