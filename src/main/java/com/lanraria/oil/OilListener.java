/*
 * Callback that OilTask uses to hand a finished OilInfo back to its caller.
 */
package com.lanraria.oil;

public interface OilListener {
	// 获取到油价之后的回调接口
	void onOilPostExecute(final OilInfo info);
}
