/*
 * Binds Column entries to list rows that show the column title, subtitle, footnote and small cover
 * image. setItems copies the given entries into the adapter's own list. getView recycles row views
 * through a holder kept in the view tag. These rows have no click wiring.
 */
package ximalaya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.column.Column;

import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

import ximalaya.XMLY_Factory_Manager;

public class XMLY_Recommend_Column_Adapter extends BaseAdapter
{
	Context mContext;
	List<Column> list = null;
	
	public XMLY_Recommend_Column_Adapter(Context context)
	{
		this.mContext = context;
		list = new ArrayList<Column>();
	}
	
	/**
	 * Clears and refills the internal list from items, which must not be null. The list view still
	 * has to be told to refresh.
	 */
	public void setItems(List<Column> items)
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
		// Returns the position rather than the Column. Callers needing the data must index their
		// own copy.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		XMLY_Recommend_Column_Adapter_Holder holder = null;
		// A new row is inflated only when the list view offers no recycled view. Otherwise the
		// child views come back from the tag.
		if(convertView == null)
		{
			holder = new XMLY_Recommend_Column_Adapter_Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.xmly_recommend_column_adapter,null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.tv_detail = (TextView) convertView.findViewById(R.id.detail);
			holder.tv_name = (TextView) convertView.findViewById(R.id.name);
			holder.tv_num = (TextView) convertView.findViewById(R.id.num);
			convertView.setTag(holder);
		}
		else
		{
			holder = (XMLY_Recommend_Column_Adapter_Holder) convertView.getTag();
		}
		
		Column item = list.get(position);
		holder.tv_name.setText(item.getColumnTitle());
		holder.tv_detail.setText(item.getColumnSubTitle());
		// The footnote goes into the view held as tv_num, and the subtitle goes into tv_detail.
		holder.tv_num.setText(item.getColumnFootNote());
		
		// Uses the small cover URL, where the other adapters here use the large one.
		XMLY_Factory_Manager.getManager().displayer(holder.icon, item.getCoverUrlSmall());
		
		return convertView;
	}
	
	
	class XMLY_Recommend_Column_Adapter_Holder
	{
		ImageView icon;
		TextView tv_name;
		TextView tv_num;
		TextView tv_detail;
	}
}
