/*
 * Shows a fixed array of strings as one-line text rows, reusing inflated views through a holder
 * tag; the array given to the constructor must not be null, because getCount reads its length.
 */
package ea.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lanraria.hear.R;

public class SingleLineAdapter extends BaseAdapter
{
	private Context context = null;
	private String[] dvList = null;

	public SingleLineAdapter(Context context, String[] dvList)
	{
		this.context = context;
		this.dvList = dvList;
	}

	@Override
	public int getCount()
	{
		return dvList.length;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the raw string, which may be null.
		return dvList[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup)
	{
		ViewHolder viewHolder = null;
		if (view == null)
		{
			view = LayoutInflater.from(context).inflate(R.layout.l_single_text, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTv = (TextView) view.findViewById(R.id.text);
			view.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) view.getTag();
		}
		final String text = dvList[position];
		// A null array entry is drawn as empty text, so a recycled row never keeps the previous
		// string.
		if (viewHolder != null)
		{
			if (text != null)
			{
				viewHolder.nameTv.setText(text);
			} else
			{
				viewHolder.nameTv.setText("");
			}
		}
		return view;
	}

	public class ViewHolder
	{
		private TextView nameTv = null;
	}
}
