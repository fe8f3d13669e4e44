/*
 * Callback that passes on a result tagged with an action name and an untyped payload.
 */
package ximalaya;

public interface XMLY_Data_Listener {
	void onData(String action,Object data);
}
