/*
 * Builds the recommendation home page from three remote requests: a grid of guessed-liked albums,
 * a short column list, and rows of albums for each recommended category. initData fires the three
 * requests with separate callbacks. The category reply feeds initHuman, which issues one album
 * request per category and appends a row for each reply. Replies are kept in fields (columnList,
 * list) that the click handlers later index by position, so a tap only resolves once the matching
 * data has arrived. Taps either open other fragments through startFragment or, for the two section
 * headers, go back to the host through m_OnClick.
 */
package ximalaya.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.GussLikeAlbumList;
import com.ximalaya.ting.android.opensdk.model.category.HumanRecommendCategory;
import com.ximalaya.ting.android.opensdk.model.category.HumanRecommendCategoryList;
import com.ximalaya.ting.android.opensdk.model.column.Column;
import com.ximalaya.ting.android.opensdk.model.column.ColumnList;

import ea.EAApplication;
import ea.base.EAFragment;
import ea.base.FragmentIntent;
import ea.view.NoScrollGridView;
import ea.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

import telephone.PhoneInfo;

import ximalaya.XMLY_Data_Listener;
import ximalaya.XMLY_Factory_Manager;
import ximalaya.adapter.XMLY_Recommend_Column_Adapter;
import ximalaya.adapter.XMLY_Recommend_Grid_Adapter;
import ximalaya.adapter.XMLY_Recommend_Move_List_Adapter;
import ximalaya.entity.XMLY_Recommend_Move_Item;
import ximalaya.listener.XMLY_Listener_Key;

public class F_XMLY_Recommend_Main extends EAFragment {
    TextView tv_love_move;
    NoScrollGridView gridview;
    TextView tv_move_comlumn;
    NoScrollListView list_comlumn;
    NoScrollListView listview;
    LinearLayout move_ly;
    LinearLayout radio_ly;
    /**
     * Host callback for the section headers; only the one-argument constructor sets it.
     */
    F_XMLY_Main.Main_OnClick m_OnClick;
    XMLY_Recommend_Grid_Adapter grid_adapter = null;
    XMLY_Recommend_Column_Adapter column_adapter = null;
    XMLY_Recommend_Move_List_Adapter move_list_adapter = null;
    /**
     * Holds one entry per category row, added in the same order as the rows given to
     * move_list_adapter; the row listener indexes it with pos.
     */
    List<XMLY_Recommend_Move_Item> list = new ArrayList<XMLY_Recommend_Move_Item>();

    /**
     * For the fragment manager re-creating the page. F_XMLY_Main hands it m_OnClick again.
     */
    public F_XMLY_Recommend_Main() {
    }

    public F_XMLY_Recommend_Main(F_XMLY_Main.Main_OnClick m_OnClick) {
        this.m_OnClick = m_OnClick;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xmly_recommend_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tv_love_move = (TextView) view.findViewById(R.id.move_love);
        gridview = (NoScrollGridView) view.findViewById(R.id.grid_love);
        tv_move_comlumn = (TextView) view.findViewById(R.id.move_comlumn);
        list_comlumn = (NoScrollListView) view.findViewById(R.id.list_comlumn);
        listview = (NoScrollListView) view.findViewById(R.id.listview);
        move_ly = (LinearLayout) view.findViewById(R.id.move_ly);
        radio_ly = (LinearLayout) view.findViewById(R.id.radio_ly);
        grid_adapter = new XMLY_Recommend_Grid_Adapter(getEAActivity());
        gridview.setAdapter(grid_adapter);
        column_adapter = new XMLY_Recommend_Column_Adapter(getEAActivity());
        list_comlumn.setAdapter(column_adapter);
        // position indexes columnList, the same list handed to column_adapter, so a row tap maps
        // to the column shown in that row.
        list_comlumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Column column = (Column) columnList.getColumns().get(position);
                FragmentIntent fragmentIntent = new FragmentIntent(F_XMLY_Recommend_Column_Detail.class);
                fragmentIntent.putExtra("ComlumID", column.getColumnId());
                fragmentIntent.putExtra("ComlumTitle", column.getColumnTitle());
                fragmentIntent.putExtra("ComlumSubTitle", column.getColumnSubTitle());
                fragmentIntent.putExtra("ComlumFootNote", column.getColumnFootNote());
                fragmentIntent.putExtra("ComlumContentType", column.getColumnContentType());
                startFragment(fragmentIntent);

            }
        });
        move_list_adapter = new XMLY_Recommend_Move_List_Adapter(getEAActivity());
        listview.setAdapter(move_list_adapter);

        tv_move_comlumn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header opens the full, paged column list page.
                startFragment(F_XMLY_Recommend_Column_List.class);

            }
        });

        move_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These header taps are handed to the host instead of opening fragments here;
                // codes 1 and 2 are passed on for the host to act on.
                m_OnClick.onKey(1);

            }
        });
        radio_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_OnClick.onKey(2);
            }
        });
        // key 0 is a tap on the category itself, and keys 1 to 3 are taps on its first, second or
        // third album. For example, key 2 on row 0 opens list.get(0).albumlist.get(1) together
        // with that row's category id.
        move_list_adapter.setListener(new XMLY_Listener_Key() {

            @Override
            public void onKetItem(int key, int pos) {
                if (key == 0) {
                    FragmentIntent fragmentIntent = new FragmentIntent(F_XMLY_Classification_Info.class);
                    // Category id and name are passed as separate extras, while the album branches
                    // below pack the album and the id into a Bundle.
                    fragmentIntent.putExtra("categoryID", list.get(pos).humanRecommendCategory.getCategoryId());
                    fragmentIntent.putExtra("categoryName", list.get(pos).humanRecommendCategory.getCategoryName());
                    startFragment(fragmentIntent);
                } else if (key == 1) {
                    FragmentIntent fragmentIntent = new FragmentIntent(F_XMLY_Album_Detail.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("album", list.get(pos).albumlist.get(0));
                    bundle.putLong("categoryID", list.get(pos).humanRecommendCategory.getCategoryId());
                    fragmentIntent.putExtras(bundle);
                    startFragment(fragmentIntent);
                } else if (key == 2) {
                    FragmentIntent fragmentIntent = new FragmentIntent(F_XMLY_Album_Detail.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("categoryID", list.get(pos).humanRecommendCategory.getCategoryId());
                    bundle.putParcelable("album", list.get(pos).albumlist.get(1));
                    fragmentIntent.putExtras(bundle);
                    startFragment(fragmentIntent);
                } else if (key == 3) {
                    FragmentIntent fragmentIntent = new FragmentIntent(F_XMLY_Album_Detail.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("categoryID", list.get(pos).humanRecommendCategory.getCategoryId());
                    bundle.putParcelable("album", list.get(pos).albumlist.get(2));
                    fragmentIntent.putExtras(bundle);
                    startFragment(fragmentIntent);
                }

            }
        });
        // Loading starts only after every adapter and listener is attached, so each reply has a
        // place to go.
        initData();


    }

    @Override
    public void onUserActive() {
        super.onUserActive();

    }

    /**
     * Latest replies of the three initData requests; each stays null until its reply arrives.
     */
    GussLikeAlbumList gussLikeAlbumList = null;
    ColumnList columnList = null;
    HumanRecommendCategoryList humanRecommendCategoryList = null;

    public void initData() {
        // The request is keyed by this device's id, and its reply fills the grid.
        XMLY_Factory_Manager.getManager().getmDataUtil().getGuessLikeAlbum(new XMLY_Data_Listener() {
            @Override
            public void onData(String type, Object object) {
                if (type.equals("getGuessLikeAlbum") && null != object) {
                    gussLikeAlbumList = (GussLikeAlbumList) object;
                    grid_adapter.setItems(gussLikeAlbumList.getAlbumList());
                    grid_adapter.notifyDataSetChanged();
                }
            }
                                                                              }, PhoneInfo.getDeviceId(EAApplication.self),
                                                                              "6");
        // Asks for page 1 with a page size of 2, so this page shows at most two columns; the full
        // list is on the column list page.
        XMLY_Factory_Manager.getManager().getmDataUtil().getColumnList(new XMLY_Data_Listener() {
            @Override
            public void onData(String type, Object object) {
                if (type.equals("getColumnList") && null != object) {
                    columnList = (ColumnList) object;
                    column_adapter.setItems(columnList.getColumns());
                    column_adapter.notifyDataSetChanged();
                }
            }
        }, 1, 2);
        // This reply fills no adapter directly; it starts the per-category album requests.
        XMLY_Factory_Manager.getManager().getmDataUtil().getRecommendCategory(new XMLY_Data_Listener() {
            @Override
            public void onData(String type, Object object) {
                if (type.equals("getRecommendCategory") && null != object) {
                    humanRecommendCategoryList = (HumanRecommendCategoryList) object;
                    initHuman();
                }
            }
        });


    }

    // Loads three albums for each of the first six recommended categories
    public void initHuman() {
        // Takes at most six entries, fewer if the category list holds fewer.
        for (int i = 0; i < 6 && i < humanRecommendCategoryList.getCategories().size(); i++) {
            // Declared final so that each callback keeps its own category while the loop moves on.
            final HumanRecommendCategory humanRecommendCategory = (HumanRecommendCategory) humanRecommendCategoryList.getCategories().get(i);
            // Sends one request per category for page 1 with three albums, which matches the three
            // album keys in the row listener.
            XMLY_Factory_Manager.getManager().getmDataUtil().getAlbums(new XMLY_Data_Listener() {
                @Override
                public void onData(String s, Object o) {
                    // A null reply adds no row for that category, and no error is shown.
                    if (o == null) {
                        return;
                    }
                    AlbumList data = (AlbumList) o;
                    XMLY_Recommend_Move_Item item = new XMLY_Recommend_Move_Item();
                    item.albumlist = data.getAlbums();
                    item.title = humanRecommendCategory.getCategoryName();
                    item.humanRecommendCategory = humanRecommendCategory;
                    // Adapter and list are appended in the same callback, which keeps row
                    // positions and list indices aligned. Rows land in the order the replies
                    // arrive, which need not be the category order.
                    move_list_adapter.addItem(item);
                    move_list_adapter.notifyDataSetChanged();
                    list.add(item);
                }
            }, "" + humanRecommendCategory.getCategoryId(), null, 1, 3);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key closes this page and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();

            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

}
