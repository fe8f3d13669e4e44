/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

/** One page of the tracks found by a search; totalCount counts all pages. The list is the caller's to change. */
public class SearchTrackList {
    private final List<Track> tracks;
    private final int totalCount;

    public SearchTrackList(List<Track> tracks, int totalCount) {
        this.tracks = tracks;
        this.totalCount = totalCount;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
