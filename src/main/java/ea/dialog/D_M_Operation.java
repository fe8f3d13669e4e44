/*
 * Shows a full-screen translucent dialog that pages through caller-supplied drawable resources in
 * a ViewPager, with one inflated page per resource. Callers pass the resources with setItems and a
 * listener with setDialogListLinstener before the dialog's view is created, because onViewCreated
 * builds the pager and calls initData at once to fill it. Only the last page's button is wired: it
 * reports code 11 to the listener and then dismisses. While the dialog is up, the application's
 * voice key flag is held false. Each of dismiss, onCancel and onDestroy sets it back to true, so
 * one close can set it more than once.
 */
package ea.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ea.EAApplication;
import ea.dialog.linstener.DialogListLinstener;

import java.util.ArrayList;

import lanraria.hear.R;

public class D_M_Operation extends DialogFragment implements View.OnClickListener,ViewPager.OnPageChangeListener {



    private ViewPager mViewPage = null;
    private PageAdapter mPageAdapter = null;

    private DialogListLinstener mListener;
    /**
     * Drawable resource ids, one per page, in page order. If this is still null when the view is
     * created, the pager shows zero pages.
     */
    private int[] mRes = null;
    public void setDialogListLinstener(DialogListLinstener mListener){
        this.mListener = mListener;
    }

    public void setItems(int[] res){
        mRes = res;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public void onViewCreated(View view,Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // The voice key is marked busy as soon as the view exists. The three close paths at the
        // end of the class release it.
        EAApplication.self.setKey_voice_free(false);

        mViewPage = (ViewPager) view.findViewById(R.id.viewpager);
        mViewPage.addOnPageChangeListener(this);
        // The adapter's constructor ignores its Handler argument, so null is enough here.
        mPageAdapter = new PageAdapter(null);
        mViewPage.setAdapter(mPageAdapter);


        initData();
    }

    /**
     * Inflates one page per entry of mRes and appends it to the adapter's list, then notifies the
     * pager. The page views are held by the adapter, not recreated on demand.
     */
    public void initData(){
        if(mRes !=null) {
            for (int i = 0; i < mRes.length; i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_operation_page_adapter, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.bg);
                ImageView ok = (ImageView) view.findViewById(R.id.ok);
                // only the last page shows the confirm button
                if(i == mRes.length -1){
                    ok.setVisibility(View.VISIBLE);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is notified with code 11 before dismiss runs.
                            mListener.onClickButton(11);
                            dismiss();
                        }
                    });
                }else{
                    ok.setVisibility(View.GONE);
                }
                imageView.setBackgroundResource(mRes[i]);
                // An id of -1 makes setView append, so page i lands at list index i.
                mPageAdapter.setView(-1, view);
            }
            // Makes the pager re-read getCount after the views were added. Because getItemPosition
            // returns POSITION_NONE, any page already shown is rebuilt rather than kept.
            mPageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Pager adapter backed by a list of ready-made views. instantiateItem adds the stored view to
     * the container and returns that same view as the page key, which is why isViewFromObject
     * compares by identity.
     */
    class PageAdapter extends PagerAdapter {


        ArrayList<View> viewList = new ArrayList<View>();

        public PageAdapter(Handler hander){

        }

        /**
         * Drops all stored views by swapping in a new list. The pager only forgets its pages after
         * a following notifyDataSetChanged.
         */
        public void clearView(){
            if(viewList!=null)viewList.clear();
            viewList = new ArrayList<View>();
        }

        /**
         * A non-negative id inserts at that index and shifts later views right, so it must not
         * exceed the current size. A negative id appends.
         */
        public void setView(int id,View view){
            if (id >= 0){
                viewList.add(id, view);
            }else{
                viewList.add(view);
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0==arg1;
        }
        @Override
        public int getCount() {
            return viewList.size();
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object){
            int curposition = position;
            // Positions past the end are clamped to the last index. For example, position 3 with
            // two stored views removes view 1.
            if (curposition >= viewList.size())
                curposition = viewList.size() -1;
            container.removeView(viewList.get(curposition));

        }
        @Override
        public void notifyDataSetChanged(){
            super.notifyDataSetChanged();
        }
        @Override
        public int getItemPosition (Object object){
            return POSITION_NONE;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position){
            int curposition = position;
            // Uses the same clamping as destroyItem. The returned view is the key later passed to
            // isViewFromObject and destroyItem.
            if (curposition >= viewList.size())
                curposition = viewList.size() -1;
            container.addView(viewList.get(curposition));
            return viewList.get(curposition);

        }

        @Override
        public void finishUpdate(ViewGroup container){

            super.finishUpdate(container);
        }

        @Override
        public void startUpdate(ViewGroup container){

            super.startUpdate(container);
        }
    }


    @Override
    public void onClick(View v) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_operation,container,false);
        return view;
    }


    @Override
    public void dismiss() {
        super.dismiss();
        EAApplication.self.setKey_voice_free(true);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        EAApplication.self.setKey_voice_free(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EAApplication.self.setKey_voice_free(true);
    }
}
