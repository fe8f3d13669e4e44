/*
 * Shows recommendation sections as rows, each with a title, a "move" text and a nested
 * NoScrollListView of albums. Each bind builds a new XMLY_List_Album_Detail_Adapter for that
 * nested list from the section's albumlist. Clicks go to the
 * F_XMLY_Recommend.XMLY_Recommend_Adapter_Listener given to the constructor. The move text calls
 * onKey(0, section position), and a nested album calls onKeyItem(section position, album index).
 */
package ximalaya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ea.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

import ximalaya.entity.XMLY_Recommend_list_Item;
import ximalaya.ui.F_XMLY_Recommend;

public class XMLY_Recommend_List_adapter extends BaseAdapter
{
	Context mContext = null;
	List<XMLY_Recommend_list_Item> itemList;
	/**
	 * Set once by the constructor, and called from every row's click handlers.
	 */
	F_XMLY_Recommend.XMLY_Recommend_Adapter_Listener xmly_recommend_adapter_listener;
	public XMLY_Recommend_List_adapter(Context context, F_XMLY_Recommend.XMLY_Recommend_Adapter_Listener listener)
	{
		this.xmly_recommend_adapter_listener = listener;
		itemList = new ArrayList<XMLY_Recommend_list_Item>();
		mContext = context;
	}
	
	/**
	 * Copies items into the internal list, replacing earlier sections.
	 */
	public void setItem(List<XMLY_Recommend_list_Item> items)
	{
		itemList.clear();
		itemList.addAll(items);
	}
	
	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position instead of the section item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		XMLY_Recommend_List_adapter_Holder holder = null;
		// a fresh item view is always inflated; recycled views are not reused
		if(true)
		{
			holder = new XMLY_Recommend_List_adapter_Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.xmly_recommend_list_item_adapter, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.move = (TextView) convertView.findViewById(R.id.move);
			holder.list = (NoScrollListView) convertView.findViewById(R.id.list);
			convertView.setTag(holder);
		}
		else
		{
			holder = (XMLY_Recommend_List_adapter_Holder) convertView.getTag();
		}
		
		XMLY_Recommend_list_Item item = itemList.get(position);
		holder.title.setText(item.title);
		// Each bind gets a fresh nested adapter, so the inner list always reflects this section's
		// albumlist.
		XMLY_List_Album_Detail_Adapter adapter = new XMLY_List_Album_Detail_Adapter(mContext);
		adapter.setAlbumList(item.albumlist);
		holder.list.setAdapter(adapter);
		// The first argument is always 0 here, and the second identifies the section whose move
		// text was tapped.
		holder.move.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				xmly_recommend_adapter_listener.onKey(0, position);
			}
		});
		// index is the album's place within this section. For example, tapping the third album of
		// the second section calls onKeyItem(1, 2).
		holder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				xmly_recommend_adapter_listener.onKeyItem(position, index);
			}
		});
		
		return convertView;
	}
	
	
	class XMLY_Recommend_List_adapter_Holder
	{
		public TextView title ;
		public  TextView move ;  
		public  NoScrollListView list ;
	}

}
