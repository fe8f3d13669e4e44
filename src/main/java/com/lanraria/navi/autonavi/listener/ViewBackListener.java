/*
 * Callback through which views such as SearchResultView hand control back to their host: switching
 * pages by NaviCommonDefination code, focusing a POI, starting navigation or returning a picked
 * AddressInfo.
 */
package com.lanraria.navi.autonavi.listener;

import com.amap.api.services.core.PoiItem;
import com.lanraria.tools.AddressInfo;

public interface ViewBackListener {
    public void onBackNavi();
    public void onBackMap();
    public void onShowView(int mainview, boolean topview, Object ...obj);
    public void onClickPoi(int index, boolean animate);
    public void onMapPoiDetail(Object data, int type, boolean hasDetail);
    public void onAPIData(int type, AddressInfo info);
    public void ResetView(int mainview, Object ...obj);
    public void onStartNavi(PoiItem poi);
    public void onDialogVisibility(int type, boolean isshow);
    public void onPosition(boolean isLight);
}
