/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.column;

import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

/** The tracks of a column. */
public class ColumnDetailTrack extends ColumnDetail {
    private final List<Track> trackList;

    public ColumnDetailTrack(List<Track> trackList) {
        super(2);
        this.trackList = trackList;
    }

    public List<Track> getTrackList() {
        return trackList;
    }
}
