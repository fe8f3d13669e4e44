package ui.Wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel View adapter.
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Get a View that displays the data at the specified position
     * in the data set. You can either create a View manually or inflate it
     * from an XML layout file. When the View is inflated, the parent View
     * (GridView, ListView...) will apply layout parameters defined in
     * the layout file.
     * You can also create different views from buy the item position,
     * please use {@link View#getTag()} method
     * to determine the current view type.
     *
     * @param index       the item index
     * @param convertView the old view to reuse if possible, or null,
     *                    you should check that this view
     *                    is non-null and of an appropriate type before
     *                    using. If it is not possible
     *                    to convert this view to display the correct
     *                    data, this method can create a new view.
     *                    You can skip this view, if you are always
     *                    use only on type of views
     * @param parent      the parent that this view will eventually be attached to.
     *                    You should skip this parent, if you are
     *                    always use only one type of views
     * @return the wheel item View.
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Get a View that displays an empty wheel item placed before the first or after
     * the last wheel item.
     *
     * @param convertView the old view to reuse if possible. Note: You should
     *                    check that this view is non-null and
     *                    of an appropriate type before using.
     *                    If it is not possible to convert this view to display
     *                    the correct data, this method can
     *                    create a new view.
     * @param parent      the parent that this view will eventually attached to
     * @return the empty item View.
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered
     * with this adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Set new current Item Index
     *
     * @param currentItem Item position
     */
    void setCurrentItem(int currentItem);
}
