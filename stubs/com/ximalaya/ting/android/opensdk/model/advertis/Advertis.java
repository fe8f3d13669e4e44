/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.advertis;

/** An advertisement; the stand-in player plays none, so nothing makes one. */
public class Advertis {
    private String name;
    private String imageUrl;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
