/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

/** Albums recommended to a device. The list is the caller's to change. */
public class GussLikeAlbumList {
    private final List<Album> list;

    public GussLikeAlbumList(List<Album> list) {
        this.list = list;
    }

    public List<Album> getAlbumList() {
        return list;
    }
}
