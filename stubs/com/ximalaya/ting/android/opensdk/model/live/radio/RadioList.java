/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.live.radio;

import java.util.List;

/** One page of radios. The list is the caller's to change. */
public class RadioList {
    private final List<Radio> list;

    public RadioList(List<Radio> list) {
        this.list = list;
    }

    public List<Radio> getRadios() {
        return list;
    }
}
