/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.live.radio;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

/** A live radio station; it plays the stream at rate64AacUrl. */
public class Radio extends PlayableModel {
    private String radioName;
    private String radioDesc;
    private String programName;
    private String coverUrlLarge;
    private String coverUrlSmall;
    private long radioPlayCount;
    private String rate64AacUrl;

    public String getRadioName() {
        return radioName;
    }

    public String getRadioDesc() {
        return radioDesc;
    }

    public String getProgramName() {
        return programName;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public long getRadioPlayCount() {
        return radioPlayCount;
    }

    public String getRate64AacUrl() {
        return rate64AacUrl;
    }
}
