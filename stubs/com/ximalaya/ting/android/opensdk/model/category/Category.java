/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.category;

/** A content category. */
public class Category {
    private long id;
    private String categoryName;
    private String kind;
    private String coverUrlMiddle;

    public long getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getKind() {
        return kind;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }
}
