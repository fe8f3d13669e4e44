// Stand-in for the AMap navigation SDK's com.autonavi.tbt.TrafficFacilityInfo (SDK not served by
// any registry); the tree only names the type.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
