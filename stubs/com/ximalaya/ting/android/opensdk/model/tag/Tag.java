/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.tag;

/** A tag of a category's albums. */
public class Tag {
    private String tagName;

    public String getTagName() {
        return tagName;
    }
}
