/*
 * Shows a paged list of albums for one category and tag, filled by pull-to-refresh and load-more
 * through the data utility from XMLY_Factory_Manager. Arguments read in onViewCreated pick one of
 * two request paths: isUp uses getUpToDateAlbums with the sort setting, otherwise getAlbums with a
 * page size that numMax can override. Both paths share mAlbums and pageNum with onRefresh,
 * onLoadMore and UIHandler. Each result that changes the list goes through UIHandler, which hands
 * mAlbums to the adapter and toggles the empty-state layout. onUserActive starts the first
 * refresh, so the views from onViewCreated must exist by then.
 */
package ximalaya.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;

import ea.base.EAFragment;
import ea.base.FragmentIntent;

import java.util.ArrayList;
import java.util.List;

import jaldato.PullToRefreshLayout;
import jaldato.PullableListView;

import lanraria.hear.R;

import ximalaya.XMLY_Data_Listener;
import ximalaya.XMLY_Factory_Manager;
import ximalaya.adapter.XMLY_List_Album_Detail_Adapter;

public class F_XMLY_Classification_List extends EAFragment implements PullToRefreshLayout.OnRefreshListener {
    /**
     * True until the first onUserActive has triggered a refresh.
     */
    private boolean isFirstIn=true;
    private PullToRefreshLayout ptrl;
    private PullableListView listView;
    private XMLY_List_Album_Detail_Adapter mAdapter = null;
    private LinearLayout fileLayout = null;
    private String tag = null;
    /**
     * The 1-based page to request. onRefresh resets it, onLoadMore advances it, and it is stepped
     * back on a failed load or an empty list.
     */
    private int pageNum = 1;
    private long mCategoryId = 0;
    /**
     * Chooses the request path: true for getUpToDateAlbums, false for getAlbums. It stays true
     * when the argument is absent.
     */
    private boolean isUp = true;
    private boolean isTitle = true;
    private TextView tv_title;
    private ImageView iv_back;
    private View ly_title;
    private String titleName = "";
    private List<Album> mAlbums = new ArrayList<Album>();
    private UIHandler mUIHandler = null;
    /**
     * Sort setting captured at the last up-to-date refresh. Load-more reuses it so later pages
     * follow page 1's order, and onUserActive compares it with the live setting to decide on a new
     * refresh.
     */
    private int sort_index = 1;
    /**
     * bundle.getInt gives 0 when the key is missing, which acts like -1 because every check is
     * numMax>0.
     */
    private int numMax = -1;//-1为正常 >=1 为最大
    private int status_index = 1;
	
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tv_title=(TextView)view.findViewById(R.id.title);
        iv_back=(ImageView)view.findViewById(R.id.left_icon);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setImageResource(R.drawable.search_back_bg_selector);
        ly_title=(View)view.findViewById(R.id.title_layout);
        iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
        ptrl=(PullToRefreshLayout)view.findViewById(R.id.refreshlayout);
        ptrl.setOnRefreshListener(this);
        fileLayout=(LinearLayout)view.findViewById(R.id.fail);
        listView=(PullableListView)view.findViewById(R.id.poilist);
        mAdapter = new XMLY_List_Album_Detail_Adapter(getEAActivity());
        listView.setAdapter(mAdapter);
        mUIHandler = new UIHandler();
        // Arguments come from getArguments first; when that is null or empty, the FragmentIntent
        // extras are used instead.
        Bundle bundle=getArguments();
        if (bundle==null||bundle.isEmpty()) {
        	FragmentIntent fIntent=getFragmentIntent();
            if (fIntent!=null) {
            	bundle=fIntent.getExtras();
            }
        }
        // With no arguments at all, the fields keep their defaults and no item click listener is
        // set.
        if (bundle != null && !bundle.isEmpty()) {
            titleName=bundle.getString("titlName");
            numMax=bundle.getInt("numMax");
            tag=bundle.getString("tagName");
            mCategoryId=bundle.getLong("categoryID");
            isUp=bundle.getBoolean("isUp",true);
            // The title bar is shown only when istitle is set, and it defaults to false here even
            // though the field starts true.
            isTitle=bundle.getBoolean("istitle",false);
            if (isTitle) {
                ly_title.setVisibility(View.VISIBLE);
                tv_title.setText(titleName);
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The list position indexes mAlbums directly, since the adapter is filled from
                    // mAlbums.
                    Album album = mAlbums.get(position);
                    FragmentIntent intent = new FragmentIntent(F_XMLY_Album_Detail.class);
                    intent.putExtra("categoryID", mCategoryId);
                    intent.putExtra("album", album);
                    startFragment(intent);
                }
            });
        }
        
    }

    @Override
    public void onUserActive() {
        super.onUserActive();
        // Refreshes on the first activation, when the list is null, or when the global sort
        // setting differs from the one used last; for example sort_index 1 with a setting of 2
        // forces a reload. In getAlbums mode sort_index keeps its initial 1, so any other setting
        // refreshes on each activation.
        if (isFirstIn||mAlbums==null||sort_index!=XMLY_Factory_Manager.getManager().getM_Setting_Sort()) {
            ptrl.autoRefresh();
            isFirstIn=false;
        }
    }

    @Override
    public void onDataRefresh() {
        
    }

    @Override
    public void onUserLeave() {
        super.onUserLeave();
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xmly_classification_list, container, false);
    }

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// A refresh always restarts from page 1.
		pageNum=1;
		if (isUp) {
			sort_index=XMLY_Factory_Manager.getManager().getM_Setting_Sort();
			status_index=XMLY_Factory_Manager.getManager().getM_Setting_Status();
			// Up-to-date path: pages of 20, sorted by the current setting.
			XMLY_Factory_Manager.getManager().getmDataUtil().getUpToDateAlbums(new XMLY_Data_Listener() {
				
				@Override
				public void onData(String tag, Object result) {
					if (tag!=null&&tag.equals("getUpToDateAlbums")) {
                            // Page 1 replaces the contents, and the clear happens inside the
                            // callback, so the old albums stay visible until the new page arrives.
                            if (pageNum==1) {
                                mAlbums.clear();
                            }
                            mAlbums.addAll(((AlbumList)result).getAlbums());
                            // An empty result leaves refreshFinish to UIHandler, which reports
                            // code 1 and shows the empty-state layout. A non-empty one reports
                            // success (0) here first.
                            if (mAlbums.size()==0) {
                                mUIHandler.sendMessage(mUIHandler.obtainMessage(1, pullToRefreshLayout));
                            }else {
                                pullToRefreshLayout.refreshFinish(0);
                                mUIHandler.sendMessage(mUIHandler.obtainMessage(1, pullToRefreshLayout));
                            }
					}else {
						// Any other tag means no album list came back. The refresh ends with code
						// 1 and the list is left as it was.
						pullToRefreshLayout.refreshFinish(1);
					}
				}
			}, mCategoryId, tag, XMLY_Factory_Manager.getManager().getM_Setting_Sort(), pageNum, 20);
			}else {
			    // The page size is 20 unless numMax is positive; for example numMax 6 asks for
			    // exactly 6 albums.
			    int size=20;
			    if (numMax>0) {
			        size=numMax;
                }
				XMLY_Factory_Manager.getManager().getmDataUtil().getAlbums(new XMLY_Data_Listener() {
					
					@Override
					public void onData(String tag, Object result) {
						if (tag!=null&&tag.equals("getAlbums")) {
                            // This path replaces mAlbums with the returned list rather than adding
                            // to it, and UIHandler then hands that list to the adapter.
                            mAlbums=((AlbumList)result).getAlbums();
                            if (mAlbums.size()==0) {
                                mUIHandler.sendMessage(mUIHandler.obtainMessage(1, pullToRefreshLayout));
                            }else {
                                pullToRefreshLayout.refreshFinish(0);
                                mUIHandler.sendMessage(mUIHandler.obtainMessage(1, pullToRefreshLayout));
                            }
						}else {
							pullToRefreshLayout.refreshFinish(1);
						}
					}
				}, ""+mCategoryId, tag, pageNum, size);
			}
		}
	
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// The page advances before the request. A failed request steps it back, and UIHandler
		// also steps it back when the whole list is empty.
		pageNum++;
		if (isUp) {
			// Later up-to-date pages use sort_index from the last refresh, not the live setting.
			XMLY_Factory_Manager.getManager().getmDataUtil().getUpToDateAlbums(new XMLY_Data_Listener() {
				
				@Override
				public void onData(String tag, Object result) {
					if (tag!=null&&tag.equals("getUpToDateAlbums")) {
						// An empty page ends load-more with code 1 without touching the list or
						// sending a UIHandler message.
						if (((AlbumList)result).getAlbums().size()==0) {
	                        pullToRefreshLayout.loadmoreFinish(1);
						}else {
	                        pullToRefreshLayout.loadmoreFinish(0);
							mAlbums.addAll(((AlbumList)result).getAlbums());
                            mUIHandler.sendMessage(mUIHandler.obtainMessage(1, pullToRefreshLayout));
						}
					}else {
						pageNum--;
						pullToRefreshLayout.loadmoreFinish(1);
					}
				}
			}, mCategoryId, tag, sort_index, pageNum, 20);
		}else {
			// Load-more here always asks for 20 albums whatever numMax is. A positive numMax
			// switches pulling off once a list is shown anyway.
			XMLY_Factory_Manager.getManager().getmDataUtil().getAlbums(new XMLY_Data_Listener() {
				
				@Override
				public void onData(String tag, Object result) {
					if (tag!=null&&tag.equals("getAlbums")) {
						if (((AlbumList)result).getAlbums().size()==0) {
	                        pullToRefreshLayout.loadmoreFinish(1);
						}else {
	                        pullToRefreshLayout.loadmoreFinish(0);
							mAlbums.addAll(((AlbumList)result).getAlbums());
                            mUIHandler.sendMessage(mUIHandler.obtainMessage(1, pullToRefreshLayout));
						}
					}else {
						pageNum--;
						pullToRefreshLayout.loadmoreFinish(1);
					}
				}
			}, ""+mCategoryId, tag, pageNum, 20);
		}
	}
	
	/**
	 * Applies mAlbums to the adapter on the thread whose Looper was current at construction, the
	 * one that ran onViewCreated. Because it overrides dispatchMessage, every message is handled
	 * the same way whatever its what code, and msg.obj must be the PullToRefreshLayout.
	 */
	class UIHandler extends Handler{

        @Override
        public void dispatchMessage(Message msg) {
            if (mAlbums==null||mAlbums.size()==0) {
                // On an empty list the last page step is undone, e.g. pageNum 3 becomes 2, while
                // page 1 stays 1.
                if (pageNum>1) {
                    pageNum--;
                }
                ((PullToRefreshLayout)msg.obj).refreshFinish(1);
                fileLayout.setVisibility(View.VISIBLE);
                mAdapter.setAlbumList(mAlbums);
                mAdapter.notifyDataSetChanged();
            }else {
                // A positive numMax means a fixed-size list, so both pull directions are switched
                // off.
                if (numMax>0) {
                    listView.setCarPullDown(false);
                    listView.setCarPullUp(false);
                }
                fileLayout.setVisibility(View.GONE);
                mAdapter.setAlbumList(mAlbums);
                mAdapter.notifyDataSetChanged();
            }
        }
	    
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key-down is never consumed here; handling happens on key-up.
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean keyboolean=false;
		// Back closes this fragment and consumes the key, and other keys go to the base class.
		if(keyCode==KeyEvent.KEYCODE_BACK){
        	finish();
        	keyboolean=true;
        }
        else {
        	keyboolean= super.onKeyUp(keyCode, event);
        }
		return keyboolean	;
	}

}
