/*
 * Pairs one SDK announcer category with a list of SDK announcers, with no logic of its own.
 */
package ximalaya.entity;

import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.announcer.AnnouncerCategory;

import java.util.List;

public class XMLY_AnnouncerCategory_Item {
    public AnnouncerCategory announcerCategory;
    public List<Announcer> announcerList;
}
