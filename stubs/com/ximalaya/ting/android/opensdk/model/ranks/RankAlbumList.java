/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.ranks;

import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

/** One page of a ranking of albums. The list is the caller's to change. */
public class RankAlbumList {
    private final List<Album> list;

    public RankAlbumList(List<Album> list) {
        this.list = list;
    }

    public List<Album> getRankAlbumList() {
        return list;
    }
}
