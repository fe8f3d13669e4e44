/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.word;

/** A suggested search word. */
public class QueryResult {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}
