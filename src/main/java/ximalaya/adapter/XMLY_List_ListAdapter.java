/*
 * Supplies a ListView with ranking rows. setData replaces the backing list of Rank entries and
 * addData appends a single entry. getView shows each rank's title and cover. Below the title it
 * shows either the rank's subtitle or the numbered titles of its first one or two ranked items.
 */
package ximalaya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.ranks.Rank;

import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

import ximalaya.XMLY_Factory_Manager;

public class XMLY_List_ListAdapter extends BaseAdapter {

    Context mContext = null;

	public XMLY_List_ListAdapter(Context mContext) {
        this.mContext = mContext;
    }

	/**
	 * Initialised at declaration, so setData, addData and getCount work on a new adapter. getCount
	 * returns 0 until data arrives.
	 */
	List<Rank> list = new ArrayList<Rank>();

	public void setData(List<Rank> list) {
        this.list.clear();
		this.list.addAll(list);
    }

	public void addData(Rank list) {
		this.list.add(list);
	}

	@Override
    public int getCount() {
		return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		XMLY_List_ListAdapter_Holder holder;
        if (convertView == null) {
			holder = new XMLY_List_ListAdapter_Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.xmly_list_list_adapter, null);
			holder.icon = (ImageView) (convertView.findViewById(R.id.icon));
			holder.name = (TextView) (convertView.findViewById(R.id.name));
			holder.detail = (TextView) (convertView.findViewById(R.id.detail));
			holder.detail2 = (TextView) (convertView.findViewById(R.id.detail2));
			convertView.setTag(holder);
        } else {
			holder = (XMLY_List_ListAdapter_Holder) convertView.getTag();
        }
		Rank item = list.get(position);
		holder.name.setText(item.getRankTitle());
		// Three cases decide the detail lines. With a null or empty item list, only the subtitle
		// is shown. With two or more items, the first two appear as "1 title" and "2 title"; for
		// example, five items show only entries 0 and 1. With exactly one item, only "1 title" is
		// shown. Each branch sets both visibilities again, because a recycled row may still be
		// hiding or showing detail2 from a previous rank.
		if (item.getRankItemList() == null || item.getRankItemList().size() == 0) {
			holder.detail.setVisibility(View.VISIBLE);
			holder.detail2.setVisibility(View.GONE);
			holder.detail.setText(item.getRankSubTitle());
		} else {
			int nLen = item.getRankItemList().size();
			if (nLen >= 2) {
				holder.detail.setVisibility(View.VISIBLE);
				holder.detail2.setVisibility(View.VISIBLE);

				holder.detail.setText("1 "+item.getRankItemList().get(0).getTitle());
				holder.detail2.setText("2 "+item.getRankItemList().get(1).getTitle());
			} else if ( nLen == 1) {
				holder.detail.setVisibility(View.VISIBLE);
				holder.detail2.setVisibility(View.GONE);
				holder.detail.setText("1 " + item.getRankItemList().get(0).getTitle());
			}
		}
		// The cover loads through the manager's displayer, whichever detail branch ran.
		XMLY_Factory_Manager.getManager().displayer(holder.icon, item.getCoverUrl());
        return convertView;
    }

	class XMLY_List_ListAdapter_Holder {
		ImageView icon;
		TextView detail;
		TextView detail2;
		TextView name;
	}
}
