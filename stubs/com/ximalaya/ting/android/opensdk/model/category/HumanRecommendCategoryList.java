/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.category;

import java.util.List;

/** The editors' recommended categories. The list is the caller's to change. */
public class HumanRecommendCategoryList {
    private final List<HumanRecommendCategory> list;

    public HumanRecommendCategoryList(List<HumanRecommendCategory> list) {
        this.list = list;
    }

    public List<HumanRecommendCategory> getCategories() {
        return list;
    }
}
