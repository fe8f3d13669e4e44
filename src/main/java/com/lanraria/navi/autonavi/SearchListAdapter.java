/*
 * Backs a search list that shows either POI results or suggested cities. Each bulk setter clears
 * both lists, so only one kind is shown at a time. POI titles use the row's default text color and
 * city names are blue.
 */
package com.lanraria.navi.autonavi;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

public class SearchListAdapter extends BaseAdapter
{
	private Context mContext;
	private List<PoiItem> mList = null;
	private List<SuggestionCity> mCityList = null;

	public SearchListAdapter(Context mContext)
	{
		this.mContext = mContext;
		mList = new ArrayList<PoiItem>();
		mCityList = new ArrayList<SuggestionCity>();
	}

	/**
	 * Appends without clearing the city list; any POI hides the cities, because the POI list takes
	 * priority.
	 */
	public void addItem(PoiItem item)
	{
		mList.add(item);
	}

	public void addItemList(List<PoiItem> item)
	{
		mCityList.clear();
		mList.clear();
		if (item != null)
			mList.addAll(item);
	}

	public void addItemCityList(List<SuggestionCity> item)
	{
		mList.clear();
		mCityList.clear();
		if (item != null)
			mCityList.addAll(item);
	}

	/**
	 * The POI list takes priority. For example, 0 POIs and 3 cities give 3 rows, while 2 POIs and
	 * 3 cities give 2 rows.
	 */
	public int getCount()
	{
		return mList.size() == 0 ? mCityList.size() : mList.size();
	}

	public Object getItem(int position)
	{
		return mList.size() == 0 ? mCityList.get(position) : mList
				.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder mHolder = null;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.search_navi_adapter, null);
			mHolder = new ViewHolder();
			mHolder.mName = (TextView) convertView.findViewById(R.id.searchtext);
			// The inflated default colors are saved so that a recycled row that last showed a blue
			// city can be reset for a POI.
			mHolder.mDefaultColors = mHolder.mName.getTextColors();
			convertView.setTag(mHolder);
		} else
		{
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Stays empty only when both lists are empty, and then getCount is 0, so no row is
		// requested.
		String name = "";
		if (mList != null && mList.size() > 0)
		{
			PoiItem msg = mList.get(position);
			name = msg.getTitle();
			mHolder.mName.setTextColor(mHolder.mDefaultColors);
		} else if (mCityList != null && mCityList.size() > 0)
		{
			SuggestionCity city = mCityList.get(position);
			name = city.getCityName();
			mHolder.mName.setTextColor(Color.BLUE);
		}
		mHolder.mName.setText(name);
		return convertView;
	}

	static class ViewHolder
	{
		public TextView mName = null;
		public ColorStateList mDefaultColors = null;
	}
}
