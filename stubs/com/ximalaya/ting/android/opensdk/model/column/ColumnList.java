/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.column;

import java.util.List;

/** One page of columns. The list is the caller's to change. */
public class ColumnList {
    private final List<Column> list;

    public ColumnList(List<Column> list) {
        this.list = list;
    }

    public List<Column> getColumns() {
        return list;
    }
}
