/*
 * Shows a full-screen translucent dialog that holds a ViewPager inside a LinearLayout built in
 * code. The pager is created in onCreateView and gets a new ViewPageAdapter in onViewCreated, so
 * that call order is required. setData only stores the photo list on the fragment.
 */
package camera.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import camera.mode.PhotoItem;

import ea.adpter.ViewPageAdapter;

import java.util.ArrayList;

public class Photo_ViewPage_Look extends DialogFragment {

    ViewPager viewPager = null;
    ViewPageAdapter viewPageAdapter = null;
    ArrayList<PhotoItem> mItems = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent, title-less theme lets the dialog cover the screen without a title bar.
        this.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewPageAdapter = new ViewPageAdapter(getActivity());
        // viewPager is non-null here because onCreateView has already run and assigned it.
        viewPager.setAdapter(viewPageAdapter);
    }

    public void setData(ArrayList<PhotoItem> item) {
        // Only the reference is kept; the list is not handed to the adapter here.
        this.mItems = item;
    }

    public void initData() {
        for (int i = 0; i < mItems.size(); i++) {

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        viewPager = new ViewPager(getActivity());
        linearLayout.addView(viewPager);
        return linearLayout;
    }
}
