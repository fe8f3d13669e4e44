/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.announcer;

/** A category of announcers. */
public class AnnouncerCategory {
    private long id;
    private String vcategoryName;

    public long getId() {
        return id;
    }

    public String getVcategoryName() {
        return vcategoryName;
    }
}
