/*
 * Groups a titled list of SDK albums with a human-recommended category and an int index, with no
 * logic.
 */
package ximalaya.entity;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.category.HumanRecommendCategory;

import java.util.List;

public class XMLY_Recommend_Move_Item {
    public String title;
    public List<Album> albumlist;
    public HumanRecommendCategory humanRecommendCategory;
    public int index;
}
