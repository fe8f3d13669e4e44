/*
 * Shows the saved album collection as a grid with an extra add cell at the end, rebuilt from
 * XMLY_Factory_Manager's collection each time the fragment becomes active. onViewCreated only
 * wires views and the adapter. onUserActive then loads albums and calls initData, which fills
 * dataSourceList and attaches the grid listeners, so initData needs the views from onViewCreated.
 * Long-click switches the adapter into its XShow mode, and back leaves that mode before it closes
 * the fragment. The add cell and the right title icon both open F_XMLY_Main.
 */
package ximalaya.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.album.Album;

import ea.adpter.XMLY_DragAdapter;
import ea.base.EAFragment;
import ea.base.FragmentIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lanraria.hear.R;

import ximalaya.XMLY_Factory_Manager;
import ximalaya.entity.XMLY_Album;

public class F_XMLY_Collection extends EAFragment{
	private TextView tv_fail;
    private GridView mDragGridView;
    private XMLY_DragAdapter mDragAdapter;
    /**
     * One map per grid cell: albums under "item", and the add cell under "item_image" and
     * "item_text".
     */
    private List<HashMap<String, Object>> dataSourceList = new ArrayList<HashMap<String,Object>>();
    private ImageView iv_back = null,iv_right;
    /**
     * Collection from the manager, replaced on each onUserActive. Grid positions below its size
     * map to its indexes.
     */
    private List<XMLY_Album> albums = null;
    /**
     * Callback the drag adapter uses to report a cell to remove, by its position.
     */
    public interface Collection_delete_Listener{
    	public void reData(int position);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xmly_collection_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	tv_fail=(TextView)view.findViewById(R.id.fail);
    	tv_fail.setVisibility(View.GONE);
    	mDragGridView = (GridView)view.findViewById(R.id.dragGridView);
    	 
	       iv_back = (ImageView) view.findViewById(R.id.left_icon);
	       iv_back.setVisibility(View.VISIBLE);
	       iv_back.setImageResource(R.drawable.search_back_bg_selector);
	       iv_right = (ImageView) view.findViewById(R.id.right_icon);
	       iv_right.setImageResource(R.drawable.xmly_collection_right);
	       ((TextView) view.findViewById(R.id.title)).setText("在线节目");

	       iv_back.setOnClickListener(new View.OnClickListener() {

	           @Override
	           public void onClick(View v) {
	        	   finish();
	           }
	       });

	       iv_right.setOnClickListener(new View.OnClickListener() {

	           @Override
	           public void onClick(View v) {
	        	   startFragment(F_XMLY_Main.class);
	           }
	       });

    	// The position reported to the delete callback is a grid position, which equals the albums
    	// index for album cells.
    	mDragAdapter = new XMLY_DragAdapter(getEAActivity(), new Collection_delete_Listener() {
			
			@Override
			public void reData(int position) {
				albums.remove(position);
				mDragAdapter.notifyDataSetChanged();
			}
		});
    	
    }
    
    public void initData() {
    	
    	// Clearing first keeps repeated activations from stacking duplicate cells.
    	dataSourceList.clear();
    	// A null or empty collection yields a grid with only the add cell.
    	if (albums!=null&&albums.size()>0) {
			for (int i = 0; i < albums.size(); i++) {
	    		HashMap<String, Object> itemhashMap = new HashMap<String, Object>();
	    		itemhashMap.put("item", albums.get(i));
	    		dataSourceList.add(itemhashMap);
	    	}
		}
    	// trailing "add" cell
    	HashMap<String, Object> itemhashMap = new HashMap<String, Object>();
		itemhashMap.put("item_image", R.drawable.xmly_add);
		itemhashMap.put("item_text", "");
		dataSourceList.add(itemhashMap);
    	
    	mDragAdapter.setItems(dataSourceList);
    	mDragAdapter.setXShow(false);
    	mDragGridView.setAdapter(mDragAdapter);
    	mDragAdapter.notifyDataSetChanged();
    	mDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position equal to albums.size() is the trailing add cell; e.g. with 3 albums,
				// cells 0-2 open details and cell 3 opens F_XMLY_Main.
				if (position==albums.size()) {
					startFragment(F_XMLY_Main.class);
				}else {
					// The manager converts the stored XMLY_Album into an SDK Album before it goes
					// to the detail screen.
					Album album = XMLY_Factory_Manager.getManager().getAlbum(albums.get(position));
			    	FragmentIntent intent = new FragmentIntent(F_XMLY_Album_Detail.class);
			    	intent.putExtra("album", album);
			    	startFragment(intent);
				}
			}
		});
    	mDragGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A long press turns XShow on through the adapter for the whole grid, not just the
				// pressed cell, and consumes the event.
				mDragAdapter.setXShow(true);
				mDragAdapter.notifyDataSetChanged();
				return true;
			}
		});
    	
    }

    @Override
    public void onUserLeave() {
        super.onUserLeave();
    }
    
    @Override
    public void onUserActive() {
        super.onUserActive();
        albums = XMLY_Factory_Manager.getManager().getCollection();
        initData();
        FragmentIntent mIntent = getFragmentIntent();
		if(mIntent != null){
			// A mode of 1 (default -1) sends the user straight on to F_XMLY_Main after the grid is
			// loaded. The check runs on every activation while the intent carries it.
			int mode = mIntent.getIntExtra("mode", -1);
			if(mode == 1){
				startFragment(F_XMLY_Main.class);
			}
		}
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Starts true, so back is always consumed, whether it leaves XShow mode or closes the
        // fragment.
        boolean keyboolean = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDragAdapter.getXShow()) {
                mDragAdapter.setXShow(false);
                mDragAdapter.notifyDataSetChanged();
            }else {
            	finish();
            }
        } else {
            keyboolean = super.onKeyUp(keyCode, event);
        }
        return keyboolean;
    } 
}
