/* Stand-in for the tab indicator library com.shizhefei.view.indicator, which no registry serves. */
package com.shizhefei.view.indicator.transition;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** Gives text tabs the selected or unselected colour and size (sizes in sp). */
public class OnTransitionTextListener {
    private int selectColor;
    private int unSelectColor;
    private boolean colors;
    private float selectSize;
    private float unSelectSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        colors = true;
        return this;
    }

    public OnTransitionTextListener setColorId(Context context, int selectColorId, int unSelectColorId) {
        return setColor(context.getResources().getColor(selectColorId), context.getResources().getColor(unSelectColorId));
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    /** Styles a tab; a tab that is no TextView keeps its look. */
    public void apply(View tab, boolean selected) {
        if (!(tab instanceof TextView)) {
            return;
        }
        TextView text = (TextView) tab;
        if (colors) {
            text.setTextColor(selected ? selectColor : unSelectColor);
        }
        if (selectSize > 0 && unSelectSize > 0) {
            text.setTextSize(selected ? selectSize : unSelectSize);
        }
    }
}
