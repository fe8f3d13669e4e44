/*
 * Shows saved address entries as rows with a title, an address line and a time, reusing rows
 * through a view holder. The title prefers the nickname over the name, and fallback texts fill in
 * an empty time or address. The list is built and edited through the add, set and remove methods
 * before the list view is refreshed.
 */
package ea.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ea.adpter.linstener.AdapterListener;
import ea.utils.SettingItem;

import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

public class CommonAddressAdapter extends BaseAdapter {

	List<SettingItem> itemList = null;
	Context mContext;
	AdapterListener mListener;

	public CommonAddressAdapter(Context context) {
		mContext = context;
		itemList = new ArrayList<SettingItem>();
	}

	/**
	 * The stored listener is not read anywhere in this class.
	 */
	public void setOnLinstener(AdapterListener mlnr) {
		this.mListener = mlnr;
	}

	public void addItem(SettingItem item) {
		itemList.add(item);
	}

	public void clearItem() {
		itemList.clear();
	}

	/**
	 * Despite the name, this replaces the item at position. The position must be below getCount,
	 * or set throws IndexOutOfBoundsException.
	 */
	public void addItem(SettingItem item, int position) {
		itemList.set(position, item);
	}

	public void remove(int position) {
		itemList.remove(position);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		ListItemHolder holder = null;

		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.history_list_item, null);

			holder = new ListItemHolder();
			holder.view = convertView;
			holder.tv_title = (TextView) convertView.findViewById(R.id.title);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.tv_detail = (TextView) convertView.findViewById(R.id.address);
			holder.tv_time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);


		} else {

			holder = (ListItemHolder) convertView.getTag();
		}

		SettingItem item = itemList.get(position);

		// A null or empty time shows the fallback text.
		if (TextUtils.isEmpty(item.time)) {
			holder.tv_time.setText("未知");
		} else {
			holder.tv_time.setText(item.time);
		}

		// The nickname wins when it is non-empty; otherwise a non-null name is used. With neither,
		// the title is GONE and the row shrinks. VISIBLE is set again in the other branches
		// because a recycled row may carry GONE.
		if (TextUtils.isEmpty(item.nickName)) {

			if (item.name != null) {
				holder.tv_title.setVisibility(View.VISIBLE);
				holder.tv_title.setText(item.name);
			} else {
				holder.tv_title.setVisibility(View.GONE);
			}

		} else {
			holder.tv_title.setVisibility(View.VISIBLE);
			holder.tv_title.setText(item.nickName);
		}

		// A non-empty detail is shown. Otherwise the fallback text replaces it and the visibility
		// is left as it was.
		if (item.detail != null && !TextUtils.isEmpty(item.detail)) {
			holder.tv_detail.setVisibility(View.VISIBLE);
			holder.tv_detail.setText(item.detail);
		} else {
			holder.tv_detail.setText("地址:暂无");
		}

		return convertView;
	}

	class ListItemHolder {
		public View view;
		public TextView tv_title;
		public ImageView icon;
		public TextView tv_detail;
		public TextView tv_time;
	}

}
