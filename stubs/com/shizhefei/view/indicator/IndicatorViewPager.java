/* Stand-in for the tab indicator library com.shizhefei.view.indicator, which no registry serves. */
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Binds a tab indicator to a ViewPager of fragments: a tab tap shows its page, a page change
 * selects its tab and is reported to the page-change listener.
 */
public class IndicatorViewPager {

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    private final ScrollIndicatorView indicator;
    private final ViewPager viewPager;
    private IndicatorFragmentPagerAdapter adapter;
    private OnIndicatorPageChangeListener pageChangeListener;
    private int current;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        // This stub casts to ScrollIndicatorView, so any other Indicator fails with a
        // ClassCastException. The library's IndicatorViewPager works through the Indicator
        // interface.
        this.indicator = (ScrollIndicatorView) indicator;
        this.viewPager = viewPager;
        this.indicator.setOnTabClickListener(new ScrollIndicatorView.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                IndicatorViewPager.this.viewPager.setCurrentItem(position, true);
            }
        });
        // In this stub the selected tab only changes on onPageSelected, whereas the library also
        // moves its bar along with the swipe while the page scrolls.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int pre = current;
                current = position;
                IndicatorViewPager.this.indicator.select(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onIndicatorPageChange(pre, position);
                }
            }
        });
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        this.adapter = adapter;
        adapter.owner = this;
        viewPager.setAdapter(adapter.pagerAdapter);
        updateTabs();
    }

    public IndicatorFragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item, boolean smooth) {
        viewPager.setCurrentItem(item, smooth);
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        pageChangeListener = listener;
    }

    void updateTabs() {
        View[] views = new View[adapter.getCount()];
        for (int i = 0; i < views.length; i++) {
            View old = i < indicator.getTabCount() ? indicator.getTab(i) : null;
            views[i] = adapter.getViewForTab(i, old, indicator);
        }
        current = viewPager.getCurrentItem();
        indicator.setTabs(views, current);
    }

    /** Pages of fragments, each with a tab view. The fragments made are kept by position. */
    public abstract static class IndicatorFragmentPagerAdapter {
        IndicatorViewPager owner;
        private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();
        final FragmentPagerAdapter pagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }

                @Override
                public int getItemPosition(Object object) {
                    return IndicatorFragmentPagerAdapter.this.getItemPosition(object);
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    Object fragment = super.instantiateItem(container, position);
                    fragments.put(position, (Fragment) fragment);
                    return fragment;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    super.destroyItem(container, position, object);
                    if (fragments.get(position) == object) {
                        fragments.remove(position);
                    }
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }

        /** The fragment made for a page, or null while the pager holds none for it. */
        public Fragment getExitFragment(int position) {
            return fragments.get(position);
        }

        /** Rebuilds the pages and the tabs after the data behind them changed. */
        public void notifyDataSetChanged() {
            pagerAdapter.notifyDataSetChanged();
            if (owner != null) {
                owner.updateTabs();
            }
        }
    }
}
