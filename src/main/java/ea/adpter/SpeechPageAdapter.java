/*
 * Supplies four fragment pages to a pager, one for each voice-command group of a SpeechControl.
 * getItem builds a Page whose arguments carry the group as a Parcelable, and when its view is
 * created the page builds a SpeechHelpAdapter over that group's list.
 */
package ea.adpter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanraria.voice.SpeechControl;
import com.lanraria.voice.SpeechControlTitle;

import ea.base.EAFragment;

import lanraria.hear.R;

public class SpeechPageAdapter extends FragmentStatePagerAdapter
{
	SpeechControl speechControl=null;
	public SpeechPageAdapter(FragmentManager fm)
	{
		super(fm);
	}
	
	/**
	 * Must be called before the pager asks for pages, since getItem reads the groups from this
	 * object.
	 */
	public void init(SpeechControl sc)
	{
		speechControl=sc;
	}

	@Override
	public EAFragment getItem(final int position)
	{
		Page page = new Page();
		Bundle args = new Bundle();
		args.putParcelable(Page.ARG_TITLE, getSpeechControlTitle(position));
		page.setArguments(args);
		return page;
	}

	/**
	 * One page. A public static class with its group in the arguments, so that the fragment
	 * manager can re-create it.
	 */
	public static class Page extends EAFragment
	{
		static final String ARG_TITLE = "title";

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			return inflater.inflate(R.layout.speech_page_adapter, container,false);
		}
		
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState)
		{
			ListView listView = (ListView) view.findViewById(R.id.listview);
			// The group comes from the arguments, so the page can be rebuilt without this adapter.
			SpeechControlTitle title = getArguments().getParcelable(ARG_TITLE);
			SpeechHelpAdapter speechHelpAdapter = new SpeechHelpAdapter(getFragmentManager(), getEAActivity());
			speechHelpAdapter.setItem(title.mList);
			listView.setAdapter(speechHelpAdapter);				
		}
	}

	/**
	 * Positions 0 to 3 map to the navigation, music, telephone and app groups; any other position
	 * gives null.
	 */
	private SpeechControlTitle getSpeechControlTitle(int position)
	{
		SpeechControlTitle title=null;
		switch (position)
		{
		case 0:
			title=speechControl.mNavi;
			break;

		case 1:
			title=speechControl.mMusic;
			break;

		case 2:
			title=speechControl.mTel;
			break;

		case 3:
			title=speechControl.mApp;
			break;

		default:
			break;
		}
		return title;
	}

	@Override
	public int getCount()
	{
		return 4;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return "Page " + position;
	}
	
	/**
	 * POSITION_NONE makes the pager re-create every page on notifyDataSetChanged, so updated
	 * groups are picked up.
	 */
	@Override
	public int getItemPosition(Object object)
	{
		return POSITION_NONE;
	}
}
