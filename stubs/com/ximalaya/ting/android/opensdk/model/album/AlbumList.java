/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

/** One page of albums. The list is the caller's to change. */
public class AlbumList {
    private final List<Album> list;

    public AlbumList(List<Album> list) {
        this.list = list;
    }

    public List<Album> getAlbums() {
        return list;
    }
}
