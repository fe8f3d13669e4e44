/*
 * Pager adapter that shows a caller-filled list of prebuilt views as pages; the Handler passed to
 * the constructor is not used.
 */
package com.lanraria.navi.autonavi;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RouteBookButtonTitlePage extends PagerAdapter
{

	ArrayList<View> viewList = new ArrayList<View>();

	public RouteBookButtonTitlePage(Handler h)
	{
	}

	/**
	 * Empties the list and replaces it; call notifyDataSetChanged afterwards so the pager drops
	 * the old pages.
	 */
	public void clearView()
	{
		if (viewList != null)
		{
			viewList.clear();
		}
		viewList = new ArrayList<View>();
	}

	/**
	 * A negative index appends. An index larger than the size throws from ArrayList.add.
	 */
	public void setView(int index, View view)
	{
		if (index >= 0)
		{
			viewList.add(index, view);
		} else
		{
			viewList.add(view);
		}
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1)
	{
		return arg0 == arg1;
	}

	@Override
	public int getCount()
	{
		return viewList.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// The view removed is the page object itself, so it need not still be in the list.
		container.removeView((View) object);
	}

	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}

	/**
	 * Returning POSITION_NONE makes the pager recreate every page on notifyDataSetChanged, so
	 * replaced views appear.
	 */
	@Override
	public int getItemPosition(Object object)
	{
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// Positions past the end are clamped to the last view, so with 3 views a request for 5
		// uses index 2. An empty list still fails at get(-1).
		position = position >= viewList.size() ? (viewList.size() - 1)
				: position;
		container.addView(viewList.get(position));
		return viewList.get(position);
	}

	@Override
	public void finishUpdate(ViewGroup view)
	{
		super.finishUpdate(view);
	}

	@Override
	public void startUpdate(ViewGroup container)
	{
		super.startUpdate(container);
	}

}
