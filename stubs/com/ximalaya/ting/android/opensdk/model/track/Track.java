/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;

/** A track (one sound of an album); duration in seconds, updatedAt in ms. startTime/endTime ("HH:mm") are set for radio programmes only. */
public class Track extends PlayableModel {
    /**
     * The stub has getters only, with no setters and no constructor that fills these fields, so
     * each keeps null or 0 unless set some other way; the SDK's Track also has setters for them.
     */
    private String trackTitle;
    private String trackIntro;
    private String coverUrlLarge;
    private String coverUrlMiddle;
    private String coverUrlSmall;
    private Announcer announcer;
    private String playUrl64;
    private String playUrl32;
    private String downloadUrl;
    private int duration;
    private int playCount;
    private int commentCount;
    private int orderNum;
    private long updatedAt;
    private String startTime;
    private String endTime;

    public String getTrackTitle() {
        return trackTitle;
    }

    public String getTrackIntro() {
        return trackIntro;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public Announcer getAnnouncer() {
        return announcer;
    }

    public String getPlayUrl64() {
        return playUrl64;
    }

    public String getPlayUrl32() {
        return playUrl32;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getDuration() {
        return duration;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
