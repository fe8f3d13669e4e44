/*
 * Implements AMap's district search listener, but the callback body is empty, so any result
 * delivered to it is ignored.
 */
package com.lanraria.navi.autonavi;

import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;

public class DistrictSearchThread implements DistrictSearch.OnDistrictSearchListener {

    DistrictSearch mDistriceSearch;

    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
    }
}
