/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.live.provinces;

import java.util.List;

/** All provinces with radios. The list is the caller's to change. */
public class ProvinceList {
    private final List<Province> list;

    public ProvinceList(List<Province> list) {
        this.list = list;
    }

    public List<Province> getProvinceList() {
        return list;
    }
}
