/*
 * Callbacks through which dialogs report entered text, list picks, seek positions or button
 * presses.
 */
package ea.dialog.linstener;

public interface DialogListLinstener {
	public void onEditText(String val);
	public void onItemClick(int which);
	public void onSeekBar(int progress);
	public void onClickButton(int... which);//自定义按对话框上的按钮
}
