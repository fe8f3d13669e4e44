/*
 * Lists rankings fetched through XMLY_Factory_Manager's data utility and opens
 * F_XMLY_List_List_Detail for the tapped ranking. Each onUserActive requests the list again. The
 * callback stores it in rankList, feeds the adapter, and shows the failure layout when the result
 * is missing or empty.
 */
package ximalaya.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ximalaya.ting.android.opensdk.model.ranks.Rank;
import com.ximalaya.ting.android.opensdk.model.ranks.RankList;

import ea.base.EAFragment;
import ea.base.FragmentIntent;

import lanraria.hear.R;

import ximalaya.XMLY_Data_Listener;
import ximalaya.XMLY_Factory_Manager;
import ximalaya.adapter.XMLY_List_ListAdapter;

public class F_XMLY_List extends EAFragment{
	ListView listview = null;
	/**
	 * Last ranking result; rows come from it, so click positions index its list directly.
	 */
	RankList rankList = null;
	XMLY_List_ListAdapter adapter = null;
	LinearLayout faillayout;
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		faillayout=(LinearLayout)view.findViewById(R.id.fail);
		listview=(ListView)view.findViewById(R.id.listview);
		adapter = new XMLY_List_ListAdapter(getEAActivity());
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    
        	@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
 
	             FragmentIntent intent  = new FragmentIntent(F_XMLY_List_List_Detail.class);
	      	   
	             // The tapped ranking's category, title, key and content type go to the detail
	             // screen as extras under these keys.
	             intent.putExtra("categoryId",((Rank) rankList.getRankList().get(position)).getCategoryId());
	           
	             intent.putExtra("titleName", ((Rank) rankList.getRankList().get(position)).getRankTitle());
	             intent.putExtra("rank_key", ((Rank) rankList.getRankList().get(position)).getRankKey());
	             intent.putExtra("rank_type", ((Rank) rankList.getRankList().get(position)).getRankContentType());
	             startFragment(intent);
	         }
        });
	}

	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xmly_list, container, false);
    }

	@Override
    public void onUserActive() {
        super.onUserActive();
        initData();
    }

    @Override
    public void onUserLeave() {
        super.onUserLeave();
    }

    public void initData() {
		XMLY_Factory_Manager.getManager().getmDataUtil().getRankList(new XMLY_Data_Listener() {
			
			@Override
			public void onData(String tag, Object result) {
				// Only a getRankList tag with a non-null result updates the data. Otherwise the
				// failure layout is shown and the previous rows stay.
				if (tag.equals("getRankList")&&result!=null) {
					rankList = (RankList)result;
					// An empty ranking list still goes to the adapter, which replaces any old
					// rows, while the failure layout is shown.
					if (rankList.getRankList().size()==0) {
						faillayout.setVisibility(View.VISIBLE);
						adapter.setData(rankList.getRankList());
						adapter.notifyDataSetChanged();
					}else {
						faillayout.setVisibility(View.GONE);
						adapter.setData(rankList.getRankList());
	        			adapter.notifyDataSetChanged();
					}
				}else {
					faillayout.setVisibility(View.VISIBLE);
				}
			}
		}, 1);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean keyboolean=false;
		// Back closes the fragment and consumes the key, and other keys go to the base class.
		if(keyCode==KeyEvent.KEYCODE_BACK){
        	finish();
        	keyboolean=true;
        }
        else {
        	keyboolean= super.onKeyUp(keyCode, event);
        }
		return keyboolean;	
		}
}
