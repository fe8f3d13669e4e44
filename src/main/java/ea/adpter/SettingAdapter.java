/*
 * Backs the settings list. Items are appended with addItem, and each row is inflated from
 * setting_list_item, or reused when the list passes back a convertView, then filled from its
 * SettingItem.
 */
package ea.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ea.utils.SettingItem;

import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

/**
 * Rows of the settings menu: icon and name. getItem returns the SettingItem, whose id tells the
 * row's page.
 */
public class SettingAdapter extends BaseAdapter {

	/**
	 * Rows are shown in the order they were added.
	 */
	List<SettingItem> itemList = new ArrayList<SettingItem>();
	Context mContext;

	public SettingAdapter(Context context) {
		mContext = context;
	}

	public void addItem(SettingItem item) {
		itemList.add(item);
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the item's own id, not its position, so the id an AdapterView passes to
		// its item-click listener names the SettingItem directly.
		return itemList.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row already has the layout, and only its icon and text are overwritten below.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.setting_list_item, parent, false);
		}
		SettingItem item = itemList.get(position);
		((ImageView) convertView.findViewById(R.id.item_icon)).setImageResource(item.iconRes);
		((TextView) convertView.findViewById(R.id.item_text)).setText(item.name);
		return convertView;
	}
}
