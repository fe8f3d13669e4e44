/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.announcer;

import java.util.List;

/** All announcer categories. The list is the caller's to change. */
public class AnnouncerCategoryList {
    private final List<AnnouncerCategory> list;

    public AnnouncerCategoryList(List<AnnouncerCategory> list) {
        this.list = list;
    }

    public List<AnnouncerCategory> getList() {
        return list;
    }
}
