/*
 * Pair of callbacks: a view update with a code and objects, and a click with an id and objects.
 */
package ea.listen;

public interface ViewListener {
	public void UpdateView(int what, Object... objs);
	public void OnClick(int id, Object... objs);
}
