/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.model.album;

import android.os.Parcel;
import android.os.Parcelable;

/** An announcer (the voice of albums), carried in intents. */
public class Announcer implements Parcelable {
    private long announcerId;
    private String nickname;
    private String avatarUrl;
    private String announcerPosition;
    private String kind;
    private String vdesc;
    private String vsignature;
    private long vCategoryId;
    private long followerCount;
    private long followingCount;
    private long releasedAlbumCount;
    private long releasedTrackCount;
    private boolean verified;

    public Announcer() {
    }

    public long getAnnouncerId() { return announcerId; }
    public void setAnnouncerId(long announcerId) { this.announcerId = announcerId; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public String getAnnouncerPosition() { return announcerPosition; }
    public void setAnnouncerPosition(String announcerPosition) { this.announcerPosition = announcerPosition; }
    public String getKind() { return kind; }
    public void setKind(String kind) { this.kind = kind; }
    public String getVdesc() { return vdesc; }
    public void setVdesc(String vdesc) { this.vdesc = vdesc; }
    public String getVsignature() { return vsignature; }
    public void setVsignature(String vsignature) { this.vsignature = vsignature; }
    public long getvCategoryId() { return vCategoryId; }
    public void setvCategoryId(long vCategoryId) { this.vCategoryId = vCategoryId; }
    public long getFollowerCount() { return followerCount; }
    public void setFollowerCount(long followerCount) { this.followerCount = followerCount; }
    public void setFollowingCount(long followingCount) { this.followingCount = followingCount; }
    public long getReleasedAlbumCount() { return releasedAlbumCount; }
    public void setReleasedAlbumCount(long releasedAlbumCount) { this.releasedAlbumCount = releasedAlbumCount; }
    public long getReleasedTrackCount() { return releasedTrackCount; }
    public void setReleasedTrackCount(long releasedTrackCount) { this.releasedTrackCount = releasedTrackCount; }
    public void setVerified(boolean verified) { this.verified = verified; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(announcerId);
        out.writeString(nickname);
        out.writeString(avatarUrl);
        out.writeString(announcerPosition);
        out.writeString(kind);
        out.writeString(vdesc);
        out.writeString(vsignature);
        out.writeLong(vCategoryId);
        out.writeLong(followerCount);
        out.writeLong(followingCount);
        out.writeLong(releasedAlbumCount);
        out.writeLong(releasedTrackCount);
        out.writeInt(verified ? 1 : 0);
    }

    public static final Creator<Announcer> CREATOR = new Creator<Announcer>() {
        @Override
        public Announcer createFromParcel(Parcel in) {
            Announcer a = new Announcer();
            a.announcerId = in.readLong();
            a.nickname = in.readString();
            a.avatarUrl = in.readString();
            a.announcerPosition = in.readString();
            a.kind = in.readString();
            a.vdesc = in.readString();
            a.vsignature = in.readString();
            a.vCategoryId = in.readLong();
            a.followerCount = in.readLong();
            a.followingCount = in.readLong();
            a.releasedAlbumCount = in.readLong();
            a.releasedTrackCount = in.readLong();
            a.verified = in.readInt() != 0;
            return a;
        }

        @Override
        public Announcer[] newArray(int size) {
            return new Announcer[size];
        }
    };
}
