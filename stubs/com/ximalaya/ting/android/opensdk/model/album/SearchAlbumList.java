/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

/** One page of the albums found by a search; totalCount counts all pages. The list is the caller's to change. */
public class SearchAlbumList {
    private final List<Album> albums;
    private final int totalCount;
    private final long categoryId;

    public SearchAlbumList(List<Album> albums, int totalCount, long categoryId) {
        this.albums = albums;
        this.totalCount = totalCount;
        this.categoryId = categoryId;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /** The category searched in, 0 for all. */
    public long getCategoryId() {
        return categoryId;
    }
}
