/*
 * Pager adapter that reads each page's fragment and header from a settable list of PagerF.
 * Whenever the pager reports its current page, that page's fragment is marked primary and every
 * other one is not.
 */
package ea.adpter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import ea.base.EAFragment;

import java.util.List;

import obj.PagerF;

public class CustomFragmentPageAdpter extends FragmentStatePagerAdapter {
	
	private List<PagerF> mPages;

	public void setPages(List<PagerF> pages) {
		mPages = pages;
	}
	
	public CustomFragmentPageAdpter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public EAFragment getItem(int position) {
		// A null or empty list gives a count of 0, and getItem then returns null.
		return mPages!=null && mPages.size()>0?mPages.get(position).fragment:null;
	}

	@Override
	public int getCount() {
		return mPages!=null && mPages.size()>0?mPages.size():0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mPages.get(position).header;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// setPrimary runs on every page before the superclass call, so each fragment's flag
		// matches the new position.
		for (int i = 0; i < mPages.size(); i++) {
			EAFragment f = mPages.get(i).fragment;
			if (i == position) {
				f.setPrimary(true);
			} else {
				f.setPrimary(false);
			}
		}
		super.setPrimaryItem(container, position, object);
	}


}
