/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.column;

/** The content of a column: a ColumnDetailAlbum (type 1) or a ColumnDetailTrack (type 2). */
public class ColumnDetail {
    private final int columnContentType;

    protected ColumnDetail(int columnContentType) {
        this.columnContentType = columnContentType;
    }

    public int getColumnContentType() {
        return columnContentType;
    }
}
