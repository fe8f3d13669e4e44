/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.announcer;

import com.ximalaya.ting.android.opensdk.model.album.Announcer;

import java.util.List;

/** One page of announcers. The list is the caller's to change. */
public class AnnouncerList {
    private final List<Announcer> list;

    public AnnouncerList(List<Announcer> list) {
        this.list = list;
    }

    public List<Announcer> getAnnouncerList() {
        return list;
    }
}
