/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.word;

/** A much searched word. */
public class HotWord {
    private String searchword;

    public String getSearchword() {
        return searchword;
    }
}
