/*
 * Callback that reports a single integer path status.
 */
package com.lanraria.navi.autonavi.listener;

public interface NaviResultListener {
    public void onPathStatus(int status);
}
