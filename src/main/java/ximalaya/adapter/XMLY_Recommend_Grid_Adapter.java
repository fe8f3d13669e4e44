/*
 * Binds Album entries to grid cells that show an album's intro text and large cover image.
 * setItems copies the given albums into an internal list. getView inflates and fills a new cell
 * for every position.
 */
package ximalaya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

import ximalaya.XMLY_Factory_Manager;

public class XMLY_Recommend_Grid_Adapter extends BaseAdapter
{
	Context mContext = null;
	List<Album> list;
	
	public XMLY_Recommend_Grid_Adapter(Context context)
	{
		this.mContext = context;
		list = new ArrayList<Album>();
	}
	

	/**
	 * Replaces the contents of the internal list with items, which must not be null.
	 */
	public void setItems(List<Album> items)
	{
		list.clear();
		list.addAll(items);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Album.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		XMLY_Recommend_Grid_Adapter_Holder holder = null;
		// a fresh item view is always inflated; recycled views are not reused
		if(true)
		{
			holder = new XMLY_Recommend_Grid_Adapter_Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.xmly_recommed_grid_item, null);
			holder.iv_Icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.tv_Name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		}
		else
		{
			holder = (XMLY_Recommend_Grid_Adapter_Holder) convertView.getTag();
		}
		Album item = list.get(position);
		// The cell's name view is filled with the album intro, not the album title.
		holder.tv_Name.setText(item.getAlbumIntro());
		// The cover is loaded through the shared XMLY_Factory_Manager instance into the cell's
		// icon.
		XMLY_Factory_Manager.getManager().displayer(holder.iv_Icon, item.getCoverUrlLarge());
		return convertView;
	} 
	
	class XMLY_Recommend_Grid_Adapter_Holder
	{
		ImageView iv_Icon;
		TextView tv_Name;
	}
}
