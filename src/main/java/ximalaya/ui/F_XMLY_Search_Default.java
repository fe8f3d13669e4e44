/*
 * Fills the default search page with two grids, one for the stored search history and one for hot
 * words from the data manager, and hands a tapped word to the Search_Input_Key callback given by
 * the search screen. History is read and shown at once in initData, while hot words arrive later
 * through a listener and are placed by initHotWord. name_history and name_word hold the words in
 * grid order, so a tap's position indexes them directly. The clear link hides the history section
 * and erases the stored history.
 */
package ximalaya.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanraria.navi.autonavi.tools.UtilTools;
import com.ximalaya.ting.android.opensdk.model.word.HotWord;
import com.ximalaya.ting.android.opensdk.model.word.HotWordList;

import data.SharedPre.SharedPreferencesUtil;

import ea.base.EAFragment;
import ea.view.NoScrollGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

import ximalaya.XMLY_Data_Listener;
import ximalaya.XMLY_Factory_Manager;
import ximalaya.adapter.XMLY_Gridview_adapter_search_item;

public class F_XMLY_Search_Default extends EAFragment implements View.OnClickListener {

    NoScrollGridView gridView_history, gridView_search;
    TextView tv_clear_history;
    LinearLayout ly_history, ly_search;
    XMLY_Gridview_adapter_search_item m_adapter_history, m_adapter_search;
    /**
     * Last hot-word reply. initHotWord reads it and is only called after it has been set.
     */
    HotWordList mData = null;

    /**
     * Arrays parallel to the adapters' contents, rebuilt whenever their grid is filled.
     */
    String[] name_history = null;
    String[] name_word = null;

    long categoryID = 0l;
    /**
     * Set only by the one-argument constructor.
     */
    F_XMLY_Search.Search_Input_Key search_input_key;

    /**
     * For the fragment manager re-creating the page. F_XMLY_Search then puts a new one with the
     * callback in its place.
     */
    public F_XMLY_Search_Default() {
    }

    public F_XMLY_Search_Default(F_XMLY_Search.Search_Input_Key sk) {
        search_input_key = sk;
    }

    public void setCategoryID(long id) {
        categoryID = id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xmly_search_default, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        ly_history = (LinearLayout) view.findViewById(R.id.ly_history);
        // The history section starts hidden and is shown only once the stored history decodes.
        ly_history.setVisibility(View.GONE);
        ly_search = (LinearLayout) view.findViewById(R.id.ly_search_item);
        tv_clear_history = (TextView) view.findViewById(R.id.clear_history);
        tv_clear_history.setOnClickListener(this);
        gridView_history = (NoScrollGridView) view.findViewById(R.id.grid_history);
        gridView_search = (NoScrollGridView) view.findViewById(R.id.grid_search);

        m_adapter_history = new XMLY_Gridview_adapter_search_item(getEAActivity());
        m_adapter_search = new XMLY_Gridview_adapter_search_item(getEAActivity());
        gridView_history.setAdapter(m_adapter_history);
        gridView_search.setAdapter(m_adapter_search);

        // Data is loaded only after both adapters are attached, because initData and initHotWord
        // write into them.
        initData();

        gridView_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search_input_key.key(name_history[position]);
            }
        });

        gridView_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search_input_key.key(name_word[position]);
            }
        });
    }

    /**
     * Reads history in the format that F_XMLY_Search's toSearch_History stores, newest first. Any
     * decoded list, even an empty one, reveals the section; a missing string or a decoding error
     * leaves it hidden.
     */
    public void initData() {
        String common_addpoi = new SharedPreferencesUtil(getEAActivity()).getXMLY_SearchHistory();
        List<String> history = new ArrayList<>();
        if (common_addpoi != null) {
            try {
                history = UtilTools.String2SceneList(common_addpoi);
                if (history != null) {
                    name_history = new String[history.size()];
                    for (int i = 0; i < history.size(); i++) {
                        name_history[i] = history.get(i);
                    }
                    m_adapter_history.setText(name_history);
                    ly_history.setVisibility(View.VISIBLE);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Hot words are requested each time the view is created. Replies with another tag or with
        // no data are ignored, which leaves the hot-word grid empty.
        XMLY_Factory_Manager.getManager().getmDataUtil().getHotWords(new XMLY_Data_Listener() {
            @Override
            public void onData(String tag, Object data) {
                if (tag.equals("getHotWords")) {
                    if (data != null) {
                        mData = (HotWordList) data;
                        initHotWord();
                    }
                }
            }
        }, 20);
    }

    /**
     * Copies each hot word's search word in list order, so grid position 0 maps to name_word[0]. A
     * null list leaves the grid unchanged.
     */
    public void initHotWord() {
        List<HotWord> hotWord = mData.getHotWordList();
        if (hotWord != null) {
            name_word = new String[hotWord.size()];
            for (int i = 0; i < hotWord.size(); i++) {
                name_word[i] = hotWord.get(i).getSearchword();
            }
            m_adapter_search.setText(name_word);
            m_adapter_search.notifyDataSetChanged();
        }
    }

    @Override
    public void onUserLeave() {
        super.onUserLeave();
    }

    @Override
    public void onUserActive() {
        super.onUserActive();
    }

    /**
     * Hides the history section and stores null in place of the history string.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_history:
                ly_history.setVisibility(View.GONE);
                SharedPreferencesUtil spu = new SharedPreferencesUtil(getEAActivity());
                spu.setXMLY_SearchHistory(null);
                break;
        }
    }

}
