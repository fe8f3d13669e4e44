/*
 * Contract for a ViewPager indicator that is itself a page-change listener, binds to a pager
 * (optionally at a start position), selects items, accepts another listener and refreshes on data
 * changes.
 */
package ui.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
	
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);
    
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();

}
