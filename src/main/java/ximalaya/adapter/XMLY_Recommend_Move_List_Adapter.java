/*
 * Renders recommendation sections as rows, each with a title, a "move" text and up to three
 * featured albums. The albums are taken from the first three entries of the item's albumlist, and
 * any further albums are not shown. Sections can be replaced with setItem or appended with
 * addItem. Clicks go to the XMLY_Listener_Key given through setListener, as onKetItem(code, row
 * position), with code 0 for the move text and 1 to 3 for the slot tapped. The listener must be
 * set before any click. Row views are recycled through a holder kept in the tag, so the bind step
 * refills or clears slots 2 and 3 each time.
 */
package ximalaya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

import ximalaya.XMLY_Factory_Manager;
import ximalaya.entity.XMLY_Recommend_Move_Item;
import ximalaya.listener.XMLY_Listener_Key;

public class XMLY_Recommend_Move_List_Adapter extends BaseAdapter
{

	Context mContext;
	/**
	 * Created with the adapter, so setItem and addItem work straight after construction.
	 */
	List<XMLY_Recommend_Move_Item> list = new ArrayList<XMLY_Recommend_Move_Item>();
	XMLY_Listener_Key listener;

	public XMLY_Recommend_Move_List_Adapter(Context context)
	{
		this.mContext = context;
	}

	public void setItem(List<XMLY_Recommend_Move_Item> items)
	{
		list.clear();
		list.addAll(items);
	}

	public void setListener(XMLY_Listener_Key listener)
	{
		this.listener = listener;
	}

	/**
	 * Appends one section without clearing the existing ones. The list view must still be
	 * refreshed to show it.
	 */
	public void addItem(XMLY_Recommend_Move_Item item)
	{
		list.add(item);
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position, not the section item.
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
		XMLY_Anchor_Adapter_holder holder = null;
		// Reuses a recycled row's holder when one is offered. That is why the slot contents below
		// are rewritten or blanked on every bind.
		if (convertView == null)
		{
			holder = new XMLY_Anchor_Adapter_holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.xmly_recommend_move_list_item, null);
			holder.iv_top1 = (ImageView) convertView.findViewById(R.id.icon1);
			holder.iv_top2 = (ImageView) convertView.findViewById(R.id.icon2);
			holder.iv_top3 = (ImageView) convertView.findViewById(R.id.icon3);

			holder.tv_top1 = (TextView) convertView.findViewById(R.id.text1);
			holder.tv_top2 = (TextView) convertView.findViewById(R.id.text2);
			holder.tv_top3 = (TextView) convertView.findViewById(R.id.text3);

			holder.tv_name1 = (TextView) convertView.findViewById(R.id.name1);
			holder.tv_name2 = (TextView) convertView.findViewById(R.id.name2);
			holder.tv_name3 = (TextView) convertView.findViewById(R.id.name3);

			holder.tv_title = (TextView) convertView.findViewById(R.id.title);
			holder.tv_move = (TextView) convertView.findViewById(R.id.move);

			holder.ly_top1 = (LinearLayout) convertView.findViewById(R.id.top1);
			holder.ly_top2 = (LinearLayout) convertView.findViewById(R.id.top2);
			holder.ly_top3 = (LinearLayout) convertView.findViewById(R.id.top3);
			convertView.setTag(holder);
		}
		else
		{
			holder = (XMLY_Anchor_Adapter_holder) convertView.getTag();
		}

		XMLY_Recommend_Move_Item item = list.get(position);
		holder.tv_title.setText(item.title);

		// Slot 1 shows the first album. For example, an albumlist of size 2 fills slots 1 and 2
		// and clears slot 3.
		if (item.albumlist.size() >= 1)
		{
			Album info = item.albumlist.get(0);
			holder.tv_name1.setText(info.getAlbumTitle());
			XMLY_Factory_Manager.getManager().displayer(holder.iv_top1, info.getCoverUrlLarge());
			holder.tv_top1.setText(info.getAlbumIntro());

			holder.ly_top1.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Reports the row position, not the album. The receiver must fetch
					// albumlist.get(0) of that section itself.
					listener.onKetItem(1, position);
				}
			});
		}

		if (item.albumlist.size() >= 2)
		{
			Album info = item.albumlist.get(1);
			holder.tv_name2.setText(info.getAlbumTitle());
			XMLY_Factory_Manager.getManager().displayer(holder.iv_top2, info.getCoverUrlLarge());
			holder.tv_top2.setText(info.getAlbumIntro());

			holder.ly_top2.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					listener.onKetItem(2, position);
				}
			});
		}
		else
		{
			holder.tv_name2.setText("");
			holder.iv_top2.setImageDrawable(null);
			holder.tv_top2.setText("");
			holder.ly_top2.setOnClickListener(null);
		}

		if (item.albumlist.size() >= 3)
		{
			Album info = item.albumlist.get(2);
			holder.tv_name3.setText(info.getAlbumTitle());
			XMLY_Factory_Manager.getManager().displayer(holder.iv_top3, info.getCoverUrlLarge());
			holder.tv_top3.setText(info.getAlbumIntro());

			holder.ly_top3.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					listener.onKetItem(3, position);
				}
			});
		}
		else
		{
			holder.tv_name3.setText("");
			holder.iv_top3.setImageDrawable(null);
			holder.tv_top3.setText("");
			holder.ly_top3.setOnClickListener(null);
		}

		// The move text reports code 0 with the row position, whatever the number of albums.
		holder.tv_move.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				listener.onKetItem(0, position);
			}
		});

		return convertView;
	}

	/**
	 * Holds the row's child views: for each of the three slots an icon, an intro text, a title
	 * text and a clickable layout, plus the section's title and move text.
	 */
	class XMLY_Anchor_Adapter_holder
	{
		ImageView iv_top1;
		ImageView iv_top2;
		ImageView iv_top3;

		TextView tv_top1;
		TextView tv_top2;
		TextView tv_top3;

		TextView tv_name1;
		TextView tv_name2;
		TextView tv_name3;

		TextView tv_title;
		TextView tv_move;

		LinearLayout ly_top1;
		LinearLayout ly_top2;
		LinearLayout ly_top3;
	}
}
