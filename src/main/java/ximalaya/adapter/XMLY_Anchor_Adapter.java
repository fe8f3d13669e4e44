/*
 * Adapter for a list of announcer categories; each row shows the category name and its first three
 * announcers with their avatars. Taps are reported to the XMLY_Listener_Key set by setListener as
 * onKetItem(code, row), where code 0 means the row's tv_move text and codes 1 to 3 mean the
 * announcer slots. The list methods only change the data, so the caller must refresh the view.
 */
package ximalaya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.album.Announcer;

import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

import ximalaya.XMLY_Factory_Manager;
import ximalaya.entity.XMLY_AnnouncerCategory_Item;
import ximalaya.listener.XMLY_Listener_Key;

public class XMLY_Anchor_Adapter extends BaseAdapter {
	
	/**
	 * Backing rows; setItem replaces the contents in place, so the list object itself is never
	 * swapped.
	 */
	List<XMLY_AnnouncerCategory_Item> list = new ArrayList<XMLY_AnnouncerCategory_Item>();
	Context mContext;
	/**
	 * Must be set before any tap, since every click handler calls it without a null check.
	 */
	XMLY_Listener_Key listener;
	
	public XMLY_Anchor_Adapter(Context context){
		mContext = context;
	}

	public void setItem(List<XMLY_AnnouncerCategory_Item> list){
	 	this.list.clear();
	 	this.list.addAll(list);
	}
	
	public void setListener(XMLY_Listener_Key listener){
		this.listener = listener;
	}
	
	/**
	 * clearItem and addItem let a caller rebuild the rows one at a time, and neither notifies the
	 * view.
	 */
	public void clearItem(){
		list.clear();
	}
	
	public void addItem(XMLY_AnnouncerCategory_Item item){
		list.add(item);
	}
	
	@Override
	public int getCount(){
		return list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent){
		XMLY_Anchor_Adapter_holder holder;
		if(convertView==null){
			holder = new XMLY_Anchor_Adapter_holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.xmly_anchor_list_adapter, null);
			holder.iv_top1 = (ImageView)convertView.findViewById(R.id.icon1);
			holder.iv_top2 = (ImageView)convertView.findViewById(R.id.icon2);
			holder.iv_top3 = (ImageView)convertView.findViewById(R.id.icon3);
			holder.tv_top1 = (TextView)convertView.findViewById(R.id.text1);
			holder.tv_top2 = (TextView)convertView.findViewById(R.id.text2);
			holder.tv_top3 = (TextView)convertView.findViewById(R.id.text3);
			holder.tv_title = (TextView)convertView.findViewById(R.id.title);
			holder.tv_move = (TextView)convertView.findViewById(R.id.move);
			holder.ly_top1 = (LinearLayout)convertView.findViewById(R.id.top1);
			holder.ly_top2 = (LinearLayout)convertView.findViewById(R.id.top2);
			holder.ly_top3 = (LinearLayout)convertView.findViewById(R.id.top3);
			convertView.setTag(holder);
		}else{
			holder = (XMLY_Anchor_Adapter_holder)convertView.getTag();
		}
		XMLY_AnnouncerCategory_Item item = list.get(position);
		holder.tv_title.setText(item.announcerCategory.getVcategoryName());
		// Reads the fixed indexes 0, 1 and 2, so each category must hold at least three announcers
		// or get throws IndexOutOfBoundsException. Announcers after the third are not shown.
		Announcer anc1 = item.announcerList.get(0);
		Announcer anc2 = item.announcerList.get(1);
		Announcer anc3 = item.announcerList.get(2);
		holder.tv_top1.setText(anc1.getNickname());
		XMLY_Factory_Manager.getManager().displayer(holder.iv_top1, anc1.getAvatarUrl());
		holder.tv_top2.setText(anc2.getNickname());
		XMLY_Factory_Manager.getManager().displayer(holder.iv_top2, anc2.getAvatarUrl());
		holder.tv_top3.setText(anc3.getNickname());
		XMLY_Factory_Manager.getManager().displayer(holder.iv_top3, anc3.getAvatarUrl());
		
		// Handlers are set on each bind so they carry this row's position and not the one the
		// recycled view first showed. For example, a tap on the second announcer slot of row 4
		// calls onKetItem(2, 4).
		holder.tv_move.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				listener.onKetItem(0, position);
			}
		});
		
		holder.ly_top1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				listener.onKetItem(1, position);
			}
		});
		
		holder.ly_top2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				listener.onKetItem(2, position);
			}
		});
		
		holder.ly_top3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				listener.onKetItem(3, position);
			}
		});
		
		return convertView;
	}
	
	class XMLY_Anchor_Adapter_holder{
		ImageView iv_top1;
		ImageView iv_top2;
		ImageView iv_top3;
		TextView tv_top1;
		TextView tv_top2;
		TextView tv_top3;
		TextView tv_title;
		TextView tv_move;
		LinearLayout ly_top1;
		LinearLayout ly_top2;
		LinearLayout ly_top3;
	}

}
