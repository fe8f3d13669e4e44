/*
 * Integer codes 0 through 13, each distinct, naming which dialog action or event happened, so
 * callers can switch on one int to tell alert, edit, progress, text and operation outcomes apart.
 */
package ea.dialog;

public class Dialog_Constant {
	/**
	 * The codes come in OK/cancel pairs per dialog kind, with a list pick and a dismiss event as
	 * single codes.
	 */
	public static final int DIALOG_Alert_OK = 0;// 确定操作
	public static final int DIALOG_Alert_Canel = 1;// 取消操作
	public static final int DIALOG_Edit_OK = 2;// dialog输入框的确定点击
	public static final int DIALOG_Edit_Canel = 3;// dialog输入框的取消点击
	public static final int DIALOG_List_item = 4;// dialog列表点击  完毕
	public static final int DIALOG_Progress_OK = 5;// dialog弹出水平滑动条的确定
	public static final int DIALOG_Progress_Canel = 6;// dialog弹出水平滑动条的取消
	public static final int DIALOG_Progress_Circle_OK = 7;// dialog弹出滚动条的确定
	public static final int DIALOG_Progress_Circle_Canel = 8;// dialog弹出滚动条的取消
	public static final int DIALOG_Text_OK = 9;// dialog弹出内容的确定
	public static final int DIALOG_Text_Canel = 10;// dialog弹出内容的取消
	public static final int DIALOG_Operation_OK = 11;//  dialog弹出选择的查看
	public static final int DIALOG_Operation_Canel = 12;// dialog弹出选择的删除
	public static final int DIALOG_Alert_DISMISS = 13;// dialog 监听取消事件 例如点击手机back按钮
}
