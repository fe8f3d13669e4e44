// Stand-in for the AMap navigation SDK's com.amap.api.navi.model.AMapTrafficStatus (SDK not served
// by any registry): the traffic on a stretch of the route (0 unknown, 1 smooth, 2 slow,
// 3 congested, 4 seriously congested) and its length in metres.
package com.amap.api.navi.model;

public class AMapTrafficStatus {
    private final int status;
    private final int length;

    public AMapTrafficStatus(int status, int length) {
        this.status = status;
        this.length = length;
    }

    public int getStatus() {
        return status;
    }

    public int getLength() {
        return length;
    }
}
