// Stand-in for the AMap search SDK's com.amap.api.services.district.DistrictSearch (SDK not served
// by any registry); the tree only implements its listener and never searches.
package com.amap.api.services.district;

public class DistrictSearch {
    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }
}
