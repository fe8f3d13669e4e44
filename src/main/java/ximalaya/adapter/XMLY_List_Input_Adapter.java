package ximalaya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

import ximalaya.entity.XMLY_Input_Item;

/**
 * Suggestions while typing a search: album rows (marked as albums) and word rows.
 */
public class XMLY_List_Input_Adapter extends BaseAdapter {

	List<XMLY_Input_Item> items = new ArrayList<XMLY_Input_Item>();
	Context mContext;

	public XMLY_List_Input_Adapter(Context context){
		mContext = context;
	}

	/**
	 * Copies the items; the caller refreshes the view.
	 */
	public void setData(List<XMLY_Input_Item> list){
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
	public View getView(int position, View convertView, ViewGroup parent){
		XMLY_List_Input_Adapter_Holder holder;
		if(convertView == null){
			holder = new XMLY_List_Input_Adapter_Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.xmly_list_input_item, null);
			holder.tv_text = (TextView) convertView.findViewById(R.id.text);
			holder.tv_type = (TextView) convertView.findViewById(R.id.type);
			convertView.setTag(holder);
		}else{
			holder = (XMLY_List_Input_Adapter_Holder) convertView.getTag();
		}
		XMLY_Input_Item item = items.get(position);
		if(item.album != null){
			holder.tv_text.setText(item.album.getAlbumTitle());
			holder.tv_type.setVisibility(View.VISIBLE);
		}else{
			holder.tv_text.setText(item.queryResult.getKeyword());
			holder.tv_type.setVisibility(View.GONE);
		}
		return convertView;
	}

	class XMLY_List_Input_Adapter_Holder{
		TextView tv_text;
		TextView tv_type;
	}
}
