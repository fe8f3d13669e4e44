/*
 * Lists radio stations in a pull-to-refresh list, plays a station on click or opens its schedule
 * screen. Arguments, or else the fragment intent's extras, set the request kind, title, title bar
 * visibility, numMax and city code. On the first activation, or while nothing has loaded, the
 * fragment asks the pull layout to refresh. onRefresh loads page 1 into mData, and onLoadMore
 * appends later pages; both go through the factory manager's data utility, chosen by nType. Row
 * actions from the adapter arrive in onKetItem, which shares mData's indexes with the list rows.
 */
package ximalaya.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;

import ea.base.EAFragment;
import ea.base.FragmentIntent;

import java.util.List;

import jaldato.PullToRefreshLayout;
import jaldato.PullableListView;

import lanraria.hear.R;

import ximalaya.XMLY_Data_Listener;
import ximalaya.XMLY_Factory_Manager;
import ximalaya.adapter.XMLY_Radio_List_Adapter;
import ximalaya.listener.XMLY_Listener_Key;

public class F_XMLY_Radio_List extends EAFragment implements PullToRefreshLayout.OnRefreshListener, XMLY_Listener_Key {

    private TextView tv_title;
    private ImageView iv_back;
    private RelativeLayout ly_title;

    private PullableListView listView;
    private PullToRefreshLayout ptrl;
    private XMLY_Radio_List_Adapter mAdapter = null;
    private LinearLayout fileLayout = null;
    /**
     * The title bar is shown only when the "istitle" extra is true. Once a bundle is read, the
     * value defaults to false.
     */
    private boolean isTitle = true;
    /**
     * From the "numMax" extra, default -1. Only the type 0 refresh request uses it.
     */
    private int numMax = 0;
    private String m_TitleName;
    private RadioList radioList;
    /**
     * Chooses the request: 0 calls getRankRadios, 1 calls getRadiosByCity, and 2 to 4 call
     * getRadios. Other values make no request.
     */
    private int nType = 0;
    private String code;
    /**
     * Reset to 1 by each refresh and raised by each load more. A failed or empty page lowers it
     * again, so the same page is asked for next time.
     */
    private int pageNum;//开始数
    private int pageSize = 20;//每页最大数
    /**
     * The list taken from the last refresh reply. Load more appends into it, so it grows across
     * pages until the next refresh replaces it.
     */
    private List<Radio> mData;
    boolean isFirstIn = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xmly_radio_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        tv_title = (TextView) view.findViewById(R.id.title_text);
        iv_back = (ImageView) view.findViewById(R.id.title_back);
        ly_title = (RelativeLayout) view.findViewById(R.id.title);

        ptrl = (PullToRefreshLayout) view.findViewById(R.id.refreshlayout);
        ptrl.setOnRefreshListener(this);
        fileLayout = (LinearLayout) view.findViewById(R.id.fail);
        listView = (PullableListView) view.findViewById(R.id.poilist);
        mAdapter = new XMLY_Radio_List_Adapter(getEAActivity());
        mAdapter.setListener_radoio_history(this);
        listView.setAdapter(mAdapter);

        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // Arguments take priority. The fragment intent's extras are used only when the arguments
        // are missing or empty.
        Bundle bundle = getArguments();
        if (bundle == null || bundle.isEmpty()) {
            FragmentIntent intent = getFragmentIntent();
            if (intent != null) {
                bundle = intent.getExtras();
            }
        }
        // With no usable extras, the fail view is shown and setup stops, so the title, type and
        // item click listener are never set.
        if (bundle == null || bundle.isEmpty()) {
            fileLayout.setVisibility(View.VISIBLE);
            return;
        }
        numMax = bundle.getInt("numMax", -1);
        m_TitleName = bundle.getString("titlName");
        isTitle = bundle.getBoolean("istitle", false);
        nType = bundle.getInt("type", 0);
        code = bundle.getString("citycode", null);
        if (!TextUtils.isEmpty(m_TitleName))
            tv_title.setText(m_TitleName);
        if (!isTitle) {
            ly_title.setVisibility(View.GONE);
        } else {
            ly_title.setVisibility(View.VISIBLE);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row position indexes mData directly because every refresh hands mData to the
                // adapter.
                XMLY_Factory_Manager.getManager().getXmPlayerManager().playRadio(mData.get(position));
            }
        });
    }

    @Override
    public void onUserActive() {

        super.onUserActive();
        // Refreshes on the first activation, and again on later ones while radioList is still
        // null, such as after a failed first load.
        if (isFirstIn || radioList == null) {
            ptrl.autoRefresh();
            isFirstIn = false;
        }

    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // Every refresh restarts paging at 1, so the next load more asks for page 2.
        pageNum = 1;
        switch (nType) {
            case 0:
                XMLY_Factory_Manager.getManager().getmDataUtil().getRankRadios(new XMLY_Data_Listener() {

                    @Override
                    public void onData(String type, Object object) {

                        if (type.equals("getRankRadios") && object != null) {
                            radioList = (RadioList) object;
                            mData = radioList.getRadios();
                            if (mData.size() == 0) {
                                fileLayout.setVisibility(View.VISIBLE);
                                mAdapter.setItem(mData);
                                mAdapter.notifyDataSetChanged();
                                pullToRefreshLayout.refreshFinish(1);
                            } else {
                                fileLayout.setVisibility(View.GONE);
                                mAdapter.setItem(mData);
                                mAdapter.notifyDataSetChanged();
                                // Only the type 0 refresh calls setCarPullUp(false). The other
                                // types go through refresh_data, which does not.
                                listView.setCarPullUp(false);
                                pullToRefreshLayout.refreshFinish(0);
                            }

                        } else {
                            // A failed reply keeps any rows already shown. The fail view appears
                            // only when there are none.
                            pullToRefreshLayout.refreshFinish(1);
                            if (mData == null || mData.size() == 0)
                                fileLayout.setVisibility(View.VISIBLE);
                        }

                    }
                }, numMax);
                break;
            case 1:
                XMLY_Factory_Manager.getManager().getmDataUtil().getRadiosByCity(new XMLY_Data_Listener() {

                    @Override
                    public void onData(String type, Object object) {
                        if (type.equals("getRadiosByCity") && object != null) {
                            refresh_data((RadioList) object, pullToRefreshLayout);
                        } else {
                            pullToRefreshLayout.refreshFinish(1);
                            if (mData == null || mData.size() == 0)
                                fileLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }, code, pageNum, pageSize);
                break;
            case 2:
            case 3:
            case 4:
                // Types 2, 3 and 4 share getRadios and are told apart by its first argument, nType
                // - 1. So type 2 sends 1, and type 4 sends 3.
                XMLY_Factory_Manager.getManager().getmDataUtil().getRadios(new XMLY_Data_Listener() {

                    @Override
                    public void onData(String type, Object object) {
                        if (type.equals("getRadios") && object != null) {
                            refresh_data((RadioList) object, pullToRefreshLayout);
                        } else {
                            pullToRefreshLayout.refreshFinish(1);
                            if (mData == null || mData.size() == 0)
                                fileLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }, nType - 1, code, pageNum, pageSize);
                break;
            default:

                break;
        }
    }

    /**
     * Replaces radioList and mData with the reply and hands mData to the adapter even when it is
     * empty, so an empty reply clears the rows. refreshFinish gets 0 when rows arrived and 1 when
     * none did.
     */
    private void refresh_data(RadioList newList, final PullToRefreshLayout pullToRefreshLayout) {
        radioList = newList;
        mData = radioList.getRadios();
        if (mData.size() == 0) {
            fileLayout.setVisibility(View.VISIBLE);
            mAdapter.setItem(mData);
            mAdapter.notifyDataSetChanged();
            pullToRefreshLayout.refreshFinish(1);
        } else {
            fileLayout.setVisibility(View.GONE);
            mAdapter.setItem(mData);
            mAdapter.notifyDataSetChanged();
            pullToRefreshLayout.refreshFinish(0);
        }
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // pageNum is raised before the request is sent, and each failure branch below takes it
        // back.
        pageNum++;
        switch (nType) {
            case 0:
                // For type 0, load more passes pageNum as its only number, where refresh passes
                // numMax.
                XMLY_Factory_Manager.getManager().getmDataUtil().getRankRadios(new XMLY_Data_Listener() {

                    @Override
                    public void onData(String type, Object object) {

                        if (type.equals("getRankRadios") && object != null) {
                            loadmove_data((RadioList) object, pullToRefreshLayout);

                        } else {
                            // Undoes the increment. After page 1, a failed request for page 2
                            // returns pageNum to 1, and the next pull asks for page 2 again.
                            pageNum--;
                            pullToRefreshLayout.loadmoreFinish(1);
                            if (mData == null || mData.size() == 0)
                                fileLayout.setVisibility(View.VISIBLE);
                        }

                    }
                }, pageNum);
                break;
            case 1:
                XMLY_Factory_Manager.getManager().getmDataUtil().getRadiosByCity(new XMLY_Data_Listener() {

                    @Override
                    public void onData(String type, Object object) {
                        if (type.equals("getRadiosByCity") && object != null) {
                            loadmove_data((RadioList) object, pullToRefreshLayout);

                        } else {
                            pageNum--;
                            pullToRefreshLayout.loadmoreFinish(1);
                            if (mData == null || mData.size() == 0)
                                fileLayout.setVisibility(View.VISIBLE);
                        }

                    }
                }, code, pageNum, pageSize);
                break;
            case 2:
            case 3:
            case 4:
                XMLY_Factory_Manager.getManager().getmDataUtil().getRadios(new XMLY_Data_Listener() {

                    @Override
                    public void onData(String type, Object object) {

                        if (type.equals("getRadios") && object != null) {
                            loadmove_data((RadioList) object, pullToRefreshLayout);
                        } else {
                            pageNum--;
                            pullToRefreshLayout.loadmoreFinish(1);

                            if (mData == null || mData.size() == 0)
                                fileLayout.setVisibility(View.VISIBLE);
                        }

                    }
                }, nType - 1, code, pageNum, pageSize);
                break;
            default:

                break;
        }
    }

    /**
     * Appends the new page to mData before checking its size. An empty page adds nothing, lowers
     * pageNum and reports 1 without touching the adapter. A non-empty page updates the adapter and
     * reports 0.
     */
    private void loadmove_data(RadioList newList, final PullToRefreshLayout pullToRefreshLayout) {
        radioList = newList;
        // mData keeps referring to the list taken at the last refresh and grows in place. A load
        // more before any successful refresh finds mData null here.
        mData.addAll(radioList.getRadios());
        if (radioList.getRadios().size() == 0) {
            pageNum--;
            pullToRefreshLayout.loadmoreFinish(1);

        } else {
            fileLayout.setVisibility(View.GONE);
            mAdapter.setItem(mData);
            mAdapter.notifyDataSetChanged();
            pullToRefreshLayout.loadmoreFinish(0);
        }
    }

    @Override
    public void onDataRefresh() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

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
    public void onKetItem(int key, int pos) {

        // This object was handed to the adapter as its listener in onViewCreated. Key 0 opens
        // F_XMLY_Radio_History for the station at pos, and key 1 plays that station. Other keys
        // are ignored.
        switch (key) {
            case 0:
                FragmentIntent intent = new FragmentIntent(F_XMLY_Radio_History.class);
                // The station's data id becomes radio_id in the schedule screen, which passes it
                // to every getSchedules request.
                intent.putExtra("radioId", mData.get(pos).getDataId());
                startFragment(intent);
                break;
            case 1:
                XMLY_Factory_Manager.getManager().getXmPlayerManager().playRadio(mData.get(pos));
                break;
            default:
                break;
        }
    }
}
