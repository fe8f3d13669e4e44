/*
 * Declares five boolean input-dispatch hooks, for key, key-shortcut, touch, trackball and
 * generic-motion events, with the same signatures as Activity's dispatch methods.
 */
package ea.base;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**  
 * ====================================================================
 * 
 * 实现Activity界面的按钮键事件
 * 
 * 
 * ==================================================================== 
 */
public abstract interface IEADispatchEvent {
	abstract boolean dispatchKeyEvent(KeyEvent event);
	abstract boolean dispatchKeyShortcutEvent(KeyEvent event);
	abstract boolean dispatchTouchEvent(MotionEvent ev);
	abstract boolean dispatchTrackballEvent(MotionEvent ev);
	abstract boolean dispatchGenericMotionEvent(MotionEvent ev);
}
