/* Stand-in for the tab indicator library com.shizhefei.view.indicator, which no registry serves. */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * A horizontally scrolling row of tabs; the selected tab is styled by the transition listener,
 * underlined by the bar and scrolled into view. With split-auto, tabs that fit share the width.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    /** Told when a tab is tapped. */
    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    private final LinearLayout tabs;
    private ColorBar bar;
    private OnTransitionTextListener transition;
    private OnTabClickListener tabClickListener;
    private boolean splitAuto;
    private int selected;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setScrollBar(ColorBar bar) {
        this.bar = bar;
        invalidate();
    }

    @Override
    public void setOnTransitionListener(OnTransitionTextListener listener) {
        transition = listener;
        select(selected);
    }

    public void setSplitAuto(boolean splitAuto) {
        this.splitAuto = splitAuto;
        setFillViewport(splitAuto);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setLayoutParams(tabParams());
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    private LinearLayout.LayoutParams tabParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, splitAuto ? 1 : 0);
    }

    /** Replaces the tabs by the given views and selects one. */
    public void setTabs(View[] views, int select) {
        // The library's ScrollIndicatorView gets its tabs from an IndicatorAdapter through
        // setAdapter. This stub has no adapter: it takes ready-made tab views here and drops any
        // tabs it had before.
        tabs.removeAllViews();
        for (int i = 0; i < views.length; i++) {
            final int position = i;
            views[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(position);
                    }
                }
            });
            tabs.addView(views[i], tabParams());
        }
        select(select);
    }

    public View getTab(int position) {
        return tabs.getChildAt(position);
    }

    public int getTabCount() {
        return tabs.getChildCount();
    }

    public void select(int position) {
        selected = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == position);
            if (transition != null) {
                transition.apply(tabs.getChildAt(i), i == position);
            }
        }
        final View tab = tabs.getChildAt(position);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = tabs.getChildAt(selected);
        if (bar != null && tab != null) {
            bar.draw(canvas, tab.getLeft(), tab.getRight(), getHeight());
        }
    }
}
