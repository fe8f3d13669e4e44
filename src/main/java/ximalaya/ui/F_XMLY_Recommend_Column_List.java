/*
 * Shows a paged list of recommended columns grouped under their release dates, and opens a
 * column's detail page when one is tapped. onRefresh and onLoadMore fetch pages of columns into
 * mList: the first replaces it and the second appends to it. Both then call initData, which
 * rebuilds the grouped mData from all of mList and hands it to the adapter. pageNum is the shared
 * paging state: a refresh resets it to 1, and a load-more advances it and steps it back on
 * failure. The refresh layout is told the outcome through refreshFinish and loadmoreFinish, with 0
 * on success and 1 otherwise.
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
import android.widget.TextView;

import com.lanraria.Weather.VeDate;
import com.ximalaya.ting.android.opensdk.model.column.Column;
import com.ximalaya.ting.android.opensdk.model.column.ColumnList;

import ea.base.EAFragment;
import ea.base.FragmentIntent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jaldato.PullToRefreshLayout;
import jaldato.PullableListView;

import lanraria.hear.R;

import ximalaya.XMLY_Data_Listener;
import ximalaya.XMLY_Factory_Manager;
import ximalaya.adapter.XMLY_Recommend_Column_List_Item_Adapter;
import ximalaya.entity.XMLY_Recommend_Column_Item;
import ximalaya.listener.XMLY_Listener_Key;

public class F_XMLY_Recommend_Column_List extends EAFragment implements PullToRefreshLayout.OnRefreshListener {

    private PullToRefreshLayout ptrl;
    private ImageView iv_back;
    private LinearLayout fileLayout = null;
    private PullableListView listView;
    private XMLY_Recommend_Column_List_Item_Adapter adapter = null;
    /**
     * Grouped rows derived from mList; initData rebuilds this list as a whole, so it is never
     * edited on its own.
     */
    private List<XMLY_Recommend_Column_Item> mData = new ArrayList<XMLY_Recommend_Column_Item>();
    /**
     * Page last requested; after each completed load it equals the number of pages merged into
     * mList.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Every column fetched since the last refresh, in arrival order; mData is regrouped from this
     * list.
     */
    private List<Column> mList=new ArrayList<Column>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xmly_recommend_column_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView txt_name = (TextView) view.findViewById(R.id.title);
        txt_name.setText("精品听单");
        iv_back = (ImageView) view.findViewById(R.id.left_icon);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setImageResource(R.drawable.search_back_bg_selector);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refreshlayout));
        ptrl.setOnRefreshListener(this);
        fileLayout = (LinearLayout) view.findViewById(R.id.fail);
        listView = (PullableListView) view.findViewById(R.id.poilist);
        adapter = new XMLY_Recommend_Column_List_Item_Adapter(getEAActivity());
        // key is the index of a date group in mData and pos is the index of a column inside that
        // group, so both refer to the list last given to the adapter.
        adapter.setListener_key(new XMLY_Listener_Key() {
            @Override
            public void onKetItem(int key, int pos) {
                Column column=mData.get(key).columns.get(pos);
                FragmentIntent fragmentIntent = new FragmentIntent(F_XMLY_Recommend_Column_Detail.class);
                // Uses the same five extras as the column tap on the recommend main page, so the
                // detail page gets the same data from either entry point.
                fragmentIntent.putExtra("ComlumID", column.getColumnId());
                fragmentIntent.putExtra("ComlumTitle", column.getColumnTitle());
                fragmentIntent.putExtra("ComlumSubTitle", column.getColumnSubTitle());
                fragmentIntent.putExtra("ComlumFootNote", column.getColumnFootNote());
                fragmentIntent.putExtra("ComlumContentType", column.getColumnContentType());
                startFragment(fragmentIntent);
            }
        });
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // Asks the refresh layout to refresh on its own, with this fragment registered above as
        // its listener, so the first page is requested without a pull gesture.
        ptrl.autoRefresh();
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // A refresh always restarts from page 1 and drops whatever load-more pages were merged
        // before.
        pageNum = 1;
        XMLY_Factory_Manager.getManager().getmDataUtil().getColumnList(new XMLY_Data_Listener() {
            @Override
            public void onData(String type, Object object) {
                // A reply of another type or a null result counts as a failure.
                if (type.equals("getColumnList") && object != null) {
                    ColumnList columnList = (ColumnList) object;
                    // Cleared only once new data is in hand, so a failed refresh keeps the old
                    // rows on screen.
                    mList.clear();
                    mList.addAll(columnList.getColumns());
                    fileLayout.setVisibility(View.GONE);
                    pullToRefreshLayout.refreshFinish(0);
                    initData();
                } else {
                    // The failure panel appears only when nothing has been shown yet; with rows
                    // already present, a failed refresh just ends with code 1.
                    if (mData.size() == 0)
                        fileLayout.setVisibility(View.VISIBLE);

                    pullToRefreshLayout.refreshFinish(1);
                }

            }
        }, pageNum, pageSize);
    }

    // Groups the columns by release date, newest date first
    public void initData() {
        // Starts from empty each time and recomputes every group from the whole of mList, so
        // repeated calls after more pages never duplicate rows.
        mData.clear();
        HashMap<String, List<Column>> map = new HashMap<String, List<Column>>();
        for (int i = 0; i < mList.size(); i++) {
            // Columns whose release times give the same getTime2 string share one bucket. For
            // example, if columns A, B and C are in mList and A and C map to k1 while B maps to
            // k2, the result is k1 → [A, C] and k2 → [B].
            List<Column> values = map.get(VeDate.getTime2(mList.get(i).getReleasedAt()));
            if (values == null) {
                values = new ArrayList<Column>();
                map.put(VeDate.getTime2(mList.get(i).getReleasedAt()), values);
            }
            values.add(mList.get(i));
        }
        Iterator<Map.Entry<String, List<Column>>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, List<Column>> entry = iter.next();
            List<Column> val = entry.getValue();
            XMLY_Recommend_Column_Item model_Accept = new XMLY_Recommend_Column_Item();
            // The header time fields come from the first column in each bucket, which is the
            // earliest one in mList order with that key.
            model_Accept.timeLong=val.get(0).getReleasedAt();
            model_Accept.columns = val;
            model_Accept.sort = VeDate.getTime2(val.get(0).getReleasedAt());
            model_Accept.time = VeDate.getTime(val.get(0).getReleasedAt());
            mData.add(model_Accept);
        }
        // HashMap iteration order is unspecified, so this sort alone sets the row order. The
        // arguments are swapped in compareTo, which gives descending string order of the sort
        // keys: k2 comes before k1 if k2 compares greater.
        Collections.sort(mData, new Comparator<XMLY_Recommend_Column_Item>() {
            public int compare(XMLY_Recommend_Column_Item arg0, XMLY_Recommend_Column_Item arg1) {
                return arg1.sort.compareTo(arg0.sort);
            }
        });

        adapter.setItems(mData);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Advanced before the request so the callback merges the next page; the failure branch
        // undoes the increment so a later load-more asks for the same page again.
        pageNum = pageNum + 1;
        XMLY_Factory_Manager.getManager().getmDataUtil().getColumnList(new XMLY_Data_Listener() {
            @Override
            public void onData(String type, Object object) {
                if (type.equals("getColumnList") && object != null) {
                    ColumnList columnList = (ColumnList) object;
                    // Appends to mList, and initData then regroups all pages together, so a date
                    // split across two pages ends up in one group.
                    mList.addAll(columnList.getColumns());
                    pullToRefreshLayout.loadmoreFinish(0);
                    initData();
                } else {
                    pageNum = pageNum - 1;

                    pullToRefreshLayout.loadmoreFinish(1);
                }
            }
        }, pageNum, pageSize);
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
        // The back key closes this page and is reported as handled, so the event goes no further.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();

            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

}
