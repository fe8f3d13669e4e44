/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.column;

/** A column (an editors' list of albums or tracks); content type 1 albums, 2 tracks. */
public class Column {
    private long columnId;
    private String columnTitle;
    private String columnSubTitle;
    private String columnFootNote;
    private int columnContentType;
    private long releasedAt;
    private String coverUrlSmall;

    public long getColumnId() {
        return columnId;
    }

    public String getColumnTitle() {
        return columnTitle;
    }

    public String getColumnSubTitle() {
        return columnSubTitle;
    }

    public String getColumnFootNote() {
        return columnFootNote;
    }

    public int getColumnContentType() {
        return columnContentType;
    }

    public long getReleasedAt() {
        return releasedAt;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }
}
