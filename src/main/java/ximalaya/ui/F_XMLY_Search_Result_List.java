/*
 * Shows the summary of search results. When the view is created it sends two independent requests,
 * one for searched albums and one for searched tracks, both for key and categoryID. Each reply
 * reveals its own section, fills its adapter and labels the total count. The "all" labels ask the
 * parent through Search_Result_Operation for a fuller list, passing 1 for albums and 2 for tracks.
 * A tapped album opens the album detail page with the album and the reply's category ID, and a
 * tapped track loads the whole returned track list into the player from that position and plays
 * it. Both replies share the progress view, the error text and data_exit. setKey has to be called
 * before the view is created, since initData reads key there.
 */
package ximalaya.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;

import ea.base.EAFragment;
import ea.base.FragmentIntent;
import ea.view.NoScrollListView;

import lanraria.hear.R;

import ximalaya.XMLY_Data_Listener;
import ximalaya.XMLY_Factory_Manager;
import ximalaya.adapter.XMLY_List_Album_Detail_Adapter;
import ximalaya.adapter.XMLY_List_Track_Detail_Adapter;

public class F_XMLY_Search_Result_List extends EAFragment {

    NoScrollListView gridView_album, gridView_track;
    LinearLayout ly_album, ly_track, progress;
    TextView error_text = null;
    TextView tv_album, tv_track;
    /**
     * Empty until setKey is called; initData sends whatever it holds when the view is created.
     */
    String key = "";
    SearchAlbumList searchAlbumList = null;
    SearchTrackList searchTrackList = null;
    XMLY_List_Album_Detail_Adapter album_detail_adapter = null;
    XMLY_List_Track_Detail_Adapter track_detail_adapter = null;
    /**
     * Shared by both replies. Each reply with results sets it true, and each empty, null or
     * mistagged reply sets it false after calling showError.
     */
    boolean data_exit = true;
    F_XMLY_Search_Result.Search_Result_Operation search_result_operation;
    long categoryID = 0l;

    /**
     * For the fragment manager re-creating the page. F_XMLY_Search_Result then puts a new one
     * with the callback in its place.
     */
    public F_XMLY_Search_Result_List() {
    }

    /**
     * Set only here; the no-argument constructor leaves it null.
     */
    public F_XMLY_Search_Result_List(F_XMLY_Search_Result.Search_Result_Operation sr) {
        search_result_operation = sr;
    }

    public void setCategoryID(long id) {
        categoryID = id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xmly_search_result_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        error_text = (TextView) view.findViewById(R.id.error);
        ly_album = (LinearLayout) view.findViewById(R.id.ly_album);
        ly_track = (LinearLayout) view.findViewById(R.id.ly_track);
        // Both sections and the error text stay hidden until a reply arrives; only the progress
        // view is left as laid out.
        ly_album.setVisibility(View.GONE);
        ly_track.setVisibility(View.GONE);
        error_text.setVisibility(View.GONE);

        gridView_album = (NoScrollListView) view.findViewById(R.id.grid_album);
        gridView_track = (NoScrollListView) view.findViewById(R.id.grid_track);

        album_detail_adapter = new XMLY_List_Album_Detail_Adapter(getEAActivity());
        gridView_album.setAdapter(album_detail_adapter);

        track_detail_adapter = new XMLY_List_Track_Detail_Adapter(getEAActivity());
        gridView_track.setAdapter(track_detail_adapter);


        tv_album = (TextView) view.findViewById(R.id.open_album);
        tv_track = (TextView) view.findViewById(R.id.open_track);
        progress = (LinearLayout) view.findViewById(R.id.progress);
        // initData runs only after every view and adapter is found, because its listeners write to
        // them.
        initData();
        initOnClick();
    }

    public void initOnClick() {
        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_result_operation.Operation(1);
            }
        });
        tv_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_result_operation.Operation(2);
            }
        });

        gridView_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragmentIntent intent = new FragmentIntent(F_XMLY_Album_Detail.class);
                // The position indexes searchAlbumList directly, which holds the same albums given
                // to the adapter.
                intent.putExtra("album", (Parcelable) searchAlbumList.getAlbums().get(position));
                intent.putExtra("categoryID",searchAlbumList.getCategoryId());
                startFragment(intent);
            }
        });

        gridView_track.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The player gets every returned track, with the tapped position as the start
                // index.
                XMLY_Factory_Manager.getManager().getXmPlayerManager().setPlayList(searchTrackList.getTracks(), position);
                XMLY_Factory_Manager.getManager().getXmPlayerManager().play();
            }
        });
    }

    public void setKey(String k) {
        key = k;
    }

    /**
     * Acts only if data_exit is already false when called, and callers clear the flag only
     * afterwards. Example: albums come back empty first, so this does nothing and the progress
     * stays. If tracks then come back empty, the error shows; if tracks have results instead, the
     * flag returns to true and the track section shows.
     */
    public void showError() {
        if (!data_exit) {
            progress.setVisibility(View.GONE);
            error_text.setVisibility(View.VISIBLE);
        }
    }

    public void initData() {
        XMLY_Factory_Manager.getManager().getmDataUtil().getSearchedAlbums(new XMLY_Data_Listener() {
            @Override
            public void onData(String tag, Object data) {
                if (tag.equals("getSearchedAlbums")) {
                    if (data != null) {
                        searchAlbumList = (SearchAlbumList) data;

                        // An empty list counts as a failed reply, so the album section stays
                        // hidden.
                        if (searchAlbumList.getAlbums().size() == 0) {
                            showError();
                            data_exit = false;
                            return;
                        } else {
                            data_exit = true;
                        }

                        progress.setVisibility(View.GONE);
                        ly_album.setVisibility(View.VISIBLE);

                        album_detail_adapter.setAlbumList(searchAlbumList.getAlbums());
                        album_detail_adapter.notifyDataSetChanged();
                        // The label shows the total count from the reply, not only the items
                        // listed.
                        tv_album.setText("全部共" + searchAlbumList.getTotalCount() + "个结果");
                    } else {
                        showError();
                        data_exit = false;
                        return;
                    }
                } else {
                    showError();
                    data_exit = false;
                    return;
                }
            }
        }, key, categoryID, 1, 3);

        XMLY_Factory_Manager.getManager().getmDataUtil().getSearchedTracks(new XMLY_Data_Listener() {
            @Override
            public void onData(String tag, Object data) {
                if (tag.equals("getSearchedTracks")) {
                    if (data != null) {
                        searchTrackList = (SearchTrackList) data;
                        if (searchTrackList.getTracks().size() == 0) {
                            showError();
                            data_exit = false;
                            return;
                        } else {
                            data_exit = true;
                        }

                        // The progress view hides as soon as either section has results.
                        progress.setVisibility(View.GONE);
                        ly_track.setVisibility(View.VISIBLE);

                        track_detail_adapter.setAlbumList(searchTrackList.getTracks());

                        track_detail_adapter.notifyDataSetChanged();
                        tv_track.setText("全部共" + searchTrackList.getTotalCount() + "个结果");
                    } else {
                        showError();
                        data_exit = false;
                        return;
                    }
                } else {
                    showError();
                    data_exit = false;
                    return;
                }
            }
        }, key, categoryID, 1, 3);
    }

}
