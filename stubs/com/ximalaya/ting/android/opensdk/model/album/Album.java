/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.album;

import android.os.Parcel;
import android.os.Parcelable;

/** An album: a series of tracks by one announcer. albumTags is a comma-separated list. */
public class Album implements Parcelable {
    private long id;
    private String albumTitle;
    private String albumIntro;
    private String albumTags;
    private String coverUrlLarge;
    private String coverUrlMiddle;
    private String coverUrlSmall;
    private Announcer announcer;
    private long includeTrackCount;
    private long playCount;
    private long favoriteCount;
    private long shareCount;
    private long createdAt;
    private long updatedAt;
    private long basedRelativeAlbumId;
    private long soundLastListenId;
    private int isFinished;
    private String recommendTrace;
    private String recommentSrc;

    public Album() {
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getAlbumTitle() { return albumTitle; }
    public void setAlbumTitle(String albumTitle) { this.albumTitle = albumTitle; }
    public String getAlbumIntro() { return albumIntro; }
    public void setAlbumIntro(String albumIntro) { this.albumIntro = albumIntro; }
    public String getAlbumTags() { return albumTags; }
    public void setAlbumTags(String albumTags) { this.albumTags = albumTags; }
    public String getCoverUrlLarge() { return coverUrlLarge; }
    public void setCoverUrlLarge(String coverUrlLarge) { this.coverUrlLarge = coverUrlLarge; }
    public String getCoverUrlMiddle() { return coverUrlMiddle; }
    public void setCoverUrlMiddle(String coverUrlMiddle) { this.coverUrlMiddle = coverUrlMiddle; }
    public String getCoverUrlSmall() { return coverUrlSmall; }
    public void setCoverUrlSmall(String coverUrlSmall) { this.coverUrlSmall = coverUrlSmall; }
    public Announcer getAnnouncer() { return announcer; }
    public void setAnnouncer(Announcer announcer) { this.announcer = announcer; }
    public long getIncludeTrackCount() { return includeTrackCount; }
    public void setIncludeTrackCount(long includeTrackCount) { this.includeTrackCount = includeTrackCount; }
    public long getPlayCount() { return playCount; }
    public void setPlayCount(long playCount) { this.playCount = playCount; }
    public long getFavoriteCount() { return favoriteCount; }
    public void setFavoriteCount(long favoriteCount) { this.favoriteCount = favoriteCount; }
    public long getShareCount() { return shareCount; }
    public void setShareCount(long shareCount) { this.shareCount = shareCount; }
    public long getCreatedAt() { return createdAt; }
    public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }
    public long getUpdatedAt() { return updatedAt; }
    public void setUpdatedAt(long updatedAt) { this.updatedAt = updatedAt; }
    public long getBasedRelativeAlbumId() { return basedRelativeAlbumId; }
    public void setBasedRelativeAlbumId(long basedRelativeAlbumId) { this.basedRelativeAlbumId = basedRelativeAlbumId; }
    public long getSoundLastListenId() { return soundLastListenId; }
    public void setSoundLastListenId(long soundLastListenId) { this.soundLastListenId = soundLastListenId; }
    public int getIsFinished() { return isFinished; }
    public void setIsFinished(int isFinished) { this.isFinished = isFinished; }
    public String getRecommendTrace() { return recommendTrace; }
    public void setRecommendTrace(String recommendTrace) { this.recommendTrace = recommendTrace; }
    public String getRecommentSrc() { return recommentSrc; }
    public void setRecommentSrc(String recommentSrc) { this.recommentSrc = recommentSrc; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(albumTitle);
        out.writeString(albumIntro);
        out.writeString(albumTags);
        out.writeString(coverUrlLarge);
        out.writeString(coverUrlMiddle);
        out.writeString(coverUrlSmall);
        out.writeParcelable(announcer, flags);
        out.writeLong(includeTrackCount);
        out.writeLong(playCount);
        out.writeLong(favoriteCount);
        out.writeLong(shareCount);
        out.writeLong(createdAt);
        out.writeLong(updatedAt);
        out.writeLong(basedRelativeAlbumId);
        out.writeLong(soundLastListenId);
        out.writeInt(isFinished);
        out.writeString(recommendTrace);
        out.writeString(recommentSrc);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            Album a = new Album();
            a.id = in.readLong();
            a.albumTitle = in.readString();
            a.albumIntro = in.readString();
            a.albumTags = in.readString();
            a.coverUrlLarge = in.readString();
            a.coverUrlMiddle = in.readString();
            a.coverUrlSmall = in.readString();
            a.announcer = in.readParcelable(Announcer.class.getClassLoader());
            a.includeTrackCount = in.readLong();
            a.playCount = in.readLong();
            a.favoriteCount = in.readLong();
            a.shareCount = in.readLong();
            a.createdAt = in.readLong();
            a.updatedAt = in.readLong();
            a.basedRelativeAlbumId = in.readLong();
            a.soundLastListenId = in.readLong();
            a.isFinished = in.readInt();
            a.recommendTrace = in.readString();
            a.recommentSrc = in.readString();
            return a;
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
