/*
 * Shows POI search results as swipeable cards under a title bar, with left and right arrows and a
 * row of page dots. A caller gives the list and title with setData and then calls ResetView, which
 * builds one card per result and resets the pager, the dots and currentIndex to page 0. Page
 * changes go from the ViewPager into onPageSelected, which moves the marked dot and reports the
 * index through ViewBackListener.onClickPoi. The back button, the back key and each card's action
 * button all leave through that same listener. What the card button does depends on MainInfo's map
 * status.
 */
package com.lanraria.navi.autonavi;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.lanraria.MainInfo;
import com.lanraria.navi.autonavi.listener.ViewBackListener;
import com.lanraria.navi.autonavi.tools.AMapUtil;
import com.lanraria.navi.autonavi.tools.GisToolSet;
import com.lanraria.navi.autonavi.tools.NaviCommonDefination;
import com.lanraria.tools.AddressInfo;

import ea.EAApplication;

import java.util.List;

import lanraria.hear.R;

public class SearchResultView extends LinearLayout implements ViewPager.OnPageChangeListener {
    RouteBookButtonTitlePage mPageAdapter = null;

    ViewPager m_ViewPage = null;

    ImageView mLeftView = null;
    ImageView mRightView = null;

    LinearLayout mPointLayout = null;

    /**
     * Dot images taken from mPointLayout's children; a disabled dot marks the current page.
     */
    private ImageView[] dots;//小点

    /**
     * Results shown as cards; setData must set this before ResetView or the arrow buttons are
     * used, since both read its size.
     */
    List<PoiItem> mItem = null;

    String mTitle = null;

    Context mContext = null;

    ViewBackListener m_BackCall = null;

    View mView = null;

    View mTitleView = null;

    ImageView m_Back = null;

    TextView m_TitleText = null;

    /**
     * Index of the selected page, kept in step with the ViewPager by setCurrentDot and reset to 0
     * by ResetView; the arrow buttons read it to pick the neighbouring page.
     */
    int currentIndex = 0;

    public SearchResultView(Context context, ViewBackListener onBack) {
        super(context);
        mContext = context;
        m_BackCall = onBack;
        // The title bar is inflated on its own and added first, so it sits at wrap-content height
        // above the full-height pager container.
        mTitleView = LayoutInflater.from(mContext).inflate(R.layout.navi_view_title, null);
        m_Back = (ImageView) mTitleView.findViewById(R.id.title_back);
        m_TitleText = (TextView) mTitleView.findViewById(R.id.title_text);
        LinearLayout view = new LinearLayout(mContext);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mView = LayoutInflater.from(context).inflate(R.layout.navi_search_button_point, null);
        m_ViewPage = (ViewPager) mView.findViewById(R.id.viewpager);
        mLeftView = (ImageView) mView.findViewById(R.id.title_buttom_left);
        mRightView = (ImageView) mView.findViewById(R.id.title_buttom_right);
        mPointLayout = (LinearLayout)mView.findViewById(R.id.pointlayout);
        mPageAdapter = new RouteBookButtonTitlePage(null);
        m_ViewPage.setAdapter(mPageAdapter);
        m_ViewPage.setOnPageChangeListener(this);
        // Bottom gravity pins the result cards to the lower edge of the full-height container.
        view.setGravity(Gravity.BOTTOM);
        view.addView(mView);
        addView(mTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(view);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClick();
    }

    public void setOnClick() {
        // A listener, even an empty one, makes the title bar clickable, so taps on it are consumed
        // here and do not pass to views underneath; the same holds for the dot row and the card
        // container below.
        mTitleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        m_Back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to the search query page, the same as the back key in onKeyUp.
                m_BackCall.onShowView(NaviCommonDefination.VIEW_PAGE_SEARCH_QUERY, false, null);
            }
        });
        mPointLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mLeftView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The arrows only move within 0..size-1; the page change they cause then updates
                // the dot through onPageSelected.
                if (currentIndex > 0) {
                    m_ViewPage.setCurrentItem(currentIndex - 1);
                }
            }
        });
        mRightView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (currentIndex < mItem.size() - 1) {
                    m_ViewPage.setCurrentItem(currentIndex + 1);
                }
            }
        });
    }

    public void setCurrentPage(int index) {
        m_ViewPage.setCurrentItem(index);
    }

    /**
     * Rebuilds the cards from mItem and mTitle. The title is replaced only when mTitle is
     * non-null; in map status 1 it shows a set-home or set-company heading, chosen by the address
     * type, instead of mTitle.
     */
    public void ResetView() {
        if (mTitle != null) {
            if (MainInfo.GetInstance().getmMapStatus() == 1) {
                if (MainInfo.GetInstance().getAddresstype().equals("home"))
                    m_TitleText.setText("设置家");
                else
                    m_TitleText.setText("设置公司");
            } else
                m_TitleText.setText(mTitle);
        }

        mPageAdapter.clearView();

        for (int i = 0; i < mItem.size(); i++) {
            // Held in a final local so each card's button handler refers to its own result.
            final PoiItem poi = mItem.get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.poi_detail, null);
            TextView m_PoiName = (TextView) view.findViewById(R.id.poiName);
            TextView m_PoiDest = (TextView) view.findViewById(R.id.poidest);
            TextView m_poiAddress = (TextView) view.findViewById(R.id.address);
            Button m_SartNavi = (Button) view.findViewById(R.id.navi_start);
            // In map status 1 the card picks an address instead of starting navigation: the button
            // shows a confirm label and the handler returns an AddressInfo through onAPIData(1,
            // ...).
            if (MainInfo.GetInstance().getmMapStatus() == 1) {
                m_SartNavi.setText("确定");
            }
            m_SartNavi.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (MainInfo.GetInstance().getmMapStatus() == 1) {
                        AddressInfo info = new AddressInfo();
                        info.name = poi.getTitle();
                        info.address = poi.getSnippet();
                        info.mLatLng = AMapUtil.convertToLatLng(poi.getLatLonPoint());
                        m_BackCall.onAPIData(1, info);
                    } else
                        m_BackCall.onStartNavi(poi);
                }
            });
            m_PoiName.setText(poi.getTitle());
            m_poiAddress.setText(poi.getSnippet());
            int dest = 0;
            LatLng startPoint = new LatLng(poi.getLatLonPoint().getLatitude(),
                    poi.getLatLonPoint().getLongitude());
            // Every card's distance is measured to the current location.
            AMapLocation curLoc = EAApplication.self.getmCurLoc();
            // With no current location endPoint stays null, dest stays 0 and the card shows the
            // unknown label.
            LatLng endPoint = curLoc == null ? null : new LatLng(curLoc.getLatitude(), curLoc.getLongitude());
            if (startPoint != null && endPoint != null) {
                // The int cast truncates the metre distance, so anything under 1 m becomes 0 and
                // is also shown as unknown.
                dest = (int) GisToolSet.GetLonLatDist(startPoint, endPoint);
            }
            // Above 1000 m the distance is shown in km, truncated to one decimal, and the decimal
            // is dropped when it would be 0. Example: 2350 gives de 350, then 3, so "2.3km"; 2050
            // gives de 50, so "2km"; exactly 1000 stays "1000m".
            if (dest != 0) {
                if (dest > 1000) {
                    int de = dest % 1000;
                    if (de >= 100) {
                        de = de / 100;
                        m_PoiDest.setText(dest / 1000 + "." + de + "km");
                    } else {
                        m_PoiDest.setText(dest / 1000 + "km");
                    }

                } else
                    m_PoiDest.setText(dest + "m");
            } else
                m_PoiDest.setText("未知");

            mPageAdapter.setView(-1, view);
        }
        currentIndex = 0;
        initDots();
        mPageAdapter.notifyDataSetChanged();
        // false turns off smooth scrolling, so the reset to the first card happens at once.
        m_ViewPage.setCurrentItem(0, false);
    }
    /**
     * Shows one dot per result, hides the rest of the ten slots, then marks dot 0 as current. It
     * needs mPointLayout to hold at least ten ImageView children and mItem to have at most ten
     * entries, because both index into the fixed ten-element array.
     */
    private void initDots(){
        if(mItem != null){
            dots = new ImageView[10];
            for(int i=0;i< mItem.size();i++){
                dots[i] = (ImageView) mPointLayout.getChildAt(i);
                dots[i].setVisibility(View.VISIBLE);
                dots[i].setEnabled(true);
            }
            if(mItem.size()<10){
                for(int i=mItem.size(); i < 10;i++){
                    dots[i] = (ImageView) mPointLayout.getChildAt(i);
                    dots[i].setVisibility(View.GONE);
                }
            }
            currentIndex = 0;
            dots[currentIndex].setEnabled(false);
        }
    }

    public void setCurrentDot(int position){
        // Ignores positions out of range and repeats of the current page, so currentIndex only
        // moves to a dot that exists.
        if(position < 0 || position > mItem.size() - 1 || currentIndex == position){
            return;
        }

        // The two slots always differ here, because equal positions returned above.
        dots[position].setEnabled(false);
        dots[currentIndex].setEnabled(true);

        currentIndex = position;
    }

    public void setData(List<PoiItem> poi, String title) {
        mItem = poi;
        mTitle = title;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each page selection, whether by swipe or by arrow, moves the dot and tells the host
        // which POI to focus, with animation requested.
        setCurrentDot(position);
        m_BackCall.onClickPoi(position, true);
    }

    /**
     * Back is consumed here (returns true) and goes to the search query page; other keys get
     * LinearLayout's default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isChildProcessing;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isChildProcessing = true;
            m_BackCall.onShowView(NaviCommonDefination.VIEW_PAGE_SEARCH_QUERY, false, null);
        } else
            isChildProcessing = super.onKeyUp(keyCode, event);

        return isChildProcessing;
    }
}
