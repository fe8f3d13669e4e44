/*
 * Backs the weather page's list of WeatherViewItem rows, appended in order with addItem. Each row
 * is inflated from weather_list_item, or reused from convertView, and then has its icon, its
 * coloured label, its title and its detail set from the item.
 */
package ea.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanraria.Weather.WeatherViewItem;

import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

/**
 * Life-index rows of the weather page: icon, a coloured label, the index title and its advice.
 */
public class WeatherListAdapter extends BaseAdapter {

	List<WeatherViewItem> itemList = new ArrayList<WeatherViewItem>();
	Context mContext;

	public WeatherListAdapter(Context context) {
		mContext = context;
	}

	public void addItem(WeatherViewItem item) {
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
		// Ids here are plain positions, unlike SettingAdapter, which uses the item's id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.weather_list_item, parent, false);
		}
		WeatherViewItem item = itemList.get(position);
		((ImageView) convertView.findViewById(R.id.item_icon)).setImageResource(item.res);
		// The label's colour is set on every bind, so a reused row does not keep the colour of the
		// item it showed before.
		TextView iconText = (TextView) convertView.findViewById(R.id.icon_text);
		iconText.setText(item.icon_text);
		iconText.setTextColor(item.color);
		((TextView) convertView.findViewById(R.id.title)).setText(item.title);
		((TextView) convertView.findViewById(R.id.detail)).setText(item.detail);
		return convertView;
	}
}
