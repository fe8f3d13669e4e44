// Stand-in for the AMap search SDK's com.amap.api.services.core.AMapException (SDK not served by
// any registry): the checked error of a search request.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
