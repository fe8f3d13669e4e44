/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.word;

import java.util.List;

/** Suggestions for a search being typed: matching albums and words. */
public class SuggestWords {
    private final List<AlbumResult> albumList;
    private final List<QueryResult> keyWordList;

    public SuggestWords(List<AlbumResult> albumList, List<QueryResult> keyWordList) {
        this.albumList = albumList;
        this.keyWordList = keyWordList;
    }

    public int getAlbumTotalCount() {
        return albumList.size();
    }

    public List<AlbumResult> getAlbumList() {
        return albumList;
    }

    public int getKeywordTotalCount() {
        return keyWordList.size();
    }

    public List<QueryResult> getKeyWordList() {
        return keyWordList;
    }
}
