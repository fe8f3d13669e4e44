/*
 * Builds the suggestion list shown while the user types. resetData requests suggestions for the
 * current text, and initSuggestWordsData flattens each matching reply into items, album matches
 * first and keyword matches after, which feeds the list adapter. A tapped album is fetched by its
 * ID and opened in the album detail page. A tapped keyword goes back through the Search_Input_Key
 * callback, so the search screen fills the field and searches. The click handler indexes the same
 * items list the adapter was given, so positions line up.
 */
package ximalaya.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.word.AlbumResult;
import com.ximalaya.ting.android.opensdk.model.word.QueryResult;
import com.ximalaya.ting.android.opensdk.model.word.SuggestWords;

import ea.base.EAFragment;
import ea.base.FragmentIntent;
import ea.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

import ximalaya.XMLY_Data_Listener;
import ximalaya.XMLY_Factory_Manager;
import ximalaya.adapter.XMLY_List_Input_Adapter;
import ximalaya.entity.XMLY_Input_Item;

public class F_XMLY_Search_Input_Result extends EAFragment {

    XMLY_List_Input_Adapter mAdapter;
    SuggestWords mData;
    /**
     * Null until the first suggestion reply arrives; each reply rebuilds it rather than appending.
     */
    List<XMLY_Input_Item> items = null;
    NoScrollListView album_list;
    long categoryID = 0l;
    F_XMLY_Search.Search_Input_Key search_input_key;

    /**
     * For the fragment manager re-creating the page. F_XMLY_Search then puts its start page in
     * its place.
     */
    public F_XMLY_Search_Input_Result() {
    }

    public F_XMLY_Search_Input_Result(F_XMLY_Search.Search_Input_Key sk) {
        search_input_key = sk;
    }

    public void setCategoryID(long id) {
        categoryID = id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xmly_search_input_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        album_list = (NoScrollListView) view.findViewById(R.id.album_list);
        mAdapter = new XMLY_List_Input_Adapter(getEAActivity());
        album_list.setAdapter(mAdapter);

        album_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                XMLY_Input_Item in = items.get(position);
                // An item carries either an album or a query result, never both, since
                // initSuggestWordsData sets one field per item.
                if (in.album != null) {
                    getAlbum(in);
                } else {
                    search_input_key.key(in.queryResult.getKeyword());
                }
            }
        });
    }

    /**
     * The batch request takes the album ID as a string; for example, ID 42 becomes "42". Only the
     * first album of a non-empty reply is opened, and a null or empty reply does nothing.
     */
    public void getAlbum(XMLY_Input_Item in) {
        XMLY_Factory_Manager.getManager().getmDataUtil().getBatch(new XMLY_Data_Listener() {
            @Override
            public void onData(String tag, Object data) {
                if (tag.equals("getBatch")) {
                    if (data != null) {
                        BatchAlbumList aa = (BatchAlbumList) data;
                        if (aa.getAlbums() != null && aa.getAlbums().size() != 0) {
                            FragmentIntent intent = new FragmentIntent(F_XMLY_Album_Detail.class);
                            intent.putExtra("album", (Parcelable) aa.getAlbums().get(0));
                            startFragment(intent);
                        }
                    }
                }
            }
        }, in.album.getAlbumId() + "");
    }

    public void initSuggestWordsData() {
        items = new ArrayList<>();
        // The total counts decide whether each list is added. For example, 2 albums and 3 keywords
        // give positions 0 and 1 to albums and positions 2 to 4 to keywords.
        if (mData.getAlbumTotalCount() > 0) {
            List<AlbumResult> albumResultList = mData.getAlbumList();
            for (int i = 0; i < albumResultList.size(); i++) {
                XMLY_Input_Item in = new XMLY_Input_Item();
                in.album = albumResultList.get(i);
                items.add(in);
            }
        }
        if (mData.getKeywordTotalCount() > 0) {
            List<QueryResult> queryResultList = mData.getKeyWordList();
            for (int i = 0; i < queryResultList.size(); i++) {
                XMLY_Input_Item in = new XMLY_Input_Item();
                in.queryResult = queryResultList.get(i);
                items.add(in);
            }
        }

        mAdapter.setData(items);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Each call sends a new request. Every reply with the tag checked below replaces the list, so
     * the list follows reply order rather than call order.
     */
    public void resetData(String key) {
        XMLY_Factory_Manager.getManager().getmDataUtil().getSuggestWord(new XMLY_Data_Listener() {
            @Override
            public void onData(String tag, Object data) {
                if (tag.equals("getSuggestWord")) {
                    mData = (SuggestWords) data;
                    initSuggestWordsData();
                }
            }
        }, key);
    }

}
