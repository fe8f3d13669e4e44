/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.live.schedule;

import java.util.List;

/** A radio's programmes of one day. The list is the caller's to change. */
public class ScheduleList {
    private final List<Schedule> list;

    public ScheduleList(List<Schedule> list) {
        this.list = list;
    }

    public List<Schedule> getmScheduleList() {
        return list;
    }
}
