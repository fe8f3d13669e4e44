/*
 * Shows one column's detail: the title and subtitle come from the fragment intent, and the column
 * is fetched by its ID. The answer fills either the album list (content type 1) or the track list
 * (content type 2) and hides the other. Album taps open album detail, and track taps hand the
 * whole track list to the player. The fragment registers for play status in onViewCreated and
 * unregisters in finish, using that status to mark the playing track.
 */
package ximalaya.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.column.ColumnDetail;
import com.ximalaya.ting.android.opensdk.model.column.ColumnDetailAlbum;
import com.ximalaya.ting.android.opensdk.model.column.ColumnDetailTrack;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;

import ea.base.EAFragment;
import ea.base.FragmentIntent;
import ea.view.NoScrollListView;

import lanraria.hear.R;

import ximalaya.XMLY_Data_Listener;
import ximalaya.XMLY_Factory_Manager;
import ximalaya.adapter.XMLY_List_Album_Detail_Adapter;
import ximalaya.adapter.XMLY_List_Track_Detail_Adapter;
import ximalaya.utils.PlayStatusListener;

public class F_XMLY_Recommend_Column_Detail extends EAFragment implements PlayStatusListener{
	ImageView iv_back;
	XMLY_List_Album_Detail_Adapter album_detail_adapter=null;
	XMLY_List_Track_Detail_Adapter track_detail_adapter=null;
	NoScrollListView listView_album,listView_track;
    TextView name,detail;
    String ComlumnTitle,ComumnSubTitle,ComlumFootNote;
    long Comlumn=0;
    int ComlumContentType;
    /**
     * Fetched column, null until the answer arrives; the click listeners and onPlayStatus cast it
     * according to its content type.
     */
    ColumnDetail list=null;
    private ScrollView scrollView;
    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
    	
		   TextView titleview = (TextView) view.findViewById(R.id.title);
		   titleview.setText("听单详情");
		   // The shared title bar's left icon is turned into a visible back button that simply
		   // finishes.
		   iv_back=(ImageView)view.findViewById(R.id.left_icon);
		   iv_back.setVisibility(View.VISIBLE);
		   iv_back.setImageResource(R.drawable.search_back_bg_selector);
		   iv_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				  finish();
			}
			   
		   });
		  
		   name=(TextView)view.findViewById(R.id.name);
		   detail=(TextView)view.findViewById(R.id.detail);
		   listView_album=(NoScrollListView)view.findViewById(R.id.list_album);
		   listView_track=(NoScrollListView)view.findViewById(R.id.list_track);
		   album_detail_adapter=new XMLY_List_Album_Detail_Adapter(getEAActivity());
		   listView_album.setAdapter(album_detail_adapter);
		   track_detail_adapter=new XMLY_List_Track_Detail_Adapter(getEAActivity());
		   listView_track.setAdapter(track_detail_adapter);
		   scrollView=(ScrollView)view.findViewById(R.id.scrollView);
		   listView_album.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				FragmentIntent intent=new FragmentIntent(F_XMLY_Album_Detail.class);
				// The album is passed both whole and as its ID and title.
				intent.putExtra("album",(Parcelable)((ColumnDetailAlbum)list).getAlbumList().get(position));
				intent.putExtra("albumID",((Album)((ColumnDetailAlbum)list).getAlbumList().get(position)).getId());
				intent.putExtra("albumTitle",((Album)((ColumnDetailAlbum)list).getAlbumList().get(position)).getAlbumTitle());
				startFragment(intent);
			}
		     
		   });
		   listView_track.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position,
						long id) {
						// The full track list goes to the player with the tapped position, so
						// playback starts there within this column.
						XMLY_Factory_Manager.getManager().getXmPlayerManager().setPlayList(((ColumnDetailTrack)list).getTrackList(), position);
				         XMLY_Factory_Manager.getManager().getXmPlayerManager().play();
				}
			     
			   });
		   initData();
		   // Registration comes after the views exist because onPlayStatus updates the track
		   // adapter; finish unregisters it.
		   XMLY_Factory_Manager.getManager().registerReceiver(F_XMLY_Recommend_Column_Detail.this);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mContent = inflater.inflate(
				R.layout.xmly_recommend_column_detail, container, false);
		return mContent;
	}
	public void initData(){
		FragmentIntent intent=getFragmentIntent();
		// Without a fragment intent, nothing is shown and no request is made.
		if(intent!=null){
		    ComlumnTitle=intent.getStringExtra("ComlumTitle");
		    ComumnSubTitle=intent.getStringExtra("ComlumSubTitle");
		    ComlumFootNote=intent.getStringExtra("ComlumFootNote");
		    ComlumContentType=intent.getIntExtra("ComlumContentType",0);
		    // The column ID defaults to 0 when absent and is the only key sent with the request.
		    Comlumn=intent.getLongExtra("ComlumID",0);
		    name.setText(ComlumnTitle);
		    detail.setText(ComumnSubTitle);
		    XMLY_Factory_Manager. getManager().getmDataUtil().getComlumnDetail(new XMLY_Data_Listener(){

				@Override
				public void onData(String id, Object obj) {
						 list=(ColumnDetail)obj;
				// Type 1 is handled as a ColumnDetailAlbum and type 2 as a ColumnDetailTrack; any
				// other type leaves both lists empty.
				if(list.getColumnContentType()==1){
					ColumnDetailAlbum albumList=((ColumnDetailAlbum)list);
					Log.d("column_debug", " object size "+albumList.getAlbumList().size());
					for(int i = 0; i < albumList.getAlbumList().size(); i++){
						Album album = (Album) albumList.getAlbumList().get(i);
						
					}
					   // Only the list matching the content type stays visible.
					   listView_track.setVisibility(View.GONE);
					   album_detail_adapter.setAlbumList(albumList.getAlbumList());
					   album_detail_adapter.notifyDataSetChanged();
					   // Scrolls back to the top after the list content changes.
					   scrollView.smoothScrollTo(0, 0);
				}else if(list.getColumnContentType()==2){
					ColumnDetailTrack trackList=((ColumnDetailTrack)list);
					Log.d("column_debug", " object size "+trackList.getTrackList().size());
					for(int i = 0; i < trackList.getTrackList().size(); i++){
						Log.d("column_debug", ((Track) trackList.getTrackList().get(i)).toString());
					}
					listView_album.setVisibility(View.GONE);
					  track_detail_adapter.setAlbumList(trackList.getTrackList());
						   track_detail_adapter.notifyDataSetChanged();
						   scrollView.smoothScrollTo(0, 0);
				}
					
				
				}
		    	
		    },Comlumn
		    	
		  );
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back finishes, which also unregisters the play-status listener.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onPlayStatus(int index, XmPlayListControl.PlayMode mode, boolean isPlay) {
		// play status may arrive before the column detail has been loaded
		if(list!=null&&list.getColumnContentType()==2){
			// The index marks a row only when the playing sound is the track at that row here.
			if(XMLY_Factory_Manager.getManager().isCurrSound(((ColumnDetailTrack)list).getTrackList(), index)){
				// Passes the row and whether it is playing to the adapter.
				track_detail_adapter.setPlayerIndex(index, isPlay);
			}else{
				// -1 with false clears any mark, as when the player has moved to a sound from
				// another list.
				track_detail_adapter.setPlayerIndex(-1, false);
			}
			// The redraw runs in both cases, so a stale mark disappears.
			track_detail_adapter.notifyDataSetChanged();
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

	@Override
	public void finish() {
		// Unregistering here pairs with the registration in onViewCreated, so a closed detail
		// stops receiving play status.
		super.finish();
		XMLY_Factory_Manager.getManager().unregisterReceiver(F_XMLY_Recommend_Column_Detail.this);
	}
}
