/*
 * Receives results from MapDailog dialogs as a dialog ID, a second code and an optional object.
 */
package com.lanraria.navi.autonavi;

public interface MapDialogListener {
    void onDialogCallBack(int nCallBackID, int nextID, Object obj);
}
