/*
 * Shows the About page with the installed app version and three text links. The links dial a phone
 * number, open a website or compose a feedback email. Other rows check for a software upgrade and
 * open the terms page. When the view is created it also starts an upgrade check with this fragment
 * as listener, and UpgradeCallBack then switches between a new-version icon and the up-to-date
 * text. A tap on the update row runs a second check with its own listener, which only shows a
 * dialog when no upgrade exists. Both callbacks post their UI work through runOnUiThread, and only
 * while the fragment still has an activity.
 */
package ea.fragment;

import UMeng.UMengRecordManager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanraria.bluetooth.tools.PhoneUtil;
import com.lanraria.upgrading.SoftUpgradeManager;
import com.lanraria.upgrading.UpgradeBean;
import com.lanraria.upgrading.UpgradeListener;

import ea.base.EAFragment;
import ea.base.FragmentIntent;
import ea.dialog.D_Alert;

import lanraria.hear.R;

/**
 * 关于
 */
public class F_Setting_About extends EAFragment implements View.OnClickListener,UpgradeListener
{

    private ImageView iv_back,upgrade_icon;

    private LinearLayout ly_mUpdate, ly_user_see;
    private TextView tv_version, tv_tel, tv_net,tv_service,term_of_service;
    private UpgradeBean upgrade;
    private TextView tv_about_version_text;
    private ImageView ly_update_icon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_about,container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        iv_back = (ImageView) view.findViewById(R.id.left_icon);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setImageResource(R.drawable.search_back_bg_selector);

        ((TextView)view.findViewById(R.id.title)).setText("关   于");

        tv_version = (TextView) view.findViewById(R.id.pageversion);
        ly_mUpdate = (LinearLayout) view.findViewById(R.id.ly_update);
        ly_user_see = (LinearLayout) view.findViewById(R.id.ly_user_see);
        tv_about_version_text = (TextView) view.findViewById(R.id.about_version_text);

        tv_tel=(TextView)view.findViewById(R.id.tel);
        tv_net=(TextView)view.findViewById(R.id.net);
        tv_service=(TextView)view.findViewById(R.id.service);
        term_of_service=(TextView)view.findViewById(R.id.term_of_service);
        //将字符串转为点击状态的spanableString


        ClickableSpan clickSpan = new NoLineClickSpan(tv_tel.getText().toString(),1);
        // The span covers the whole text, from 0 to its length, so a tap anywhere on the phone
        // text runs mode 1. The net and service rows below repeat this with modes 2 and 3.
        SpannableString spStr = new SpannableString(tv_tel.getText().toString());
        spStr.setSpan(clickSpan, 0, tv_tel.getText().toString().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_tel.setText(spStr);
        // A ClickableSpan only receives taps when its TextView uses LinkMovementMethod. Without it
        // the text would show but not react.
        tv_tel.setMovementMethod(LinkMovementMethod.getInstance());


        ClickableSpan clickSpan2 = new NoLineClickSpan(tv_net.getText().toString(),2);
        SpannableString spStr2 = new SpannableString(tv_net.getText().toString());
        spStr2.setSpan(clickSpan2, 0, tv_net.getText().toString().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_net.setText(spStr2);
        tv_net.setMovementMethod(LinkMovementMethod.getInstance());

        ClickableSpan clickSpan3= new NoLineClickSpan(tv_service.getText().toString(),3);
        SpannableString spStr3 = new SpannableString(tv_service.getText().toString());
        spStr3.setSpan(clickSpan3, 0, tv_service.getText().toString().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_service.setText(spStr3);
        tv_service.setMovementMethod(LinkMovementMethod.getInstance());


        upgrade_icon  = (ImageView)view.findViewById(R.id.about_new_icon);
        // Until UpgradeCallBack runs, neither the new-version icon nor the up-to-date text is
        // shown. INVISIBLE keeps the text's space in the layout, while GONE removes the icon's.
        upgrade_icon.setVisibility(View.GONE);


        tv_about_version_text.setVisibility(View.INVISIBLE);
        tv_tel.setOnClickListener(this);
        tv_net.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        ly_mUpdate.setOnClickListener(this);
        ly_user_see.setOnClickListener(this);
        term_of_service.setOnClickListener(this);

        try {
            // versionName is read from the installed package. If the lookup fails, the stack trace
            // is printed and the version view keeps the text from the layout.
            PackageInfo manager = getEAActivity()
                    .getPackageManager().getPackageInfo(
                            getEAActivity().getPackageName(), 0);
            tv_version.setText(manager.versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The fragment is passed both as the first argument and as the listener, so the result
        // lands in UpgradeCallBack. The manual check in onClick passes true here instead of false.
        SoftUpgradeManager.getSelf(getEAActivity()).checkSoftVersion(this, false, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onUserLeave()
    {
        super.onUserLeave();
    }

    @Override
    public void onUserActive()
    {
        super.onUserActive();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Runs a fresh check with a one-off listener. If no upgrade is found and the fragment
            // is still attached, a dialog on the UI thread says the app is current. If one is
            // found, this listener does nothing.
            case R.id.ly_update:
                //检查更新
                SoftUpgradeManager.getSelf(getEAActivity()).checkSoftVersion(this, true, new UpgradeListener() {
                    @Override
                    public void UpgradeCallBack(boolean isUpgrade) {
                        if (!isUpgrade && getEAActivity() != null){
                            getEAActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    D_Alert  alert=new D_Alert();
                                    alert.setTitle("提示");
                                    alert.setMessageText("当前软件已经是最新版本");
                                    alert.setOkText("确定");
                                    // getChildFragmentManager ties the dialog to this fragment
                                    // rather than to the activity.
                                    alert.show(getChildFragmentManager(), "show_update");
                                }
                            });

                        }
                    }
                });
                break;
            case R.id.term_of_service:
                // Opens the terms page with the boolean extra hide set to true.
                FragmentIntent intent=new FragmentIntent(F_Init_MianZe.class);
                intent.putExtra("hide",true);
                startFragment(intent);
                break;
            case R.id.left_icon:
                onBackPressed();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key down is never consumed. Back is handled on key up, which goes back a page and
        // reports the event as consumed.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            ret = true;
        }
        return ret;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Page record start, paired with the end call of the same name in onPause.
        UMengRecordManager.getInstance().onPageStart("F_Setting_About"); 
    }
    
    @Override
    public void onPause(){
        super.onPause();
        UMengRecordManager.getInstance().onPageEnd("F_Setting_About");
    }

    /**
     * false means no upgrade, so the new-version icon is hidden and the up-to-date text is shown;
     * true does the reverse. Either way the change is posted to the UI thread, since the view
     * updates run on the UI thread rather than in the callback.
     */
    @Override
    public void UpgradeCallBack(boolean isUpgrade)
    {
        if(!isUpgrade)
        {
            // getEAActivity returns null once the fragment has left its activity, and in that case
            // no UI update is posted.
            if(getEAActivity()!=null)
            {
                getEAActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        upgrade_icon.setVisibility(View.GONE);
                        tv_about_version_text.setVisibility(View.VISIBLE);
                    }
                });
            }

        }else{
            if(getEAActivity()!=null)
            {
                getEAActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        upgrade_icon.setVisibility(View.VISIBLE);
                        tv_about_version_text.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }
    }
    /*
        自定义textview点击span
    */
    private class NoLineClickSpan extends ClickableSpan
    {
        String text;
        /**
         * Selects the tap action: 1 dials, 2 opens the website and 3 composes an email. Any other
         * value does nothing.
         */
        int mode=0;
        /**
         * Because super is not called, ClickableSpan's default link colour is skipped too, so the
         * text keeps the TextView's own colour.
         */
        @Override
        public void updateDrawState(TextPaint ds)
        {
            ds.setUnderlineText(false); // 去掉下划线
        }
        public NoLineClickSpan(String text,int mode)
        {
            super();
            this.mode=mode;
            this.text = text;
        }
        @Override
        public void onClick(View widget)
        {
            // 1: 电话, 2: 网址, 3: 邮件
            if(mode==1)
            {
                // Dials through PhoneUtil with a fixed number, using the activity as context.
                PhoneUtil.callPhone(getEAActivity(),"4000000000");
            }else if(mode==2)
            {
                    Uri uri = Uri.parse("http://www.product.example");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    // ACTION_VIEW on an http Uri hands the page to whichever browser app resolves
                    // it.
                    startActivity(it);
            } else if(mode==3)
            {
                Uri uri = Uri.parse("mailto:service@company.example");
                // ACTION_SENDTO with a mailto Uri limits the choice to email apps. Subject and
                // body are prefilled, and createChooser lets the user pick the app each time.
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra(Intent.EXTRA_SUBJECT, "用户反馈");
                intent.putExtra(Intent.EXTRA_TEXT, "请输入您要反馈的内容信息:");
                startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
            }
        }
    }


}
