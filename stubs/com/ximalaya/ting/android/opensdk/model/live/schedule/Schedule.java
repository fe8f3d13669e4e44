/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.live.schedule;

import com.ximalaya.ting.android.opensdk.model.live.program.Program;
import com.ximalaya.ting.android.opensdk.model.track.Track;

/** A programme in a radio's schedule; it plays as a track (its replay, or the live stream). */
public class Schedule extends Track {
    private Program relatedProgram;

    public Program getRelatedProgram() {
        return relatedProgram;
    }
}
