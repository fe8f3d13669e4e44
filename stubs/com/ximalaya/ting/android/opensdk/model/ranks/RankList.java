/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.ranks;

import java.util.List;

/** The rankings of one type. The list is the caller's to change. */
public class RankList {
    private final List<Rank> list;

    public RankList(List<Rank> list) {
        this.list = list;
    }

    public List<Rank> getRankList() {
        return list;
    }
}
