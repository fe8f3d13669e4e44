/*
 * Callback for a click, carrying a list view ID, an item id and typed data.
 */
package ea.listen;

public interface EAViewListener<T> {
	public void onClickView(int listviewID, int id, T data);
}
