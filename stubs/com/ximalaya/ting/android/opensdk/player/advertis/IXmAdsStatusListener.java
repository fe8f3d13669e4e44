/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.player.advertis;

import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;

/** Advertisement events; the stand-in player plays no advertisements, so it never calls these. */
public interface IXmAdsStatusListener {
    void onStartPlayAds(Advertis ad, int position);

    void onStartGetAdsInfo();

    void onGetAdsInfo(AdvertisList ads);

    void onError(int what, int extra);

    void onCompletePlayAds();

    void onAdsStopBuffering();

    void onAdsStartBuffering();
}
