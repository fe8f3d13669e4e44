/*
 * Lists the albums related to one album, given as an id with an optional title, and opens an
 * album's detail page on tap. The arguments come from getArguments or, failing that, from the
 * fragment intent's extras. onUserActive starts a refresh the first time the page becomes active,
 * and again while nothing is loaded. onRefresh requests the related albums, stores the reply in
 * mData and posts a message to UIHandler, which updates the list and ends the refresh on the
 * thread that created it.
 */
package ximalaya.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.RelativeAlbums;

import ea.base.EAFragment;
import ea.base.FragmentIntent;

import jaldato.PullToRefreshLayout;
import jaldato.PullableListView;

import lanraria.hear.R;

import ximalaya.XMLY_Data_Listener;
import ximalaya.XMLY_Factory_Manager;
import ximalaya.adapter.XMLY_List_Album_Detail_Adapter;

public class F_XMLY_Relative extends EAFragment implements PullToRefreshLayout.OnRefreshListener {
    private PullToRefreshLayout ptrl;
    private RelativeLayout ly_re;
    private PullableListView listView;
    private XMLY_List_Album_Detail_Adapter mAdapter = null;
    private ImageView iv_back;
    private LinearLayout fileLayout = null;
    /**
     * Makes the first onUserActive load data even when mData is already set.
     */
    private boolean isFirstIn = true;
    private TextView tv_title;
    private String title = null;
    /**
     * Read from the albumID extra and sent to the request as a decimal string.
     */
    private long malbumId = 0L;
    private RelativeAlbums mData = null;
    private UIHandler mUIHandler = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        iv_back = (ImageView) view.findViewById(R.id.left_icon);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setImageResource(R.drawable.search_back_bg_selector);

        tv_title = (TextView) view.findViewById(R.id.title);
        tv_title.setText("专辑");
        ly_re = (RelativeLayout) view.findViewById(R.id.title_layout);
        ly_re.setVisibility(View.VISIBLE);
        ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refreshlayout));
        ptrl.setOnRefreshListener(this);
        fileLayout = (LinearLayout) view.findViewById(R.id.fail);

        listView = (PullableListView) view.findViewById(R.id.poilist);
        mAdapter = new XMLY_List_Album_Detail_Adapter(getEAActivity());
        listView.setAdapter(mAdapter);

        // Created during the view lifecycle, so its messages are handled on that thread's looper.
        mUIHandler = new UIHandler();
        Bundle bundle = getArguments();
        // Arguments take priority; the fragment intent's extras are used when the arguments are
        // absent or empty.
        if (bundle == null || bundle.isEmpty()) {
            FragmentIntent fragmentIntent = getFragmentIntent();
            bundle = fragmentIntent.getExtras();
        }
        // With no extras at all, the page stops here, keeping the default title and setting no
        // item-tap or back-button handlers.
        if (bundle == null || bundle.isEmpty()) {
            return;
        }
        title = bundle.getString("titleName");
        malbumId = bundle.getLong("albumID");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same related album list that UIHandler gave to the adapter.
                Album model_Accept = (Album) mData.getRelativeAlbumList().get(position);
                FragmentIntent fragmentIntent = new FragmentIntent(F_XMLY_Album_Detail.class);
                fragmentIntent.putExtra("album", model_Accept);
                startFragment(fragmentIntent);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // An empty or missing titleName keeps the default title set above.
        if (!TextUtils.isEmpty(title))
            tv_title.setText(title);
    }

    @Override
    public void onUserActive() {
        super.onUserActive();
        // Refreshes on first entry, and on later entries only while no reply has been stored.
        if (isFirstIn || mData == null) {
            ptrl.autoRefresh();
            isFirstIn = false;
        }
    }

    @Override
    public void onUserLeave() {
        super.onUserLeave();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xmly_classification_list, container, false);
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        XMLY_Factory_Manager.getManager().getmDataUtil().getRelativeAlbums(
                new XMLY_Data_Listener() {
                    @Override
                    public void onData(String type, Object object) {
                        // The reply is stored even when it is null; the handler then treats it as
                        // empty and shows the failure panel.
                        if (type != null && type.equals("getRelativeAlbums")) {
                            mData = (RelativeAlbums) object;
                            // The refresh layout travels as msg.obj so the handler can finish the
                            // same refresh that started the request.
                            mUIHandler.sendMessage(mUIHandler.obtainMessage(0X001, pullToRefreshLayout));
                        }
                    }
                }, "" + malbumId);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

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
        // The back key closes this page and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();

            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    // Shows the loaded albums on the UI thread; msg.obj is the refresh layout to finish
    class UIHandler extends Handler {
        /**
         * Overrides dispatchMessage, so every message is handled here whatever its what value, and
         * handleMessage is bypassed.
         */
        @Override
        public void dispatchMessage(Message msg) {
            // A null reply, a null list and an empty list all end the same way: code 1 and the
            // failure panel.
            if (mData == null || mData.getRelativeAlbumList() == null || mData.getRelativeAlbumList().size() == 0) {
                ((PullToRefreshLayout) msg.obj).refreshFinish(1);
                fileLayout.setVisibility(View.VISIBLE);
            } else {
                // Calls setCarPullDown and setCarPullUp with false once data is shown; onLoadMore
                // is empty, because the whole related list comes in one reply with no paging.
                listView.setCarPullDown(false);
                listView.setCarPullUp(false);
                fileLayout.setVisibility(View.GONE);
                mAdapter.setAlbumList(mData.getRelativeAlbumList());
                mAdapter.notifyDataSetChanged();
                ((PullToRefreshLayout) msg.obj).refreshFinish(0);
            }
        }
    }
}
