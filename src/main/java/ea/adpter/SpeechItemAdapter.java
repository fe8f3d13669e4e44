/*
 * Shows the commands of one voice-command group and lets the user add an extra phrase to a
 * command. Tapping a row's add icon records the row in index and opens a D_Edit dialog with this
 * adapter as its listener; onEditText then checks the typed phrase and appends it to that
 * command's title. The speech control's isAdd flag, this adapter's changed value and each item's
 * changed field together decide which rows offer the add icon.
 */
package ea.adpter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanraria.voice.SpeechControlItem;
import com.lanraria.voice.executive.SpeechHelpParse;

import ea.EAApplication;
import ea.dialog.D_Edit;
import ea.dialog.linstener.DialogListLinstener;

import java.util.List;

import lanraria.hear.R;

public class SpeechItemAdapter extends BaseAdapter implements DialogListLinstener
{
	List<SpeechControlItem> list = null;
	Context mContext = null;
	DialogListLinstener listLinstener = null;
	FragmentManager fragmentManager = null;
	/**
	 * Row whose add icon was tapped last; onEditText reads it back, so only one edit dialog is
	 * expected at a time.
	 */
	int index = 0;
	public int changed = 0;

	public SpeechItemAdapter(FragmentManager manager, Context context)
	{
		this.fragmentManager = manager;
		this.mContext = context;
		listLinstener = this;
	}

	public void setItem(List<SpeechControlItem> list1, int changed)
	{
		list = list1;
		this.changed = changed;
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
		SpeechItemHolder mHolder = null;
		if (convertView == null)
		{
			mHolder = new SpeechItemHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.speech_help_adapter_item, null);
			mHolder.title = (TextView) convertView.findViewById(R.id.title);
			mHolder.detail = (TextView) convertView.findViewById(R.id.detail);
			mHolder.iv_add = (ImageView) convertView.findViewById(R.id.item_add);
			convertView.setTag(mHolder);
		} else
		{
			mHolder = (SpeechItemHolder) convertView.getTag();
		}

		final SpeechControlItem item = list.get(position);

		// An empty title or detail hides its view, and a recycled row shows the view again when
		// there is text.
		if (TextUtils.isEmpty(item.title))
		{
			mHolder.title.setVisibility(View.GONE);
		} else
		{
			mHolder.title.setVisibility(View.VISIBLE);
			mHolder.title.setText(item.title);
		}

		if (TextUtils.isEmpty(item.detail))
		{
			mHolder.detail.setVisibility(View.GONE);
		} else
		{
			mHolder.detail.setVisibility(View.VISIBLE);
			mHolder.detail.setText(item.detail);
		}
		// Example: with isAdd true, a group value of 0 and an item value of 0, the icon shows; a
		// group value of -1 or an item value of 1 hides it.
		if (EAApplication.self.getSpeechControl().isAdd && changed != -1 && item.changed != 1)
		{
			mHolder.iv_add.setVisibility(View.VISIBLE);
			mHolder.iv_add.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					index=position;
					D_Edit alert=new D_Edit();
					alert.setHiniText(item.title);
					alert.setTitle("语音指令");
					alert.setOkText("确定");
					alert.setCanelText("取消");
					alert.setOnClickItem(listLinstener);					
					alert.show(fragmentManager,"speechhelp");
				}
			});
		} else
		{
			mHolder.iv_add.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public void onItemClick(int position1)
	{
		
	}
	
	

	@Override
	public void onEditText(String edit)
	{
		// Empty input is ignored without a message; any other phrase must pass the format check
		// and must not match an existing command before it is saved.
		if (!TextUtils.isEmpty(edit))
		{
			if(!SpeechHelpParse.getSpeechCommondqualified(edit))
			{
				Toast.makeText(mContext, "指令格式不对,当前自定义指令只支持全中文汉字指令,不可包含数字、中英文符号、英文字母等", Toast.LENGTH_SHORT).show();
			}else if(SpeechHelpParse.isSpeechExits(edit))
			{
				Toast.makeText(mContext, "当前语音指令已存在,请修改", Toast.LENGTH_SHORT).show();
			}
			else
			{
				SpeechControlItem item = list.get(index);
				// Phrases are joined with a comma, so a title "A" plus input "B" becomes "A,B",
				// and isUpdate marks the item as modified.
				item.title = item.title + "," + edit;
				list.get(index).isUpdate = true;
				this.notifyDataSetChanged();
				this.notifyDataSetInvalidated();
			}
		}
	}
	
	@Override
	public void onSeekBar(int bar)
	{
		
	}

	@Override
	public void onClickButton(int... id)
	{
		
	}

	class SpeechItemHolder
	{
		public TextView title;
		public TextView detail;
		public ImageView iv_add;
	}
}
