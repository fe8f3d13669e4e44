/*
 * Builds the recommend screen for one category from the tags array and categoryID passed in. For
 * the tags after the first, up to six of them, it asks for albums and shows each non-empty result
 * as a row. Every answer bumps the shared counter index, and the adapter is refreshed once that
 * count reaches the number of requests. The header opens a classification list with numMax 50, a
 * row header opens that row's tag, and an album opens its detail.
 */
package ximalaya.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;

import ea.base.EAFragment;
import ea.base.FragmentIntent;
import ea.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

import ximalaya.XMLY_Data_Listener;
import ximalaya.XMLY_Factory_Manager;
import ximalaya.adapter.XMLY_Recommend_List_adapter;
import ximalaya.entity.XMLY_Recommend_list_Item;

public class F_XMLY_Recommend extends EAFragment {

	RelativeLayout ly_top;
	NoScrollListView noScrollListView;
    XMLY_Recommend_List_adapter recommend_list_adapter=null;
    String name[]=null;
    long categoryID=0;
    /**
     * Rows are added in the order their answers arrive, not in tag order, and tags whose answer
     * had no albums get no row.
     */
    List<XMLY_Recommend_list_Item> list=new ArrayList<XMLY_Recommend_list_Item>();
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		   ly_top=(RelativeLayout)view.findViewById(R.id.ly_top);
		   
		   noScrollListView=(NoScrollListView)view.findViewById(R.id.listview);
		   ly_top.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					FragmentIntent fragmentIntent=new FragmentIntent(F_XMLY_Classification_List.class);
		  			Bundle bundle=new Bundle();
		  			  bundle.putLong("categoryID", categoryID);
		  			  bundle.putBoolean("isUp", false);
		  			  bundle.putInt("numMax", 50);
		      		   bundle.putString("titlName","最火Top50");
		      		 bundle.putBoolean("istitle", true);
		  			  fragmentIntent.putExtras(bundle);
		  			  startFragment(fragmentIntent);
				}
		        
		   });
		   recommend_list_adapter=new XMLY_Recommend_List_adapter(getEAActivity(),new XMLY_Recommend_Adapter_Listener(){
			@Override
			public void onKey( int type,int postion) {
		      if(type==0){
		    	    FragmentIntent fragmentIntent=new FragmentIntent(F_XMLY_Classification_List.class);
		  			Bundle bundle=new Bundle();
		  			  bundle.putLong("categoryID", categoryID);
		  			  bundle.putBoolean("isUp", false);
		      		   // The row keeps its tag's index because row order differs from tag order;
		      		   // for example, if tag 2 returned no albums, row 1 may hold tag 3.
		      		   bundle.putString("titlName",name[list.get(postion).index]);
		      		 bundle.putString("tagName",name[list.get(postion).index]);
		      		 bundle.putBoolean("istitle", true);
		  			  fragmentIntent.putExtras(bundle);
		  			  startFragment(fragmentIntent);
		      }
			}

			@Override
			public void onKeyItem(int positon, int index) {
				Album album=list.get(positon).albumlist.get(index);
				FragmentIntent intent=new FragmentIntent(F_XMLY_Album_Detail.class);
		  	   	  intent.putExtra("categoryID", categoryID);
		  	  	intent.putExtra("album", album);
				startFragment(intent);
			}
		   });
		   noScrollListView.setAdapter(recommend_list_adapter);
		   initData();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mContent = inflater.inflate(R.layout.xmly_recommend, container,
				false);
		return mContent;
	}
	/**
	 * Count of album answers received, compared with total to know when all requests are back.
	 */
	int index=0;
	public void initData(){
	   Bundle	data= getArguments();
		// Arguments win; the fragment intent's extras are used only when there are none.
		if (data == null || data.isEmpty()) {
			FragmentIntent intent = getFragmentIntent();
			if (intent != null) {
				data = intent.getExtras();
			}
		}
       if(data!=null&&!data.isEmpty()){
    	   name= data.getStringArray("tags");
           categoryID=data.getLong("categoryID", -1);
		
	       // At most seven tags are considered and tag 0 is skipped: with ten tags, requests go
	       // out for tags 1 to 6 (total 6); with four tags, for tags 1 to 3 (total 3).
	       int  size=7;
           if(size>=name.length){
        	   size=name.length;
           }
           // number of album requests issued below; the list is shown once all have answered
           final int total = size - 1;
    	   for(int i=1;i<size;i++){
    		   final int finalI = i;
    		   XMLY_Factory_Manager  
					.getManager()
					.getmDataUtil()
					.getAlbums(new XMLY_Data_Listener(){

						@Override
						public void onData(String id, Object obj) {

							// Counting every answer, whatever its id or content, lets the list
							// appear even when some requests fail or come back empty, provided
							// each request answers once.
							index++;
						if(id!=null&&id.equals("getAlbums")){
							
							AlbumList albumList=(AlbumList)obj;
						  
							// An empty album list adds no row but still counts toward total.
							if(albumList.getAlbums().size()==0){
								if (index == total) {
									recommend_list_adapter.setItem(list);
									recommend_list_adapter.notifyDataSetChanged();
								}
							}else{
								XMLY_Recommend_list_Item item=new XMLY_Recommend_list_Item();
								    item.index=finalI;
								    item.title=name[finalI];
								    item.albumlist=albumList.getAlbums();
								    list.add(item);
								if (index == total) {
									recommend_list_adapter.setItem(list);
									recommend_list_adapter.notifyDataSetChanged();
								}
								
							}
							
						}else{
							if (index == total) {
								recommend_list_adapter.setItem(list);
								recommend_list_adapter.notifyDataSetChanged();
							}
						}
					   
						}
						
					},categoryID+"",name[i],1,3);
    	   }
		
       }
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * Callbacks from the list adapter: onKey with type 0 opens the tag of row positon, and
	 * onKeyItem opens album index of that row.
	 */
	public interface XMLY_Recommend_Adapter_Listener{
		void onKey(int type,int positon);
		void onKeyItem(int positon,int index);
	}
}
