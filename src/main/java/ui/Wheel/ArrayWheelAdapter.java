package ui.Wheel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Wheel adapter whose item text is toString() of each list element.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    // items
    final List<T> mList;

    /**
     * Constructor
     *
     * @param context the current context
     * @param list    the list
     */
    public ArrayWheelAdapter(Context context, List<T> list) {
        super(context);

        // The list is kept by reference, so later changes to it show up the next time items are
        // read.
        mList = list;
    }

    /**
     * Constructor
     *
     * @param context      the current context
     * @param itemResource the resource ID for a layout file containing a TextView to use when
     *                     instantiating views
     * @param list         the list
     */
    public ArrayWheelAdapter(Context context, int itemResource,
                             int itemTextResourceId, List<T> list) {
        super(context, itemResource, itemTextResourceId);

        mList = list;
    }


    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = super.getItem(index, cachedView, parent);
        return view;
    }

    @Override
    public int getItemsCount() {
        // A null list counts as zero items.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public CharSequence getItemText(int index) {
        // The index must lie within the list. A null element throws on toString().
        return mList != null ? mList.get(index).toString() : "";
    }

}
