/*
 * Shows the current play queue in a draggable list, along with the stored play mode and the song
 * count. Songs passed through setSongs fill the list when the view is created. After that, each
 * "player.REFRESH" broadcast replaces them with PlayerController's queue and refreshes the count
 * and the adapter. The adapter reports item clicks back through onItemClick, which removes that
 * position from the player queue. The clear button forwards code 1 to the ViewListener set with
 * setListance.
 */
package ea.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

import data.SharedPre.SharedPreferencesUtil;

import ea.RecyclerViewAdpter.RAdapterNowPlayingSong;
import ea.dialog.linstener.DialogListLinstener;
import ea.listen.ViewListener;
import ea.utils.Themes;

import java.util.ArrayList;

import music.PlayerController;
import music.instances.Song;

import lanraria.hear.R;

import ui.BackgroundDecoration;
import ui.DividerDecoration;

public class D_Songlist extends DialogFragment implements DialogListLinstener{
    /**
     * The songs shown by the adapter. It may be null at view creation, in which case the count is
     * 0 and the clear button is hidden.
     */
    public ArrayList<Song> songList;
    RecyclerView songRecyclerView;
    TextView close, tv_close;
    TextView tv_playtype, tv_playtype_num;
    ImageView iv_popwindow_playtype;
    SoundList_Listener soundList_listener = null;
    private RAdapterNowPlayingSong adapter;
    private String mType = "";
    private ViewListener mListaner = null;
    public void setListance(ViewListener listance){
        mListaner = listance;
    }

    public void setType(String name){
        mType = name;
    }
    public void setSongs(ArrayList<Song> songs){
        songList = songs;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
        // Registered against the activity here and unregistered in onDestroy. The receiver updates
        // views and the adapter, so those must exist when a broadcast arrives.
        soundList_listener = new SoundList_Listener();
        IntentFilter inif1 = new IntentFilter("player.REFRESH");
        // The priority only orders this receiver among receivers of an ordered broadcast. Normal
        // broadcasts ignore it.
        inif1.setPriority(900);
        getActivity().registerReceiver(soundList_listener, inif1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.player_pop_menu,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        songRecyclerView = (RecyclerView)view.findViewById(R.id.list);
        tv_close = (TextView)view.findViewById(R.id.tv_close);
        close = (TextView)view.findViewById(R.id.canel);
        tv_playtype = (TextView)view.findViewById(R.id.tv_playtype);
        tv_playtype_num = (TextView)view.findViewById(R.id.tv_playtype_num);
        iv_popwindow_playtype = (ImageView)view.findViewById(R.id.iv_popwindow_playtype);

        // A null list counts as zero here, matching the check further down that hides the clear
        // button.
        tv_playtype_num.setText("(" + (songList == null ? 0 : songList.size()) + "首)");
        int type;
        String tvName = "";
        // The play mode comes from shared preferences, not from the player.
        type = new SharedPreferencesUtil(getActivity()).getMusicPlayType();
        // Values 0, 1 and 2 select the list-cycle, single-song-cycle and random icons with their
        // labels. Any other value leaves the label empty and the icon as laid out.
        switch (type){
            case 1:
                iv_popwindow_playtype.setImageResource(R.drawable.music_playtype_singlemusic_cycle_btn);
                tvName = "单曲循环";
                break;
            case 0:
                iv_popwindow_playtype.setImageResource(R.drawable.music_playtype_playlist_cycle_btn);
                tvName = "列表循环";
                break;
            case 2:
                iv_popwindow_playtype.setImageResource(R.drawable.music_playtype_random_btn);
                tvName = "随机播放";
                break;
        }
        tv_playtype.setText(tvName);

        // Passing this dialog as the listener routes the adapter's item clicks to onItemClick.
        adapter = new RAdapterNowPlayingSong(getActivity(),this);
        adapter.setSongs(songList);
        final RecyclerViewDragDropManager dragDropManager = new RecyclerViewDragDropManager();

        // The recycler view receives the wrapped adapter so the drag-drop manager can handle item
        // moves. The inner adapter still holds the songs and is the one the receiver updates.
        final RecyclerView.Adapter wrappedAdapter = dragDropManager.createWrappedAdapter(adapter);

        songRecyclerView.setAdapter(wrappedAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        songRecyclerView.setLayoutManager(linearLayoutManager);
        // Attached after the adapter and layout manager are in place, which is the usual order for
        // this drag-drop library.
        dragDropManager.attachRecyclerView(songRecyclerView);
        songRecyclerView.addItemDecoration(new BackgroundDecoration(Themes.getBackgroundElevated()));
        songRecyclerView.addItemDecoration(new DividerDecoration(getActivity()).disableExtraPadding());

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards code 1 without dismissing. mListaner must have been set through
                // setListance before this click.
                mListaner.OnClick(1,null);
            }
        });
        if(songList == null || songList.size() ==0){
            close.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(int position) {
    	// Changes only the player's queue. This dialog's list takes up the new queue when a
    	// refresh broadcast arrives.
    	PlayerController.removeQueue(position);
    }

    @Override
    public void onEditText(String edit) {
    }

    @Override
    public void onSeekBar(int bar) {
    }

    @Override
    public void onClickButton(int... id) {

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, using the same activity the receiver was registered
        // on in onCreate.
        getActivity().unregisterReceiver(soundList_listener);
        super.onDestroy();
    }

    public class SoundList_Listener extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("player.REFRESH")){
                // The player's queue replaces whatever list setSongs supplied. The adapter then
                // receives that same list and redraws it.
                songList = PlayerController.getQueue();
                tv_playtype_num.setText("(" + songList.size() + "首)");
                adapter.setSongs(songList);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
