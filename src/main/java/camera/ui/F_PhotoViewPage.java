/*
 * Shows a swipeable pager of photos passed in through the fragment intent, with at most three page
 * views built at a time. onViewCreated binds the pager and adapter, reads the photo list, then
 * loads the first window. ViewPageListener reloads the window when the user reaches a page at
 * either end. mCurSize holds the exclusive end of the loaded window in mPhoto and is the state
 * that links initData and the listener. The back key finishes the fragment on release.
 */
package camera.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import camera.common.util.ImageLoaderUtils;
import camera.common.util.StringUtils;
import camera.mode.PhotoItem;

import ea.adpter.ViewPageAdapter;
import ea.base.EAFragment;
import ea.base.FragmentIntent;

import java.util.ArrayList;

import lanraria.hear.R;

public class F_PhotoViewPage extends EAFragment {

    ViewPager mViewPage = null;
    ViewPageAdapter mViewPageAdapter = null;
    ArrayList<PhotoItem> mPhoto = new ArrayList<>();
    int mCurIndex = 0;
    int mCurSize = 0;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mViewPage = (ViewPager) view.findViewById(R.id.viewpager);
        mViewPageAdapter = new ViewPageAdapter(getEAActivity());
        mViewPage.setAdapter(mViewPageAdapter);
        mViewPage.setOnPageChangeListener(new ViewPageListener());
        FragmentIntent intent = getFragmentIntent();
        if (null != intent) {
            mCurIndex = intent.getIntExtra("curIndex", 0);
            // This replaces the empty list set by the field initializer; if the result is null,
            // the null check in initData skips loading.
            mPhoto = intent.getParcelableArrayListExtra("photoItem");
            // Type -1 starts the window at mCurSize, which is 0 on first load, so at most photos 0
            // to 2 are loaded.
            initData(-1);
        }
    }

    // Rebuilds the adapter with a window of up to three pages:
    // -1 initial load, 0 move forward, 1 move back.
    public void initData(int type) {
        if (null != mPhoto && mPhoto.size() != 0) {
            int min = 0, max = 0;
            // Window bounds are half-open [min, max) in mPhoto. With mCurSize 3, forward loads
            // 1..3; backward from 5 loads 1..3.
            if (type == 0) {
                min = mCurSize - 2;
                max = mCurSize + 1;
            } else if (type == 1) {
                min = mCurSize - 4;
                max = mCurSize - 1;
            } else if (type == -1) {
                min = mCurSize;
                max = mCurSize + 3;
            }
            // Clamping keeps every index valid for mPhoto.get in getImageView. With 2 photos,
            // the initial load gives only 0..1.
            if (min < 0) {
                min = 0;
            }

            if (max > mPhoto.size()) {
                max = mPhoto.size();
            }
            // Old pages are dropped first, so the adapter holds only the new window.
            mViewPageAdapter.clearView();

            for (int i = min; i < max; i++) {

                mViewPageAdapter.setView(-1, getImageView(i));
            }
            // Storing max makes the next forward or backward step relative to the end of this
            // window.
            mCurSize = max;
            mViewPageAdapter.notifyDataSetChanged();
            // A window ending before 3 starts on page 0. Otherwise page mCurSize - 2 - min keeps
            // the user on the same photo: moving forward from window 0..2 loads 1..3 and selects
            // page 1, which is photo 2.
            if(mCurSize < 3){
                mViewPage.setCurrentItem(0);
            }else{
                mViewPage.setCurrentItem(mCurSize - 2 - min);
            }
        }

    }

    /**
     * Builds one page for photo pos, loading its local image or the default drawable when the URI
     * is blank. pos must be a valid index, which the clamping in initData ensures.
     */
    public View getImageView(int pos) {
        View layout = LayoutInflater.from(getEAActivity()).inflate(R.layout.photo_item_info_layout, null);
        RelativeLayout ly_info = (RelativeLayout) layout.findViewById(R.id.ly_info);
        ImageView imageView = (ImageView) layout.findViewById(R.id.imageview);
        LinearLayout fx = (LinearLayout) layout.findViewById(R.id.fx);
        LinearLayout za = (LinearLayout) layout.findViewById(R.id.za);
        LinearLayout sc = (LinearLayout) layout.findViewById(R.id.sc);
        LinearLayout bj = (LinearLayout) layout.findViewById(R.id.bj);
        LinearLayout move = (LinearLayout) layout.findViewById(R.id.move);
        PhotoItem item = mPhoto.get(pos);
        if (StringUtils.isNotBlank(item.getImageUri())) {
            ImageLoaderUtils.displayLocalImage(item.getImageUri(), imageView);
        } else {
            imageView.setImageResource(R.drawable.default_img);
        }

        return layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.photo_viewpage_layout, container, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key-down is not consumed; the back key is handled at key up.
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

    class ViewPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // With three photos or fewer the whole list fits in one window, so no reloading is
            // needed.
            if(mPhoto.size() > 3){
                int count = mViewPageAdapter.getCount();
                // Reaching the last page while photos remain past mCurSize slides the window
                // forward.
                if(position == count - 1 && mCurSize < mPhoto.size()){
                    initData(0);
                }else if(position == 0 && mCurSize - count > 0){
                    initData(1);
                }
            }
        }
    }
}
