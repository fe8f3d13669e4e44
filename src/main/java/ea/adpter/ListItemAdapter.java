/*
 * Adapter for SettingItem rows, each with a title, an optional detail and up to two icons on the
 * right. Tapping the second icon reports the row's position to the DialogListLinstener.
 */
package ea.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ea.dialog.linstener.DialogListLinstener;
import ea.utils.SettingItem;

import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

public class ListItemAdapter extends BaseAdapter {

	List<SettingItem> itemList = null;
	Context mContext;
	DialogListLinstener dialogListLinstener = null;

	public ListItemAdapter(Context context) {
		mContext = context;
		itemList = new ArrayList<SettingItem>();
	}

	public void setDialogListLinstener(
			DialogListLinstener dialogListLinstener) {
		this.dialogListLinstener = dialogListLinstener;
	}

	public void clear() {
		itemList.clear();
	}

	public void addItem(SettingItem item) {
		itemList.add(item);
	}

	/**
	 * Replaces the whole list instead of appending. The items are copied into this adapter's own
	 * list, so later changes to the argument list do not show here.
	 */
	public void addItem(List<SettingItem> item) {
		
		itemList.clear();
		itemList.addAll(item);
	}

	/**
	 * Replaces the item at position, which must already exist.
	 */
	public void addItem(SettingItem item, int position) {
		itemList.set(position, item);
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemHolder holder = null;

		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_1, null);

			holder = new ListItemHolder();
			holder.view = convertView;
			holder.tv_detail = (TextView) convertView.findViewById(R.id.detail);
			holder.tv_title = (TextView) convertView.findViewById(R.id.title);

			holder.iv_icon = (ImageView) convertView.findViewById(R.id.ok);
			holder.iv_icon2 = (ImageView) convertView.findViewById(R.id.ok2);

			convertView.setTag(holder);


		} else {

			holder = (ListItemHolder) convertView.getTag();
		}

		SettingItem item = itemList.get(position);
		// A resource id of 0 means no icon, and the icon is hidden with GONE. Both branches set
		// visibility so recycled rows do not keep an earlier row's icons.
		if (item.rightIcon != 0) {
			holder.iv_icon.setVisibility(View.VISIBLE);
			holder.iv_icon.setImageResource(item.rightIcon);
		} else {
			holder.iv_icon.setVisibility(View.GONE);
		}

		if (item.rightIcon2 != 0) {
			holder.iv_icon2.setVisibility(View.VISIBLE);
			holder.iv_icon2.setImageResource(item.rightIcon2);
		} else {
			holder.iv_icon2.setVisibility(View.GONE);
		}


		if (item.name != null) {
			holder.tv_title.setText(item.name);
		}

		if (item.detail != null) {
			holder.tv_detail.setVisibility(View.VISIBLE);
			holder.tv_detail.setText(item.detail);
		} else {
			holder.tv_detail.setVisibility(View.GONE);
		}

		// A new listener is set on every bind so a tap reports this row's current position, with
		// button index 1. dialogListLinstener must be set before a tap.
		holder.iv_icon2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		
				dialogListLinstener.onClickButton(position, 1);
			}
		});
		return convertView;
	}

	class ListItemHolder {
		public View view;
		public TextView tv_detail;
		public ImageView iv_icon;
		public ImageView iv_icon2;
		public TextView tv_title;

	}

}
