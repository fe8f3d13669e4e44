/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.word;

import java.util.List;

/** The most searched words. The list is the caller's to change. */
public class HotWordList {
    private final List<HotWord> list;

    public HotWordList(List<HotWord> list) {
        this.list = list;
    }

    public List<HotWord> getHotWordList() {
        return list;
    }
}
