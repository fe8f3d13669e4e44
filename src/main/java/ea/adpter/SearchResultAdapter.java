/*
 * Backs a list of POI search results: callers fill it with addItem or addItemList, and getView
 * draws each PoiItem as a numbered row with its title, an optional address snippet and its
 * distance from the application's current location. Only the first row shows the confirm and
 * cancel buttons, and their clicks pass the row position to the AdapterListener set through
 * addListaner.
 */
package ea.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.lanraria.navi.autonavi.tools.AMapUtil;

import ea.EAApplication;
import ea.adpter.linstener.AdapterListener;
import ea.utils.DetailTools;

import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

public class SearchResultAdapter extends BaseAdapter
{
	/**
	 * Created in the constructor, so it is never null; addItemList replaces its contents, not the
	 * list object.
	 */
	List<PoiItem> mList = null;
	private Context mContext;
	private int mIndex = 0;
	private AdapterListener listener;
	private int index = 4;

	public SearchResultAdapter(Context context)
	{
		mContext = context;
		mList = new ArrayList<PoiItem>();
	}

	public void setItemPosition(int index)
	{
		mIndex = index;
	}

	/**
	 * Must be called before any confirm or cancel button is tapped, since the click handlers call
	 * the listener directly.
	 */
	public void addListaner(AdapterListener l)
	{
		listener = l;
	}

	public void addItem(PoiItem item)
	{
		mList.add(item);
	}

	/**
	 * Replaces all rows, and a null argument leaves the list empty. The view is not refreshed
	 * here, so callers need notifyDataSetChanged afterwards.
	 */
	public void addItemList(List<PoiItem> item)
	{
		mList.clear();
		if (item != null)
		{
			mList.addAll(item);
		}
	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		SearchViewHolder mHolder = null;
		// Inflates only when there is no recycled row, and caches the child views in a holder tag
		// so reused rows skip findViewById.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ui_search_result_item, null);
			mHolder = new SearchViewHolder();
			mHolder.mName = (TextView) convertView.findViewById(R.id.name);
			mHolder.mDest = (TextView) convertView.findViewById(R.id.dest);
			mHolder.mDetail = (TextView) convertView.findViewById(R.id.address);
			mHolder.mNum = (TextView) convertView.findViewById(R.id.num);
			mHolder.mBtn_Ok = (TextView) convertView.findViewById(R.id.ok);
			mHolder.mBtn_Canel = (TextView) convertView.findViewById(R.id.canel);

			convertView.setTag(mHolder);
		} else
		{
			mHolder = (SearchViewHolder) convertView.getTag();
		}

		// 第几个的序号
		final PoiItem bus = (PoiItem) mList.get(position);
		// Rows are numbered from 1, so position 0 shows 1.
		mHolder.mNum.setText(position + 1 + "");
		// 名称
		mHolder.mName.setText(bus.getTitle() + "");

		if (TextUtils.isEmpty(bus.getSnippet()))
		{
			mHolder.mDetail.setVisibility(View.GONE);
		} else
		{
			mHolder.mDetail.setVisibility(View.VISIBLE);
			mHolder.mDetail.setText(bus.getSnippet() + "");
		}

		// 没有当前位置时不显示距离
		if (EAApplication.self.getmCurLoc() == null)
		{
			mHolder.mDest.setVisibility(View.GONE);
		} else
		{
			mHolder.mDest.setVisibility(View.VISIBLE);
			// The current location is converted to a LatLng so DetailTools can format the distance
			// between it and the POI's converted point.
			LatLng nPoi=new LatLng(EAApplication.self.getmCurLoc().getLatitude(), EAApplication.self.getmCurLoc().getLongitude());
			mHolder.mDest.setText(DetailTools.ResetPoiLatLng(AMapUtil.convertToLatLng(bus.getLatLonPoint()), nPoi));
		}

		// 只有第一项显示确定/取消按钮
		if (position == 0)
		{
			mHolder.mBtn_Ok.setVisibility(View.VISIBLE);
			mHolder.mBtn_Canel.setVisibility(View.VISIBLE);
		} else
		{
			mHolder.mBtn_Ok.setVisibility(View.GONE);
			mHolder.mBtn_Canel.setVisibility(View.GONE);
		}
		
		// Listeners are attached to every row, even rows whose buttons are hidden, and position is
		// captured as final so each click reports its own row.
		mHolder.mBtn_Ok.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				listener.OnClickLift(position);
			}
		});
		
		mHolder.mBtn_Canel.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				listener.OnClickRight(position);
			}
		});

		return convertView;
	}

	static class SearchViewHolder
	{
		public TextView mName;
		public TextView mDest;
		public TextView mDetail;
		public TextView mNum;
		public TextView mBtn_Ok;
		public TextView mBtn_Canel;
	}
}
