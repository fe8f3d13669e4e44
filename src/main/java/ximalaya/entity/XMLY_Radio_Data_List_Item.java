/*
 * Pairs one SDK live schedule with an int type that callers assign.
 */
package ximalaya.entity;

import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;

public class XMLY_Radio_Data_List_Item {
    public Schedule schedule;
    public int type;
}
