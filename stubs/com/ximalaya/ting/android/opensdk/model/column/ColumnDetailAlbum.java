/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.column;

import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

/** The albums of a column. */
public class ColumnDetailAlbum extends ColumnDetail {
    private final List<Album> albumList;

    public ColumnDetailAlbum(List<Album> albumList) {
        super(1);
        this.albumList = albumList;
    }

    public List<Album> getAlbumList() {
        return albumList;
    }
}
