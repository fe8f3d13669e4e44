/*
 * Runs AMap POI keyword searches and reports the outcome to a Handler. Each doSearchQuery checks
 * the network first: with no network and withdlg set it only shows a network dialog. Otherwise it
 * may show a progress dialog, then builds a first-page, ten-item query and starts an asynchronous
 * search with this object as listener. onPoiSearched dismisses any progress dialog, drops results
 * for any query but the latest, and posts SEARCH_SUCCESS, SEARCH_SUCCESS_CITY or SEARCH_ERROR.
 * Dialogs go through the EAFragment's child fragment manager when one was given, else through the
 * Activity.
 */
package com.lanraria.navi.autonavi.tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lanraria.navi.autonavi.MapDailog;
import com.lanraria.navi.autonavi.MapDialogListener;
import com.lanraria.navi.autonavi.MapDialog_Fragment;

import ea.base.EAFragment;

import java.util.List;

import utils.DecideNedds;

public class SearchUtils implements PoiSearch.OnPoiSearchListener {
    private PoiResult poiResult;
    private PoiSearch poiSearch;
    /**
     * The latest query issued; onPoiSearched compares results against it, so once a newer search
     * starts, replies to older ones are ignored.
     */
    private PoiSearch.Query query;
    private int currentPage = 0;
    /**
     * Used only for the progress message; the query itself uses the arguments directly.
     */
    private String keyWord;
    private ProgressDialog progressDialog = null;
    private Handler mHandler;
    private Context mContext;
    private List<PoiItem> poiItem;
    /**
     * Progress dialog for the fragment path, created once and reused; progressDialog plays the
     * same part on the Activity path.
     */
    private DialogFragment progDialog = null;
    private static final int SEARCH_BASE = 0x100;
    /**
     * Handler message codes: SEARCH_SUCCESS carries a List<PoiItem> in obj, SEARCH_SUCCESS_CITY a
     * List<SuggestionCity>, and SEARCH_ERROR the result code in arg1.
     */
    public static final int SEARCH_SUCCESS = 0;

    public static final int SEARCH_ERROR = 1;
    public static final int SEARCH_SUCCESS_CITY = 2;


    private EAFragment eaFragment;

    public SearchUtils(Activity context, EAFragment eaFragment, Handler handler) {
        this.eaFragment= eaFragment;
        mContext = context;
        mHandler = handler;

    }

    /**
     * 按搜索项查询POI
     */
    public void doSearchQuery(boolean withdlg, NaviItem item) {
        keyWord = item.name;
        // When both are set, the progress message shows the type rather than the name, but the
        // query below still searches by item.name within item.searchType.
        if (!TextUtils.isEmpty(keyWord) && !TextUtils.isEmpty(item.searchType)) {
            keyWord = item.searchType;
        }
        // The search is skipped for lack of network only when a dialog is allowed; with withdlg
        // false it runs whatever the network check says.
        if (DecideNedds.checkNetworkInfo() == 0 && withdlg) {
            if (eaFragment == null) {
                // Searches from the map screen have no fragment: the activity shows the dialog.
                MapDailog.onCreateDialog(null, (Activity) mContext, 262).show();
            } else {
                DialogFragment networkdlg = MapDialog_Fragment.onCreateDialog(null, eaFragment, 262);
                networkdlg.show(eaFragment.getChildFragmentManager(), "search_dialog");
            }
        } else {
            if (withdlg)
                showProgressDialog();
            query = new PoiSearch.Query(item.name, item.searchType, item.city);
            // Ten results per page and page 0 only, so onPoiSearched reports just this first page;
            // ten is also the number of dot slots in SearchResultView.
            query.setPageSize(10);
            query.setPageNum(0);
            poiSearch = new PoiSearch(mContext, query);
            poiSearch.setOnPoiSearchListener(this);
            // With a centre point the search is limited to a 10000 m radius around it; without one
            // only item.city bounds it.
            if (item.lp != null)
                poiSearch.setBound(new PoiSearch.SearchBound(item.lp, 10000, true));
            poiSearch.searchPOIAsyn();
        }

    }

    /**
     * 按关键字、类型和城市查询POI
     */
    public void doSearchQuery(boolean withdlg, String keyword, String type, String city) {
        keyWord = keyword;
        if (DecideNedds.checkNetworkInfo() == 0 && withdlg) {
            if (eaFragment == null) {
                // Searches from the map screen have no fragment: the activity shows the dialog.
                MapDailog.onCreateDialog(null, (Activity) mContext, 262).show();
            } else {
                DialogFragment networkdlg = MapDialog_Fragment.onCreateDialog(null, eaFragment, 262);
                networkdlg.show(eaFragment.getChildFragmentManager(), "search_dialog");
            }
        } else if (eaFragment != null || mContext != null && !mContext.isRestricted()) {
            if (withdlg)
                showProgressDialog();
            query = new PoiSearch.Query(keyword, type, city);
            query.setPageSize(10);
            query.setPageNum(0);
            poiSearch = new PoiSearch(mContext, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        }

    }

    /**
     * 显示进度框
     */
    private void showProgressDialog() {
        if (eaFragment != null) {
            if (progDialog == null) {
                progDialog = MapDialog_Fragment.onCreateDialog(new MapDialogListener() {
                    @Override
                    public void onDialogCallBack(int type, int buttonType, Object obj) {
                    }
                }, eaFragment, 263);
            }
            // Not cancelable, so the dialog stays until onPoiSearched dismisses it.
            progDialog.setCancelable(false);
            progDialog.show(eaFragment.getChildFragmentManager(), "search");
        } else {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(mContext);
            }
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            // keyWord must be set before this call, as both doSearchQuery overloads do.
            progressDialog.setMessage("正在搜索:\n" + keyWord);
            progressDialog.show();
        }
    }

    /**
     * 隐藏进度框
     */
    private void dissmissProgressDialog() {
        // eaFragment is fixed in the constructor, so only one of these two dialogs is ever
        // created; checking both covers either path.
        if (progDialog != null) {
            progDialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {

    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // Dismissed first, so the dialog closes on every outcome, including stale results and
        // error codes.
        dissmissProgressDialog();
        // Only code 1000 counts as success; any other code posts SEARCH_ERROR with that code.
        if (rcode == 1000) {
            // A null result or query under code 1000 posts nothing.
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // A reply whose query differs from the latest one is dropped without any message.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();
                    // Order of preference: POIs first, then suggested cities with a toast asking
                    // the user to pick a city, then an empty-result SEARCH_ERROR whose arg1 is
                    // 1000.
                    if (poiItems != null && poiItems.size() > 0) {
                        poiItem = poiItems;
                        mHandler.sendMessage(mHandler.obtainMessage(SEARCH_SUCCESS, poiItems));
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                        Toast.makeText(mContext, "请选择城市搜索", Toast.LENGTH_SHORT).show();
                        mHandler.sendMessage(mHandler.obtainMessage(SEARCH_SUCCESS_CITY, suggestionCities));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(SEARCH_ERROR, rcode, 0));
                        Toast.makeText(mContext, "没有搜索到结果,请重试!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            mHandler.sendMessage(mHandler.obtainMessage(SEARCH_ERROR, rcode, 0));
        }
    }
}
