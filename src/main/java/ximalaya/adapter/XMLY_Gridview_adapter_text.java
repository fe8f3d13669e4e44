/*
 * Grid adapter over a String array that marks the chosen cell, the one at index, by enabling its
 * TextView and disabling all the others.
 */
package ximalaya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lanraria.hear.R;

public class XMLY_Gridview_adapter_text extends BaseAdapter {
	
	/**
	 * Position of the chosen cell, 0 by default. setClickItem changes it without refreshing, so
	 * the caller must redraw the grid.
	 */
	int index = 0;
	String[] name;
	Context mContext;
	
	public XMLY_Gridview_adapter_text(Context context){
		mContext = context;
	}
	
	public void setClickItem(int id){
		index = id;
	}
	
	public int getIndex(){
		return index;
	}
	
	public void setText(String[] text){
		name = text;
	}

	@Override
	public int getCount(){
		// Returns 0 until setText is called, so the grid shows nothing instead of reading a null
		// array.
		return name==null?0:name.length;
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
		XMLY_Gridview_adapter_text_Holder holder;
		if(convertView==null){
			holder = new XMLY_Gridview_adapter_text_Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.xmly_gridview_text_item, null);
			holder.textView = (TextView)convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		}else{
			holder = (XMLY_Gridview_adapter_text_Holder) convertView.getTag();
		}
		holder.textView.setText(name[position]);
		// Both branches set the flag because recycled cells keep their last state.
		if(position==index){
			holder.textView.setEnabled(true);
		}else{
			holder.textView.setEnabled(false);
		}
		return convertView;
	}
	
	class XMLY_Gridview_adapter_text_Holder{
		TextView textView;
	}

}
