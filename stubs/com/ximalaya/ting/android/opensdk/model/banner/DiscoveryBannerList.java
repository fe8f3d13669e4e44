/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.banner;

/** Result type of a call the program never makes; no content. */
public class DiscoveryBannerList {
}
