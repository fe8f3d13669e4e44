/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.tag;

import java.util.List;

/** The tags of a category. The list is the caller's to change. */
public class TagList {
    private final List<Tag> list;

    public TagList(List<Tag> list) {
        this.list = list;
    }

    public List<Tag> getTagList() {
        return list;
    }
}
