/*
 * Displays the player's queue as a scrolling song list with one trailing footer row, alongside a
 * mini-player bar and a header image, and requests a ranking page from a web API whenever the user
 * becomes active. onViewCreated binds and themes the views and attaches the adapter to the queue
 * from PlayerController; update() and updateMiniplayer() later refresh the list and the bar from
 * that same controller. A scroll listener tracks the last visible position and the scroll
 * direction, so that a stop at the footer after moving toward the list end shows a toast. GetData
 * builds the request URL and shows a progress dialog, and both response callbacks dismiss that
 * dialog before reporting the result.
 */
package ea.fragment;

import volley.volleyutils.VolleyManager;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import ea.EAApplication;
import ea.utils.Themes;
import ea.viewholder.MoreViewHolder;
import ea.viewholder.NowPlayingSongViewHolder;

import java.util.ArrayList;

import music.PlayerController;
import music.instances.PageBean;
import music.instances.Song;

import org.json.JSONObject;

import lanraria.hear.R;

import ui.BackgroundDecoration;
import ui.DividerDecoration;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Acts as the click listener for the mini-player bar and its skip and play buttons; onClick
 * dispatches on the view id.
 */
public class F_MusicRankingPop extends F_BaseMusicPlayer implements View.OnClickListener{

    View miniplayer;
    ImageView imageArtwork;
    TextView textNowPlayingTitle;
    TextView textNowPlayingDetail;
    ImageButton skipButton;
    ImageButton playButton;
    RecyclerView songRecyclerView;
    LinearLayoutManager layoutManager;
    /**
     * Holds the list returned by PlayerController.getQueue(); the adapter reads this field
     * directly, so it has to be reassigned before notifyDataSetChanged, as update() does.
     */
    public ArrayList<Song> data;
    public Adapter adapter;
    ImageView image_Collap;
    RelativeLayout rl_Collap;
    DisplayImageOptions options;
    /**
     * Last visible adapter position, refreshed on every scroll callback and compared with
     * getItemCount() to tell when the footer row is on screen.
     */
    int lastVisibleItem = 0;
    /**
     * True when the most recent scroll delta was positive, meaning movement toward the list end;
     * it is cleared after the footer toast so that one stop gives only one toast.
     */
    boolean isSwap_up = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.p_music_ranking_song, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rl_Collap = (RelativeLayout) view.findViewById(R.id.rl_Collap);
        image_Collap = (ImageView) view.findViewById(R.id.image_Collap);
        // Images are cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel instead
        // of 4 for ARGB_8888), scaled exactly to the view and drawn with corners rounded by 5.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(5)).build();
        ImageLoader.getInstance().displayImage("http://img.52fuqing.com/upload/news/2015-3-21/201532112536838j6cy4.jpg", image_Collap,options);
        miniplayer = view.findViewById(R.id.miniplayer);
        miniplayer.setBackgroundColor(Themes.getBackgroundMiniplayer());
        imageArtwork = (ImageView) miniplayer.findViewById(R.id.imageArtwork);
        skipButton = (ImageButton) miniplayer.findViewById(R.id.skipButton);
        skipButton.setColorFilter(Themes.getListText());
        playButton = (ImageButton) miniplayer.findViewById(R.id.playButton);
        playButton.setColorFilter(Themes.getListText());
        textNowPlayingTitle = (TextView) miniplayer.findViewById(R.id.textNowPlayingTitle);
        textNowPlayingTitle.setTextColor(Themes.getListText());
        textNowPlayingDetail = (TextView) miniplayer.findViewById(R.id.textNowPlayingDetail);
        textNowPlayingDetail.setTextColor(Themes.getDetailText());
        miniplayer.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        playButton.setOnClickListener(this);

        songRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        // data is assigned before the adapter is attached because getItemCount reads data.size().
        data = PlayerController.getQueue();
        adapter = new Adapter();
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        songRecyclerView.setLayoutManager(layoutManager);
        songRecyclerView.addItemDecoration(new BackgroundDecoration(Themes.getBackgroundElevated()));
        songRecyclerView.addItemDecoration(new DividerDecoration(getActivity()).disableExtraPadding());
        songRecyclerView.setAdapter(adapter);
        songRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 10 songs the count is 11, so the toast appears only when scrolling
                // has stopped, the last visible position is 10 (the footer) and the last delta was
                // positive.
                if(newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount()
                        && isSwap_up){
                    isSwap_up = false;
                    Toast.makeText(getActivity(), "load more", Toast.LENGTH_SHORT).show();
                }

                Log.e("ding", "newState="+newState+ layoutManager.findLastVisibleItemPosition() +"  recyclerView.getChildCount="+recyclerView.getChildCount());
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // A delta of zero or less clears the flag, so a final scroll back toward the top
                // before stopping suppresses the toast.
                if (dy > 0){
                    isSwap_up = true;
                }else {
                    isSwap_up = false;
                }
                Log.e("ding", "dx="+dx+"   dy="+dy +" lastVisibleItem="+lastVisibleItem);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The bar opens the now-playing screen, and the two buttons forward to the controller's
        // skip and play/pause toggle.
        switch (view.getId()) {
            case R.id.miniplayer:
                startFragment(F_MusicNowPlaying.class);
                break;
            case R.id.skipButton:
                PlayerController.skip();
                break;
            case R.id.playButton:
                PlayerController.togglePlay();
                break;
        }
    }

    @Override
    public void onUserActive() {
        super.onUserActive();
        // Requests the ranking page every time the fragment becomes active.
        GetData();
    }

    @Override
    public void onUserLeave() {
        super.onUserLeave();
    }

    @Override
    public void updateMiniplayer() {

            Song nowPlaying = PlayerController.getNowPlaying();

            // Leaves the bar unchanged when nothing is playing; otherwise it falls back to the
            // default artwork when the controller has none, and shows the pause icon while playing
            // and the play icon otherwise.
            if (nowPlaying != null) {
                if(PlayerController.getArtwork() != null) {
                    imageArtwork.setImageBitmap(PlayerController.getArtwork());
                } else {
                    imageArtwork.setImageResource(R.drawable.art_default);
                }
                textNowPlayingTitle.setText(nowPlaying.songname);
                textNowPlayingDetail.setText(nowPlaying.singername);
                playButton.setImageResource(PlayerController.isPlaying() ? R.drawable.ic_pause_48dp : R.drawable.ic_play_arrow_48dp);
            }
    }

    @Override
    public void update() {
        // Re-reads the queue from the controller so that the adapter sees the current list before
        // it rebinds all rows.
        data = PlayerController.getQueue();
        adapter.notifyDataSetChanged();
    }

    /**
     * Created lazily on the first GetData call and reused afterwards; both callbacks dismiss it if
     * it is still showing.
     */
    ProgressDialog mProgressDialog;


    public void GetData() {
        // Query parameters: app id, signature, the current time in milliseconds as timestamp, item
        // id 4 and page 1.
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append("http://route.showapi.com/213-3?");
        stringBuffer.append("showapi_appid=").append("YOUR_SHOWAPI_APPID");
        stringBuffer.append("&showapi_sign=").append("YOUR_SHOWAPI_SIGN");
        stringBuffer.append("&showapi_timestamp=").append(System.currentTimeMillis());
        stringBuffer.append("&itemid=").append("4");
        stringBuffer.append("&page=").append("1");

        // With no request body, this Volley constructor issues a GET request and parses the reply
        // as a JSONObject.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(stringBuffer.toString(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (mProgressDialog != null && mProgressDialog.isShowing()){
                    mProgressDialog.dismiss();
                }
                // Stops here once the fragment is detached, since the Toast below needs the
                // activity as its context.
                if (getActivity() == null){
                    return;
                }
                // A missing code reads as -1 and takes the error branch; only 0 counts as success,
                // and in that case the pagebean object is parsed by Gson into a PageBean and shown
                // as a toast.
                int res = response.optInt("showapi_res_code", -1);
                if (res == 0){
                    JSONObject showapi_res_body = response.optJSONObject("showapi_res_body");
                    Gson gson = new Gson();
                    PageBean mPageBean = gson.fromJson(showapi_res_body.optJSONObject("pagebean").toString(), PageBean.class);
                    Toast.makeText(getActivity(), mPageBean.toString(), Toast.LENGTH_SHORT).show();

                }else {
                    // Shows the server's error text, or the built-in fallback message when the
                    // response has none.
                    String des = response.optString("showapi_res_error", "没有数据");
                    Toast.makeText(getActivity(), des, Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mProgressDialog != null && mProgressDialog.isShowing()){
                    mProgressDialog.dismiss();
                }
                if (getActivity() == null){
                    return;
                }
                // Reports the Volley error message once the dialog is closed.
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        ){
        };

        // A dialog still showing from an earlier call is dismissed, then shown again with the wait
        // message while the request runs.
        if (mProgressDialog == null){
            mProgressDialog = new ProgressDialog(getActivity());
        }
        if (mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
        mProgressDialog.setMessage("请稍后");
        mProgressDialog.show();

        // Queued on the application-wide Volley queue; Volley delivers both callbacks on the main
        // thread.
        VolleyManager.getInstance(EAApplication.self).addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Lists every queued song plus one footer row, so the count is always data.size() + 1 and
     * position data.size() is the footer.
     */
    public class Adapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view;
            RecyclerView.ViewHolder viewHolder;
            // Song rows inflate the song layout and receive this fragment; every other view type
            // gets the footer layout and MoreViewHolder.
            if(viewType == TYPE_ITEM) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.instance_song_drag, viewGroup, false);
                viewHolder = new NowPlayingSongViewHolder(view, F_MusicRankingPop.this);
            } else {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listview_footer, viewGroup, false);
                viewHolder = new MoreViewHolder(view);
            }
            return viewHolder;
        }

        public static final int TYPE_FOOTER = -1;
        public static final int TYPE_ITEM = 0;

        @Override
        public int getItemViewType(int position) {
            // Example: with 3 songs the count is 4, so position 3 is the footer and positions 0 to
            // 2 are songs.
            if(position+1 == getItemCount())
                return TYPE_FOOTER;
            return TYPE_ITEM;
        }

        @Override
        public long getItemId(int position) {
            // The footer gets id -1, and each song row uses its songid.
            if(position+1 == getItemCount())
                return -1;
            return data.get(position).songid;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

            // Footer holders need no binding; a song row is highlighted when it equals the
            // now-playing song, with primary-dark and primary swapped between light and dark
            // themes, and other rows use the normal list colours.
            if(viewHolder instanceof NowPlayingSongViewHolder) {
                NowPlayingSongViewHolder mNowPlayingSongViewHolder = (NowPlayingSongViewHolder) viewHolder;
                mNowPlayingSongViewHolder.update(data.get(i));
                if(data.get(i).equals(PlayerController.getNowPlaying())) {
                    if(Themes.isLight(getActivity())) {
                        mNowPlayingSongViewHolder.highlight(Themes.getPrimaryDark(), Themes.getPrimary());
                    } else {
                        mNowPlayingSongViewHolder.highlight(Themes.getPrimary(), Themes.getPrimaryDark());
                    }
                } else {
                    mNowPlayingSongViewHolder.highlight(Themes.getListText(), Themes.getDetailText());
                }
            }
        }

        @Override
        public int getItemCount() {
            return data.size()+1;
        }
    }
}
