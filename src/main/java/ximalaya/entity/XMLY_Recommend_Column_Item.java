/*
 * Holds a list of SDK columns with a sort string, a time string, and a numeric time value.
 */
package ximalaya.entity;

import com.ximalaya.ting.android.opensdk.model.column.Column;

import java.util.List;

public class XMLY_Recommend_Column_Item {
    public List<Column> columns;
    public String sort;
    public String time;
    public long timeLong;
}
