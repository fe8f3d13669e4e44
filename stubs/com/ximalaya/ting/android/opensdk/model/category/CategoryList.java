/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.category;

import java.util.List;

/** All categories. The list is the caller's to change. */
public class CategoryList {
    private final List<Category> list;

    public CategoryList(List<Category> list) {
        this.list = list;
    }

    public List<Category> getCategories() {
        return list;
    }
}
