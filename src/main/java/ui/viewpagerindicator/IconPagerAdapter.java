/*
 * Contract giving a page count and an icon resource id for each page index.
 */
package ui.viewpagerindicator;

@SuppressWarnings("unused")
public interface IconPagerAdapter {
	int getIconResId(int index);
    int getCount();
}
