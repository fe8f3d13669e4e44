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

import ximalaya.entity.XMLY_Recommend_Column_Item;
import ximalaya.listener.XMLY_Listener_Key;

/**
 * One row per date: the date and its columns in a nested list. A column tap reports the row and
 * the column's place in it.
 */
public class XMLY_Recommend_Column_List_Item_Adapter extends BaseAdapter {

	Context mContext;
	List<XMLY_Recommend_Column_Item> items = new ArrayList<XMLY_Recommend_Column_Item>();
	XMLY_Listener_Key listener_key;

	public XMLY_Recommend_Column_List_Item_Adapter(Context context){
		mContext = context;
	}

	public void setListener_key(XMLY_Listener_Key listener){
		listener_key = listener;
	}

	/**
	 * Copies the rows; the caller refreshes the view.
	 */
	public void setItems(List<XMLY_Recommend_Column_Item> list){
		items.clear();
		items.addAll(list);
	}

	@Override
	public int getCount(){
		return items.size();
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
		XMLY_Recommend_Column_List_Item_Holder holder;
		if(convertView == null){
			holder = new XMLY_Recommend_Column_List_Item_Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.xmly_recommend_column_list_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.list = (NoScrollListView) convertView.findViewById(R.id.list);
			convertView.setTag(holder);
		}else{
			holder = (XMLY_Recommend_Column_List_Item_Holder) convertView.getTag();
		}
		XMLY_Recommend_Column_Item item = items.get(position);
		holder.title.setText(item.time);
		XMLY_Recommend_Column_Adapter adapter = new XMLY_Recommend_Column_Adapter(mContext);
		adapter.setItems(item.columns);
		holder.list.setAdapter(adapter);
		holder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id){
				listener_key.onKetItem(position, index);
			}
		});
		return convertView;
	}

	class XMLY_Recommend_Column_List_Item_Holder{
		TextView title;
		NoScrollListView list;
	}
}
