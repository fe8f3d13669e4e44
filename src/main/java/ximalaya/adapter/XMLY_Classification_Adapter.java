/*
 * Adapter whose rows each show one group of category tiles, with up to six tile slots per row.
 * getView fills the first items.size() slots and hides the rest. The group size also decides
 * whether the two extra containers toply2 and toply3 are shown. A tile tap calls the fragment's
 * Adapter_Listener with the row position and the slot index.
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

import com.ximalaya.ting.android.opensdk.model.category.Category;

import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

import ximalaya.XMLY_Factory_Manager;
import ximalaya.ui.F_XMLY_Classification;

public class XMLY_Classification_Adapter extends BaseAdapter {
	
	/**
	 * One entry per row; each inner list is one group of categories and must hold at most six
	 * items, the number of tile slots.
	 */
	List<List<Category>> list = null;
	Context mContext = null;
	F_XMLY_Classification.Adapter_Listener mListener;
	
	public XMLY_Classification_Adapter(Context context){
		mContext = context;
		list = new ArrayList<List<Category>>();
	}
	
	public void setListener(F_XMLY_Classification.Adapter_Listener listener){
		mListener = listener;
	}
	
	/**
	 * Appends a group as a new row instead of replacing the rows, so calling it twice with the
	 * same list shows that group twice.
	 */
	public void setList(List<Category> mlist){
		this.list.add(mlist);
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
		XMLY_Classification_Adapter_Holder holder;
		if(convertView==null){
			holder = new XMLY_Classification_Adapter_Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.xmly_classification_six_list, null);
			holder.icon[0] = (ImageView)convertView.findViewById(R.id.icon1);
			holder.icon[1] = (ImageView)convertView.findViewById(R.id.icon2);
			holder.icon[2] = (ImageView)convertView.findViewById(R.id.icon3);
			holder.icon[3] = (ImageView)convertView.findViewById(R.id.icon4);
			holder.icon[4] = (ImageView)convertView.findViewById(R.id.icon5);
			holder.icon[5] = (ImageView)convertView.findViewById(R.id.icon6);
			holder.text[0] = (TextView)convertView.findViewById(R.id.text1);
			holder.text[1] = (TextView)convertView.findViewById(R.id.text2);
			holder.text[2] = (TextView)convertView.findViewById(R.id.text3);
			holder.text[3] = (TextView)convertView.findViewById(R.id.text4);
			holder.text[4] = (TextView)convertView.findViewById(R.id.text5);
			holder.text[5] = (TextView)convertView.findViewById(R.id.text6);
			holder.ly[0] = (LinearLayout)convertView.findViewById(R.id.ly1);
			holder.ly[1] = (LinearLayout)convertView.findViewById(R.id.ly2);
			holder.ly[2] = (LinearLayout)convertView.findViewById(R.id.ly3);
			holder.ly[3] = (LinearLayout)convertView.findViewById(R.id.ly4);
			holder.ly[4] = (LinearLayout)convertView.findViewById(R.id.ly5);
			holder.ly[5] = (LinearLayout)convertView.findViewById(R.id.ly6);
			holder.toply[0] = (LinearLayout)convertView.findViewById(R.id.toply2);
			holder.toply[1] = (LinearLayout)convertView.findViewById(R.id.toply3);
			convertView.setTag(holder);
		}else{
			holder = (XMLY_Classification_Adapter_Holder) convertView.getTag();
		}
		List<Category> items = list.get(position);
		// Slots up to items.size() are made visible again because a recycled row may have hidden
		// them.
		for(int i=0;i<items.size();i++){
			Category item = items.get(i);
			holder.ly[i].setVisibility(View.VISIBLE);
			XMLY_Factory_Manager.getManager().displayer(holder.icon[i], item.getCoverUrlMiddle());
			holder.text[i].setText(item.getCategoryName());
		}
		// Two items hide both extra containers, four items show only the first, and any other
		// size, such as 6 or 3, shows both.
		if(items.size()==2){
			holder.toply[0].setVisibility(View.GONE);
			holder.toply[1].setVisibility(View.GONE);
		}else if(items.size()==4){
			holder.toply[0].setVisibility(View.VISIBLE);
			holder.toply[1].setVisibility(View.GONE);
		}else{
			holder.toply[0].setVisibility(View.VISIBLE);
			holder.toply[1].setVisibility(View.VISIBLE);
		}
		// Hides the unused slots: with 4 items, slots 4 and 5 are hidden, and with 6 items none
		// are.
		for(int i=items.size();i<6;i++){
			holder.ly[i].setVisibility(View.GONE);
		}
		// Listeners go on all six slots, hidden ones included, and capture position and finalI. A
		// tap on the third tile of row 1 calls onItemClick(1, 2), and mListener must be set before
		// that.
		for(int i=0;i<6;i++){
			final int finalI = i;
			holder.ly[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v){
					mListener.onItemClick(position, finalI);
				}
			});
		}
		return convertView;
	}
	
	class XMLY_Classification_Adapter_Holder{
		ImageView[] icon = new ImageView[6];
		TextView[] text = new TextView[6];
		LinearLayout[] ly = new LinearLayout[6];
		LinearLayout[] toply = new LinearLayout[2];
	}

}
