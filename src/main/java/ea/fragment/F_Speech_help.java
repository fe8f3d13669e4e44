/*
 * Voice help screen showing example commands in five tabs: navigation, music, phone, apps and
 * online programs. Each tab page lists the entries of one group of the shared SpeechControl. The
 * pager adapter is built on the first onUserActive after a short delay; changing tabs calls
 * onUserActive on the page shown. The add button toggles the shared isAdd flag and refreshes the
 * adapter. finish clears that flag, and leaving the page writes the SpeechControl to
 * speechhelp.xml in the base data directory.
 */
package ea.fragment;

import UMeng.UMengRecordManager;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.lanraria.voice.SpeechControl;
import com.lanraria.voice.SpeechControlTitle;
import com.lanraria.voice.executive.SpeechHelpParse;

import ea.EAApplication;
import ea.adpter.SpeechHelpAdapter;
import ea.adpter.SpeechPageAdapter;
import ea.animator.PageAnimator;
import ea.base.EAFragment;
import ea.dialog.D_Progress_Circle;

import java.io.File;

import lanraria.hear.R;

import utils.UtilsFile;

public class F_Speech_help extends EAFragment {

    /**
     * Argument key holding a page's tab index, so a recreated page can find its list again.
     */
    public static final String INTENT_INT_INDEX = "intent_int_index";
    public static final String INTENT_STRING_TABNAME = "intent_String_tabname";

    private D_Progress_Circle circle;
    private LayoutInflater inflate;
    ImageView iv_help_add;
    SpeechPageAdapter speechPageAdapter = null;
    private IndicatorViewPager indicatorViewPager;
    ImageView mBackView = null;
    private MyAdapter myAdapter = null;

    /**
     * The order must match the cases in getSpeechControlTitle: index 0 is navigation, up to index
     * 4, online programs.
     */
    private String[] tabNames = {"导航", "音乐", "电话", "应用", "在线节目"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui_speech_help_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mBackView = (ImageView) view.findViewById(R.id.left_icon);
        mBackView.setVisibility(View.VISIBLE);
        mBackView.setImageResource(R.drawable.search_back_bg_selector);
        TextView tv_title = (TextView) view.findViewById(R.id.title);
        tv_title.setText("语音说明");
        iv_help_add = (ImageView) view.findViewById(R.id.button);
        Resources res = getResources();
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.fragment_tabmain_viewPager);
        ScrollIndicatorView indicator = (ScrollIndicatorView) view.findViewById(R.id.moretab_indicator);
        indicator.setScrollBar(new ColorBar(getEAActivity(), res.getColor(R.color.tab_top_line), 5));

        // Selected and unselected tabs use the same text size, so only the color changes between
        // them.
        float unSelectSize = 16;
        float selectSize = unSelectSize;

        int selectColor = R.color.tab_top_text_2;
        int unSelectColor = R.color.tab_top_text_1;
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(getEAActivity(), selectColor, unSelectColor).setSize(selectSize, unSelectSize));
        // A limit of 5 keeps all five tab pages alive while swiping.
        viewPager.setOffscreenPageLimit(5);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        inflate = LayoutInflater.from(getEAActivity());

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                F_Speech_help.this.finish();
            }
        });

        iv_help_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the shared add mode, swaps the button image to match, and refreshes the
                // adapter.
                EAApplication.self.getSpeechControl().isAdd = !EAApplication.self.getSpeechControl().isAdd;
                if (EAApplication.self.getSpeechControl().isAdd) {
                    iv_help_add.setImageResource(R.drawable.speech_help_add_canel_selector);
                } else {
                    iv_help_add.setImageResource(R.drawable.speech_help_add_ok_selector);
                }
                myAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onUserLeave() {
        super.onUserLeave();
        // Saves the shared speech control, including any changes made in add mode, whenever the
        // page stops being active.
        SpeechHelpParse.writeSpeechControl(EAApplication.self.getSpeechControl(), UtilsFile.getBaseDataDir(getEAActivity()) + File.separator + "speechhelp.xml");

    }

    @Override
    public void onUserActive() {
        super.onUserActive();
        // The adapter is created once, 10 ms after the first activation; the null check stops
        // later activations from creating another.
        if (myAdapter == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    myAdapter = new MyAdapter(getChildFragmentManager());
                    indicatorViewPager.setAdapter(myAdapter);
                    indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {

                        @Override
                        public void onIndicatorPageChange(int preItem, int currentItem) {
                            ((EAFragment) myAdapter.getExitFragment(currentItem)).onUserActive();
                        }
                    });
                }
            }, 10);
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
     * Leaves add mode off for the next time the screen is opened.
     */
    @Override
    public void finish() {
        EAApplication.self.getSpeechControl().isAdd =false;
        super.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        UMengRecordManager.getInstance().onPageStart("F_Speech_help");
    }

    @Override
    public void onPause() {
        super.onPause();
        UMengRecordManager.getInstance().onPageEnd("F_Speech_help");
    }

    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabNames.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(tabNames[position]);
            return convertView;
        }

        /**
         * Builds a fresh page through getItem rather than reusing one.
         */
        @Override
        public Fragment getFragmentForPage(int position) {
            Fragment mainFragment = getItem(position);
            return mainFragment;
        }

        /**
         * Every page is reported as changed, for every object the pager asks about.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * Returns a new fragment on every call, holding the list of its position.
         */
        public EAFragment getItem(final int position) {
            SpeechPage page = new SpeechPage();
            Bundle args = new Bundle();
            args.putInt(INTENT_INT_INDEX, position);
            page.setArguments(args);
            page.mSpeechControlTitle = getSpeechControlTitle(position);
            return page;
        }

        /**
         * Maps a tab index to its group in the shared speech control; any index outside 0 to 4
         * gives null.
         */
        private static SpeechControlTitle getSpeechControlTitle(int position) {
            SpeechControlTitle mSpeechControlTitle = null;
            SpeechControl speechControl = EAApplication.self.getSpeechControl();
            switch (position) {
                case 0:
                    mSpeechControlTitle = speechControl.mNavi;
                    break;
                case 1:
                    mSpeechControlTitle = speechControl.mMusic;
                    break;
                case 2:
                    mSpeechControlTitle = speechControl.mTel;
                    break;
                case 3:
                    mSpeechControlTitle = speechControl.mApp;
                    break;
                case 4:
                    mSpeechControlTitle = speechControl.mNet;
                    break;
            }
            return mSpeechControlTitle;
        }
    }

    /**
     * One tab's page. The support library adds only fragments of public static classes.
     */
    public static class SpeechPage extends EAFragment {
        /**
         * Set directly by getItem; it is null when the page is recreated from saved state, and
         * then onViewCreated looks it up from the index argument.
         */
        SpeechControlTitle mSpeechControlTitle;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.speech_page_adapter, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            Log.d("devuser", " onViewCreated");
            ListView listView = (ListView) view.findViewById(R.id.listview);
            SpeechHelpAdapter speechPageAdapter = new SpeechHelpAdapter(getFragmentManager(), getEAActivity());
            // Falls back to the stored tab index when the page was not built by getItem.
            if (mSpeechControlTitle == null && getArguments() != null) {
                mSpeechControlTitle = MyAdapter.getSpeechControlTitle(getArguments().getInt(INTENT_INT_INDEX));
            }
            // The list view shows the chosen group's mList entries.
            speechPageAdapter.setItem(mSpeechControlTitle.mList);
            listView.setAdapter(speechPageAdapter);
        }
    }

    @Override
    public PageAnimator onCreatePageAnimator() {
        return null;
    }

}
