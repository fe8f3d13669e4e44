// Stand-in for the AMap search SDK's com.amap.api.services.district.DistrictResult (SDK not served
// by any registry); the tree only names the type.
package com.amap.api.services.district;

public class DistrictResult {
}
