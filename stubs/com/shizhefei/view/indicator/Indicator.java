/* Stand-in for the tab indicator library com.shizhefei.view.indicator, which no registry serves. */
package com.shizhefei.view.indicator;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/** A row of tabs with a bar under the selected one (see ScrollIndicatorView). */
public interface Indicator {
    void setScrollBar(ColorBar bar);

    void setOnTransitionListener(OnTransitionTextListener listener);
}
