/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

/** Albums related to an album. The list is the caller's to change. */
public class RelativeAlbums {
    private final List<Album> list;

    public RelativeAlbums(List<Album> list) {
        this.list = list;
    }

    public List<Album> getRelativeAlbumList() {
        return list;
    }
}
