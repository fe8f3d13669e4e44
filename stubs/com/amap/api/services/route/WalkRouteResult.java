// Stand-in for the AMap search SDK's com.amap.api.services.route.WalkRouteResult (SDK not served by any
// registry); the tree only names the type.
package com.amap.api.services.route;

public class WalkRouteResult {
}
