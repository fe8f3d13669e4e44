/*
 * Lists groups of voice commands: each row shows a group title and a non-scrolling nested list
 * whose rows come from a SpeechItemAdapter. Tapping a nested row opens a text dialog with that
 * command's title, shown through the fragment manager passed in.
 */
package ea.adpter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanraria.voice.SpeechControlInfo;

import ea.dialog.D_Text;
import ea.view.NoScrollListView;

import java.util.ArrayList;

import lanraria.hear.R;

public class SpeechHelpAdapter extends BaseAdapter
{
	ArrayList<SpeechControlInfo> list = null;
	Context mContext = null;
	FragmentManager manager = null;

	public SpeechHelpAdapter(FragmentManager m, Context context)
	{
		this.mContext = context;
		manager = m;
	}

	/**
	 * Must be called before the list is displayed, since getCount reads the list size directly.
	 */
	public void setItem(ArrayList<SpeechControlInfo> list1)
	{
		list = list1;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		SpeechHelpHolder mHolder = null;
		if (convertView == null)
		{
			mHolder = new SpeechHelpHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.speech_help_page_item, null);
			mHolder.title = (TextView) convertView.findViewById(R.id.title);
			mHolder.mListView = (NoScrollListView) convertView.findViewById(R.id.listview);
			convertView.setTag(mHolder);
		} else
		{
			mHolder = (SpeechHelpHolder) convertView.getTag();
		}

		final SpeechControlInfo info = list.get(position);
		mHolder.title.setText(info.title);

		// A new inner adapter is built on every getView, recycled rows included, and it carries
		// the group's changed value, which decides whether add icons appear.
		SpeechItemAdapter adapter = new SpeechItemAdapter(manager, mContext);
		adapter.setItem(info.mList, info.changed);
		mHolder.mListView.setAdapter(adapter);
		mHolder.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parentView, View view, int position, long id)
			{
				D_Text alert = new D_Text();
				alert.setCanelText("确定");
				alert.setMessageText(info.mList.get(position).title);
				alert.setTitle("语音指令");
				alert.show(manager, "speechhelp");
			}
		});
		return convertView;
	}

	class SpeechHelpHolder
	{
		public TextView title;
		public NoScrollListView mListView;
	}

}
