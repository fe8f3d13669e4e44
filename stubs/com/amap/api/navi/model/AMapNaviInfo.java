// Stand-in for the AMap navigation SDK's com.amap.api.navi.model.AMapNaviInfo (SDK not served by any
// registry); the tree only names the type.
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
