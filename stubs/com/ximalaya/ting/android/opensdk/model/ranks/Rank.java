/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.ranks;

import java.util.List;

/** A ranking; its content type is "album" or "track", its key selects its entries. */
public class Rank {
    private long categoryId;
    private String rankKey;
    private String rankTitle;
    private String rankSubTitle;
    private String rankContentType;
    private String coverUrl;
    private List<RankItem> rankItemList;

    public long getCategoryId() {
        return categoryId;
    }

    public String getRankKey() {
        return rankKey;
    }

    public String getRankTitle() {
        return rankTitle;
    }

    public String getRankSubTitle() {
        return rankSubTitle;
    }

    public String getRankContentType() {
        return rankContentType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public List<RankItem> getRankItemList() {
        return rankItemList;
    }
}
