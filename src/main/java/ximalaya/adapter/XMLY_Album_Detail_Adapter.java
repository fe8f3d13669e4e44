/*
 * Adapter listing an album's tracks, highlighting the one being played and offering a download
 * button for each track. A row counts as playing if it sits at playerIndex or its track equals the
 * player's current sound. Its animation runs if playerStatus is set or the player reports playing.
 * setTracks and addTracks only change the data, so the caller must refresh the view.
 */
package ximalaya.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

import ximalaya.XMLY_Factory_Manager;
import ximalaya.utils.XMLY_ToolUtil;

public class XMLY_Album_Detail_Adapter extends BaseAdapter {
	
	ArrayList<Track> tracks = new ArrayList<Track>();
	Context mContext = null;
	/**
	 * The value -1 matches no row, which leaves only the player's current sound to pick the
	 * highlighted row.
	 */
	private int playerIndex = -1;
	private boolean playerStatus = false;
	
	
	public XMLY_Album_Detail_Adapter(Context context){
		mContext = context;
	}
	
	public void setPlayerIndex(int index,boolean status){
		playerIndex = index;
		playerStatus = status;
	}
	
	public void setTracks(List<Track> list){
		tracks.clear();
		tracks.addAll(list);
	}
	
	/**
	 * Appends after the existing tracks, whereas setTracks clears them first.
	 */
	public void addTracks(List<Track> list){
		tracks.addAll(list);
	}
	
	@Override
	public int getCount(){
		return tracks.size();
	}

	@Override
	public Object getItem(int position){
		return position;
	}

	@Override
	public long getItemId(int position){
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		XMLY_Album_Detail_Adapter_Holder holder;
		if(convertView == null){
			holder = new XMLY_Album_Detail_Adapter_Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.xmly_detail_list_item_layout, null);
			holder.tv_title = (TextView)convertView.findViewById(R.id.title);
			holder.tv_playcount = (TextView)convertView.findViewById(R.id.album_play_count);
			holder.tv_time = (TextView)convertView.findViewById(R.id.album_play_time);
			holder.tv_sms = (TextView)convertView.findViewById(R.id.album_play_sms);
			holder.tv_year = (TextView)convertView.findViewById(R.id.time);
			holder.iv_download = (ImageView)convertView.findViewById(R.id.download);
			holder.iv_play_an = (ImageView)convertView.findViewById(R.id.play_an);
			convertView.setTag(holder);
		}else{
			holder = (XMLY_Album_Detail_Adapter_Holder) convertView.getTag();
		}
		final Track track = tracks.get(position);
		
		if(playerIndex==position||track.equals(XMLY_Factory_Manager.getManager().getXmPlayerManager().getCurrSound())){
			holder.iv_play_an.setVisibility(View.VISIBLE);
			holder.iv_play_an.setBackgroundResource(R.drawable.medio_play);
			holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.font_red));
			// Casts the background set from medio_play to AnimationDrawable, so that drawable must
			// be an animation or a ClassCastException is thrown.
			if(playerStatus||XMLY_Factory_Manager.getManager().getXmPlayerManager().isPlaying()){
				((AnimationDrawable)holder.iv_play_an.getBackground()).start();
			}else{
				((AnimationDrawable)holder.iv_play_an.getBackground()).stop();
			}
		}else{
			// Resets the colour and hides the animation, since a recycled row may have been the
			// playing one.
			holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.defaultTextColor));
			holder.iv_play_an.setVisibility(View.GONE);
		}
		holder.tv_title.setText(track.getTrackTitle());
		holder.tv_time.setText(XMLY_ToolUtil.formatTime2(track.getDuration()));
		holder.tv_playcount.setText(XMLY_ToolUtil.getIntToString(track.getPlayCount()));
		holder.tv_sms.setText(XMLY_ToolUtil.getIntToString(track.getCommentCount()));
		// Elapsed milliseconds since the track's update time, shown in whole days or else whole
		// hours. For example, 277,200,000 ms (3 days 5 hours) gives 3天前, while exactly 86,400,000
		// ms fails the strict test and shows 24小时前.
		long day = System.currentTimeMillis()-track.getUpdatedAt();
		if(day>1000*60*60*24){
			holder.tv_year.setText((day/(1000*60*60*24))+"天前");
		}else{
			holder.tv_year.setText((day/(1000*60*60))+"小时前");
		}
		
		final XMLY_Album_Detail_Adapter_Holder finalHolder = holder;
		// Recycled rows carry the previous track's button state, so both the image and the enabled
		// flag are reset on every bind.
		if(XMLY_Factory_Manager.getManager().exitsFile(track)){
			holder.iv_download.setImageResource(R.drawable.btn_downloaded);
			holder.iv_download.setEnabled(false);
		}else{
			holder.iv_download.setImageResource(R.drawable.download_unpressed);
			holder.iv_download.setEnabled(true);
		}
		
		// The listener is replaced on each bind so it captures this row's track. After calling
		// updateDownload it marks the button as done at once, without checking that the file
		// exists.
		holder.iv_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				XMLY_Factory_Manager.getManager().updateDownload(track);
				finalHolder.iv_download.setImageResource(R.drawable.btn_downloaded);
				finalHolder.iv_download.setEnabled(false);
			}
		});
		return convertView;
	}
	
	class XMLY_Album_Detail_Adapter_Holder{
		ImageView iv_play_an;
		TextView tv_title;
		TextView tv_time;
		TextView tv_playcount;
		TextView tv_sms;
		TextView tv_year;
		ImageView iv_download;
	}

}
