/*
 * Callback for an adapter's left and right button clicks, given the row position.
 */
package ea.adpter.linstener;

public interface AdapterListener {
	/**
	 * 响应左按钮事件
	 */
	public abstract void OnClickLift(int position);

	/**
	 * 响应右按钮事件
	 */
	public abstract void OnClickRight(int position);
}
