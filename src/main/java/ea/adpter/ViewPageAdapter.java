/*
 * Feeds a pager from a list of ready-made views that callers add with setView; each page object is
 * the view itself, which isViewFromObject compares by identity.
 */
package ea.adpter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPageAdapter extends PagerAdapter
{
	ArrayList<View> viewList = new ArrayList<View>();

	public ViewPageAdapter(Context context)
	{

	}

	public void clearView()
	{
		if (viewList != null)
		{
			viewList.clear();
		}
		viewList = new ArrayList<View>();
	}

	/**
	 * A non-negative index inserts the view and shifts later views right, and it must not exceed
	 * the current size; a negative index appends.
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

	@Override
	public int getItemPosition(Object object)
	{
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		int index = 0;
		// A position past the end falls back to the last view; the list must hold at least one
		// view, or index becomes -1.
		if (position >= viewList.size())
		{
			index = viewList.size() - 1;
		} else
		{
			index = position;
		}
		container.addView(viewList.get(index));
		return viewList.get(index);
	}

	@Override
	public void finishUpdate(ViewGroup container)
	{
		super.finishUpdate(container);
	}

	@Override
	public void startUpdate(ViewGroup container)
	{
		super.startUpdate(container);
	}

}
