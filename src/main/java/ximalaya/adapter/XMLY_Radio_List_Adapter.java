/*
 * Turns a list of Radio objects into list rows that show the station name, its current program
 * name, a formatted play count and the large cover image. setItem replaces the rows' data. Row
 * views are recycled through a holder kept in each view's tag. Two icons per row report clicks to
 * the XMLY_Listener_Key set through setListener_radoio_history, with code 0 for the detail icon
 * and 1 for the play icon, plus the row position.
 */
package ximalaya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;

import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

import ximalaya.XMLY_Factory_Manager;
import ximalaya.listener.XMLY_Listener_Key;
import ximalaya.utils.XMLY_ToolUtil;

public class XMLY_Radio_List_Adapter extends BaseAdapter
{

	Context mContext = null;
	List<Radio> radios;
	/**
	 * Receives the icon clicks. It must be set before any row's icons are clicked, because the
	 * click handlers call it directly.
	 */
	XMLY_Listener_Key listener_radoio_history = null;
	public void setListener_radoio_history(
			XMLY_Listener_Key listener_radoio_history) {
		this.listener_radoio_history = listener_radoio_history;
	}

	public XMLY_Radio_List_Adapter(Context context)
	{
		this.mContext = context;
		radios = new ArrayList<Radio>();
	}

	/**
	 * Copies the given list into the adapter's own list, so later changes to the caller's list do
	 * not show up. The argument must not be null, since addAll reads it.
	 */
	public void setItem(List<Radio> list)
	{
		radios.clear();
		radios.addAll(list);
	}
	@Override
	public int getCount()
	{
		return radios.size();
	}

	/**
	 * Returns the position itself, not the Radio. For example, getItem(3) yields the Integer 3.
	 */
	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		XMLY_Radio_List_Adapter_Holder holder = null;
		// Inflates the layout and looks up the child views only when no recycled view is offered.
		// Otherwise it reuses the holder stored in the tag.
		if (convertView == null)
		{
			holder = new XMLY_Radio_List_Adapter_Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.xmly_radio_list_item_adapter, null);
			holder.iv_Icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.iv_Icon_F = (ImageView) convertView.findViewById(R.id.book_complete);
			holder.tv_title = (TextView) convertView.findViewById(R.id.title);
			holder.tv_detail = (TextView) convertView.findViewById(R.id.detail);
			holder.tv_play_count = (TextView) convertView.findViewById(R.id.play_count);
			holder.Icon_play = (ImageView) convertView.findViewById(R.id.right);
			holder.Icon_Radio_Detail = (ImageView) convertView.findViewById(R.id.radio_detail);
			convertView.setTag(holder);
		}
		else
		{
			holder = (XMLY_Radio_List_Adapter_Holder) convertView.getTag();
		}
		final Radio album = radios.get(position);
		holder.tv_title.setText(album.getRadioName());
		holder.tv_detail.setText(album.getProgramName());
		// Concatenating with "" makes the argument a String whatever getIntToString returns, so
		// setText never takes its int resource-id overload.
		holder.tv_play_count.setText("" + XMLY_ToolUtil.getIntToString(album.getRadioPlayCount()));
		XMLY_Factory_Manager.getManager().displayer(holder.iv_Icon, album.getCoverUrlLarge());
		// Listeners are replaced on every bind, so a recycled row reports its current position
		// rather than the one it was first built for.
		holder.Icon_Radio_Detail.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				listener_radoio_history.onKetItem(0, position);
			}
		});
		holder.Icon_play.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				listener_radoio_history.onKetItem(1, position);
			}
		});
		return convertView;
	}
	class XMLY_Radio_List_Adapter_Holder
	{
		ImageView iv_Icon;
		ImageView iv_Icon_F;
		ImageView Icon_play;
		ImageView Icon_Radio_Detail;
		TextView tv_title;
		TextView tv_detail;
		TextView tv_play_count;
	}
}
