/*
 * Data holder for one announcer profile, filled from JSON by Gson and serializable through Java
 * serialization.
 */
package ximalaya.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class XMLY_Announcer implements Serializable {

    @SerializedName("avatar_url")
    public String avatarUrl;
    @SerializedName("is_verified")
    public boolean verified;
    @SerializedName("id")
    public long announcerId;
    public String nickname;

    @SerializedName("announcer_position")
    public String announcerPosition;

    @SerializedName("vcategory_id")
    public long vCategoryId;

    public String vdesc;
    public String vsignature;

    @SerializedName("following_count")
    public long followingCount;
    @SerializedName("follower_count")
    public long followerCount;

    @SerializedName("released_track_count")
    public long releasedTrackCount;
    @SerializedName("released_album_count")
    public long releasedAlbumCount;

    public String kind;

}
