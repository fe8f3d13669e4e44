/*
 * Holds a title, a list of SDK albums and an int index, with no logic.
 */
package ximalaya.entity;

import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

public class XMLY_Recommend_list_Item {
    public String title;
    public List<Album> albumlist;
    public int index;
}
