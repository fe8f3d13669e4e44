/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

/** The albums asked for by id. The list is the caller's to change. */
public class BatchAlbumList {
    private final List<Album> list;

    public BatchAlbumList(List<Album> list) {
        this.list = list;
    }

    public List<Album> getAlbums() {
        return list;
    }
}
