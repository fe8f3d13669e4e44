/*
 * Plain holder for one SDK query result and one SDK album result. Either may stay null.
 */
package ximalaya.entity;

import com.ximalaya.ting.android.opensdk.model.word.AlbumResult;
import com.ximalaya.ting.android.opensdk.model.word.QueryResult;

public class XMLY_Input_Item {


    public QueryResult queryResult;

    public AlbumResult album;


}
