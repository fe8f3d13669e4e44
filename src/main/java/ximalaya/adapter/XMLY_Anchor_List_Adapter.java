/*
 * Adapter that lists announcers with their name, track count, follower count, description and
 * avatar, reusing row views through a holder. setItem swaps in new data in place, and the caller
 * must refresh the list view.
 */
package ximalaya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.album.Announcer;

import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

import ximalaya.XMLY_Factory_Manager;
import ximalaya.utils.XMLY_ToolUtil;

public class XMLY_Anchor_List_Adapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * Public and created once in the constructor, so it is never null. Outside code may read or
	 * change it directly, and getCount follows its size.
	 */
	public List<Announcer> announcerList;
	
	public XMLY_Anchor_List_Adapter(Context context){
		mContext = context;
		announcerList = new ArrayList<Announcer>();
	}

	/**
	 * Clears the list and then copies the elements in, so the passed list itself is not kept.
	 */
	public void setItem(List<Announcer> lisy){
		announcerList.clear();
		announcerList.addAll(lisy);
	}
	
	@Override
	public int getCount(){
		return announcerList.size();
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
		XMLY_Anchor_List_Adapter_Holder holder;
		// A new row inflates its layout and caches its five views in the tag, so recycled rows
		// skip findViewById.
		if(convertView == null){
			holder = new XMLY_Anchor_List_Adapter_Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.xmly_anchor_list_item_adapter, null);
			holder.tv_name = (TextView)convertView.findViewById(R.id.name);
			holder.tv_count = (TextView)convertView.findViewById(R.id.album_count);
			holder.tv_user_count = (TextView)convertView.findViewById(R.id.pepole);
			holder.iv_icon = (ImageView)convertView.findViewById(R.id.icon);
			holder.tv_detail = (TextView)convertView.findViewById(R.id.detail);
			convertView.setTag(holder);
		}else{
			holder = (XMLY_Anchor_List_Adapter_Holder) convertView.getTag();
		}
		Announcer anc = announcerList.get(position);
		holder.tv_name.setText(anc.getNickname());
		// The released-track count and the follower count are cast from long to int before
		// getIntToString formats them.
		holder.tv_count.setText(XMLY_ToolUtil.getIntToString((int)anc.getReleasedTrackCount()));
		holder.tv_user_count.setText(XMLY_ToolUtil.getIntToString((int)anc.getFollowerCount()));
		holder.tv_detail.setText(anc.getVdesc());
		XMLY_Factory_Manager.getManager().displayer(holder.iv_icon, anc.getAvatarUrl());
		
		return convertView;
	}
	
	class XMLY_Anchor_List_Adapter_Holder{
		ImageView iv_icon;
		TextView tv_name;
		TextView tv_user_count;
		TextView tv_detail;
		TextView tv_count;
	}

}
