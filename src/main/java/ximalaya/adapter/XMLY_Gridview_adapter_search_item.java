package ximalaya.adapter;

import android.content.Context;

/**
 * Text grid of search words (history, hot words): like XMLY_Gridview_adapter_text, but with no
 * cell marked as chosen.
 */
public class XMLY_Gridview_adapter_search_item extends XMLY_Gridview_adapter_text {

	public XMLY_Gridview_adapter_search_item(Context context){
		super(context);
		setClickItem(-1);
	}
}
