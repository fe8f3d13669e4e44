/*
 * Home screen for radio. The first time the fragment becomes active it loads a ranked radio list
 * into a non-scrolling list. A row tap plays that radio. The adapter's key callback, onKetItem,
 * either opens F_XMLY_Radio_History for the radio or plays it. The four category tiles and the
 * "more" button open F_XMLY_Radio_List with extras chosen per view. The province tile opens
 * F_XMLY_Radio_Province_List instead.
 */
package ximalaya.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;

import ea.EAApplication;
import ea.base.EAFragment;
import ea.base.FragmentIntent;
import ea.view.NoScrollListView;

import lanraria.hear.R;

import ximalaya.XMLY_Data_Listener;
import ximalaya.XMLY_Factory_Manager;
import ximalaya.adapter.XMLY_Radio_List_Adapter;
import ximalaya.listener.XMLY_Listener_Key;

public class F_XMLY_Radio extends EAFragment implements View.OnClickListener, XMLY_Listener_Key {

    TextView move;

    LinearLayout ly_net_fm;
    LinearLayout ly_province_fm;
    LinearLayout ly_national_fm;
    LinearLayout ly_local_fm;

    NoScrollListView listView;
    XMLY_Radio_List_Adapter xmly_radio_list_adapter;

    /**
     * Stays null until getRankRadios returns data. onUserActive treats null as "not yet loaded".
     */
    RadioList radioList = null;

    /**
     * 初始化View
     */
    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        listView = (NoScrollListView) contentView.findViewById(R.id.listview);
        move = (TextView) contentView.findViewById(R.id.move);

        ly_net_fm = (LinearLayout) contentView.findViewById(R.id.net_fm);
        ly_province_fm = (LinearLayout) contentView.findViewById(R.id.province_fm);
        ly_national_fm = (LinearLayout) contentView.findViewById(R.id.national_fm);
        ly_local_fm = (LinearLayout) contentView.findViewById(R.id.local_fm);

        xmly_radio_list_adapter = new XMLY_Radio_List_Adapter(getEAActivity());
        xmly_radio_list_adapter.setListener_radoio_history(this);
        listView.setAdapter(xmly_radio_list_adapter);
        ly_net_fm.setOnClickListener(this);
        ly_province_fm.setOnClickListener(this);
        ly_national_fm.setOnClickListener(this);
        ly_local_fm.setOnClickListener(this);
        move.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The position indexes radioList directly; this works because the adapter's items
                // are radioList.getRadios().
                XMLY_Factory_Manager.getManager().getXmPlayerManager()
                        .playRadio(radioList.getRadios().get(position));
            }
        });

    }

    /**
     * 创建View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xmly_radio, container, false);
        return contentView;
    }


    @Override
    public void onUserLeave() {
        super.onUserLeave();

    }

    @Override
    public void onUserActive() {
        super.onUserActive();
        // Loads only once. If the earlier load returned null, the next activation tries again.
        if (radioList == null) {
            initData();
        }

    }

    public void initData() {


        // The callback ignores any method other than "getRankRadios". A null result leaves
        // radioList and the adapter unchanged.
        XMLY_Factory_Manager.getManager().getmDataUtil().getRankRadios(new XMLY_Data_Listener() {

            @Override
            public void onData(String method, Object obj) {
                if (method.equals("getRankRadios")) {
                    if (obj != null) {
                        radioList = (RadioList) obj;
                        xmly_radio_list_adapter.setItem(radioList.getRadios());
                        xmly_radio_list_adapter.notifyDataSetChanged();
                    }
                }
            }
        }, 3);

    }

    @Override
    public void onClick(View v) {
        // Built before the switch; every branch except the province tile starts this intent at the
        // end.
        FragmentIntent intent = new FragmentIntent(F_XMLY_Radio_List.class);
        switch (v.getId()) {
            case R.id.move:
                intent.putExtra("titlName", "排行榜");
                intent.putExtra("istitle", true);
                intent.putExtra("type", 0);
                // Only the ranking entry sets numMax, here 20.
                intent.putExtra("numMax", 20);
                break;

            case R.id.net_fm:
                intent.putExtra("titlName", "网络台");
                intent.putExtra("istitle", true);
                intent.putExtra("type", 4);

                break;
            case R.id.province_fm:
                startFragment(F_XMLY_Radio_Province_List.class);
                return;
            case R.id.national_fm:
                intent.putExtra("titlName", "国家台");
                intent.putExtra("istitle", true);
                intent.putExtra("type", 2);
                break;
            case R.id.local_fm:
                intent.putExtra("titlName", "本地台");
                intent.putExtra("istitle", true);
                intent.putExtra("type", 1);
                // Takes the adCode of the located city. A missing cityinfo or an empty code falls
                // back to the fixed default below.
                String citycode = EAApplication.self.getmLocationCity().cityinfo == null ? null
                        : EAApplication.self.getmLocationCity().cityinfo.adCode;
                // 无定位城市时使用默认城市代码
                if (TextUtils.isEmpty(citycode)) {
                    citycode = "110000";
                }
                intent.putExtra("citycode", citycode);
                break;
            default:
                // An unmatched view still starts F_XMLY_Radio_List, but with no extras.
                break;
        }
        startFragment(intent);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Unlike the play list screen, this tests the keyCode parameter.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onKetItem(int key, int position) {

        switch (key) {
            case 0:
                //跳转至电台点播列表
                FragmentIntent intent = new FragmentIntent(F_XMLY_Radio_History.class);
                intent.putExtra("radioId", radioList.getRadios().get(position).getDataId());
                startFragment(intent);
                break;

            case 1:

                XMLY_Factory_Manager.getManager().getXmPlayerManager()
                        .playRadio(radioList.getRadios().get(position));


                break;
            default:
                break;
        }
    }


}
