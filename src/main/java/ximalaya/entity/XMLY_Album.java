package ximalaya.entity;

import java.io.Serializable;

/**
 * An album as kept in the stored collection (serialized with its announcer). The fields mirror the
 * SDK's Album; XMLY_Factory_Manager converts between the two.
 */
public class XMLY_Album implements Serializable {
    public long id;
    public String albumTitle;
    public String albumIntro;
    public String albumTags;
    public String coverUrlLarge;
    public String coverUrlMiddle;
    public String coverUrlSmall;
    public String recommendTrace;
    public String recommentSrc;
    public XMLY_Announcer announcer;
    public long basedRelativeAlbumId;
    public long createdAt;
    public long updatedAt;
    public long favoriteCount;
    public long includeTrackCount;
    public long playCount;
    public long shareCount;
    public long soundLastListenId;
    public int isFinished;
}
