/*
 * Shows one radio station's programme schedule for yesterday, today or tomorrow and lets the user
 * play a programme from it. The station id comes from the fragment intent. Each tab click calls
 * initWeekData, which highlights the tab and asks the data utility for that weekday's schedule.
 * When rows arrive, each schedule is wrapped in a list item tagged 0 played, 1 playing or 2 not
 * yet started, per the inline comments. The fragment is registered with the factory manager as a
 * play status listener from view creation until finish, so the adapter can mark the playing row.
 */
package ximalaya.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanraria.Weather.VeDate;
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;

import ea.base.EAFragment;
import ea.base.FragmentIntent;

import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

import ximalaya.XMLY_Data_Listener;
import ximalaya.XMLY_Factory_Manager;
import ximalaya.adapter.XMLY_Radio_History_Adapter;
import ximalaya.entity.XMLY_Radio_Data_List_Item;
import ximalaya.utils.PlayStatusListener;

public class F_XMLY_Radio_History extends EAFragment implements PlayStatusListener {
    ImageView iv_back;
    ListView listView;
    TextView tv_title_text;
    TextView tv_top1;
    TextView tv_top2;
    TextView tv_top3;
    LinearLayout fail;
    /**
     * Rebuilt for every non-empty schedule reply, in the same order as list's schedules, and null
     * until the first such reply.
     */
    List<XMLY_Radio_Data_List_Item> list_items;
    /**
     * Station id read from the "radioId" extra. It stays 0 when there is no fragment intent or the
     * extra is missing.
     */
    long radio_id = 0;
    /**
     * Holds the last non-empty schedule reply. An empty or failed reply leaves it unchanged, and
     * row clicks index into it.
     */
    ScheduleList list = null;
    XMLY_Radio_History_Adapter adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xmly_radio_history_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        fail = (LinearLayout) view.findViewById(R.id.fail);
        iv_back = (ImageView) view.findViewById(R.id.title_back);
        tv_title_text = (TextView) view.findViewById(R.id.title_text);
        tv_top1 = (TextView) view.findViewById(R.id.tv1);
        tv_top2 = (TextView) view.findViewById(R.id.tv2);
        tv_top3 = (TextView) view.findViewById(R.id.tv3);
        listView = (ListView) view.findViewById(R.id.listview);
        adapter = new XMLY_Radio_History_Adapter(getEAActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A type 2 row only shows a toast. Other rows play the whole schedule starting at
                // position, which lines up because list_items was built by walking list in order.
                if (list_items.get(position).type == 2)
                    Toast.makeText(getEAActivity(), "当前节目还未到直播时间,无法播报,请稍后再试", Toast.LENGTH_LONG).show();
                else
                    XMLY_Factory_Manager.getManager().getXmPlayerManager().playSchedule(list.getmScheduleList(), position);
            }
        });

        // initData already highlights the today tab through initWeekData. The resetTitle(1) after
        // it still highlights today when there is no intent and no request is made.
        initData();
        resetTitle(1);

        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_top1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initWeekData(0);

            }
        });
        tv_top2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initWeekData(1);

            }
        });
        tv_top3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initWeekData(2);
            }
        });
        // Paired with unregisterReceiver in finish. From here on, onPlayStatus can be called.
        XMLY_Factory_Manager.getManager().registerReceiver(this);
    }


    /**
     * Gives tab id 0, 1 or 2 an orange background with white text, and gives the other two tabs
     * the share_back background with black text. Any other id changes nothing.
     */
    public void resetTitle(int id) {
        switch (id) {
            case 0:
                tv_top1.setBackgroundColor(getResources().getColor(R.color.orange));
                tv_top2.setBackgroundColor(getResources().getColor(R.color.share_back));
                tv_top3.setBackgroundColor(getResources().getColor(R.color.share_back));

                tv_top1.setTextColor(getResources().getColor(R.color.white));
                tv_top2.setTextColor(getResources().getColor(R.color.black));
                tv_top3.setTextColor(getResources().getColor(R.color.black));
                break;
            case 1:
                tv_top2.setBackgroundColor(getResources().getColor(R.color.orange));
                tv_top1.setBackgroundColor(getResources().getColor(R.color.share_back));
                tv_top3.setBackgroundColor(getResources().getColor(R.color.share_back));

                tv_top2.setTextColor(getResources().getColor(R.color.white));
                tv_top1.setTextColor(getResources().getColor(R.color.black));
                tv_top3.setTextColor(getResources().getColor(R.color.black));
                break;
            case 2:
                tv_top3.setBackgroundColor(getResources().getColor(R.color.orange));
                tv_top2.setBackgroundColor(getResources().getColor(R.color.share_back));
                tv_top1.setBackgroundColor(getResources().getColor(R.color.share_back));

                tv_top3.setTextColor(getResources().getColor(R.color.white));
                tv_top2.setTextColor(getResources().getColor(R.color.black));
                tv_top1.setTextColor(getResources().getColor(R.color.black));
                break;
        }
    }

    /**
     * The station id is read and today's schedule requested only when a fragment intent exists.
     */
    public void initData() {
        FragmentIntent intent = getFragmentIntent();
        if (intent != null) {
            radio_id = intent.getLongExtra("radioId", 0);
            initWeekData(1);
        }
    }


    /**
     * week is the highlighted tab (0 yesterday, 1 today, 2 tomorrow); getSchedules gets that day's
     * weekday (0 Sunday to 6 Saturday).
     */
    public void initWeekData(int week) {
        resetTitle(week);
        // Turns the day index into the 0-to-6 weekday scale getSchedules uses by adding one and
        // wrapping 7 to 0.
        int wek = VeDate.dayForWeek_Index() + 1;
        if (wek == 7)
            wek = 0;

        // The day argument is (wek + week + 6) % 7, which is wek moved by week - 1. With wek 0,
        // tab 0 asks for 6, tab 1 for 0 and tab 2 for 1, so yesterday and tomorrow wrap across the
        // week boundary.
        XMLY_Factory_Manager.getManager().getmDataUtil().getSchedules(new XMLY_Data_Listener() {

            @Override
            public void onData(String type, Object object) {
                // A null object, or a reply for another request type, counts as failure and only
                // shows the fail view.
                if (type.equals("getSchedules") && object != null) {
                    ScheduleList result = (ScheduleList) object;
                    // An empty schedule shows the fail view but leaves list, list_items and the
                    // adapter as they were.
                    if (result.getmScheduleList().size() == 0) {
                        fail.setVisibility(View.VISIBLE);
                    } else {
                        list = result;
                        fail.setVisibility(View.GONE);
                        list_items = new ArrayList<XMLY_Radio_Data_List_Item>();
                        for (int i = 0; i < list.getmScheduleList().size(); i++) {
                            XMLY_Radio_Data_List_Item item = new XMLY_Radio_Data_List_Item();
                            // Yesterday's programmes are all tagged 0 and tomorrow's all 2. Only
                            // today compares each programme's start and end with the current time.
                            if (week == 0)//历史
                                item.type = 0;
                            else if (week == 1) {
                                item.type = 0;
                                // The current, start and end times are each split at the colon
                                // into an hour and a minute field. parseInt throws if either part
                                // is not a number.
                                String[] time = VeDate.getTimeShort().split(":");
                                int m1 = Integer.parseInt(time[0]);
                                int s1 = Integer.parseInt(time[1]);

                                String[] stime = list.getmScheduleList().get(i).getStartTime().split(":");
                                int sm1 = Integer.parseInt(stime[0]);
                                int ss1 = Integer.parseInt(stime[1]);

                                String[] etime = list.getmScheduleList().get(i).getEndTime().split(":");
                                int em1 = Integer.parseInt(etime[0]);
                                int es1 = Integer.parseInt(etime[1]);
                                // An end hour below the start hour means the programme runs past
                                // midnight, so 24 is added. For example, start 23:00 and end 01:00
                                // give an end hour of 25.
                                if (em1 < sm1)
                                    em1 += 24;


                                if (m1 < sm1 || (m1 == sm1 && s1 < ss1)) {//当前小时小于开始时间小时或者 当前小时等于开始时间小时同时当前分小于开始时间分
                                    item.type = 2;//未播放
                                } else {
                                    // Tracing 23:00 to 01:00 at 23:30: the time is not before the
                                    // start, and end hour 25 is not below 23, so the row is tagged
                                    // 1. At 00:30 the current hour 0 is below 23, so the row is
                                    // tagged 2.
                                    if (em1 < m1 || (em1 == m1 && es1 < s1)) {
                                        item.type = 0;//已播放
                                    } else {
                                        item.type = 1;//正在播放
                                    }
                                }
                            } else if (week == 2) {
                                item.type = 2;//未播放
                            }

                            item.schedule = list.getmScheduleList().get(i);
                            list_items.add(item);
                        }

                        adapter.setItem(list_items);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    fail.setVisibility(View.VISIBLE);
                }
            }
        }, radio_id, (wek + week + 6) % 7);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Key presses are not consumed here. Back is handled on key up.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back closes the fragment and consumes the event. Other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onUserActive() {

        super.onUserActive();

    }

    @Override
    public void onUserLeave() {
        super.onUserLeave();

    }

    @Override
    public void finish() {
        super.finish();
        // Unregistering here stops play status callbacks after the fragment is closed.
        XMLY_Factory_Manager.getManager().unregisterReceiver(this);
    }

    @Override
    public void onPlayStatus(int playIndex, XmPlayListControl.PlayMode playMode, boolean isPlayer) {
        // The index marks a row only when the playing sound is the programme at that row here.
        boolean here = list != null && XMLY_Factory_Manager.getManager().isCurrSound(list.getmScheduleList(), playIndex);
        // -1 marks no row. It is used when nothing has loaded or the playing sound is not from
        // this schedule. isPlayer is passed along unchanged.
        adapter.setPlayerIndex(here ? playIndex : -1, isPlayer);
        adapter.notifyDataSetChanged();
    }

}
