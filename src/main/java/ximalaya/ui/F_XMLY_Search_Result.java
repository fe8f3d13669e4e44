package ximalaya.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ea.base.EAFragment;

import lanraria.hear.R;

/**
 * Search results page of F_XMLY_Search. It first shows the overview (F_XMLY_Search_Result_List);
 * the overview's links open the full list of albums (1) or tracks (2) in its place
 * (F_XMLY_Search_Result_Type). The key is read each time the page is shown.
 */
public class F_XMLY_Search_Result extends EAFragment {

    /**
     * Sent by the overview: 1 opens all albums found, 2 all tracks found.
     */
    public interface Search_Result_Operation {
        void Operation(int type);
    }

    long categoryID = 0l;
    String key = "";

    public void setCategoryID(long id) {
        categoryID = id;
    }

    public void setKey(String k) {
        key = k;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xmly_search_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        F_XMLY_Search_Result_List list = new F_XMLY_Search_Result_List(new Search_Result_Operation() {
            @Override
            public void Operation(int type) {
                F_XMLY_Search_Result_Type all = new F_XMLY_Search_Result_Type();
                all.setCategoryID(categoryID);
                all.setKey(key);
                // The full list loads albums for 0 and tracks for any other type.
                all.setType(type == 1 ? 0 : 1);
                getChildFragmentManager().beginTransaction().replace(R.id.search_result_view, all).commit();
            }
        });
        list.setCategoryID(categoryID);
        list.setKey(key);
        getChildFragmentManager().beginTransaction().replace(R.id.search_result_view, list).commit();
    }
}
