/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.ranks;

/** One of the first entries of a ranking, as shown in the ranking list. */
public class RankItem {
    private String title;

    public String getTitle() {
        return title;
    }
}
