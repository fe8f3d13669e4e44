/*
 * Builds an alert-style dialog from one inflated layout whose title, message, content container,
 * button bar, two buttons and close icon are held in an AlertHolderView. The message, button bar
 * and both buttons start hidden, and each setter reveals only what it fills, so unused parts take
 * no space. Most setters return the dialog so calls can be chained. Each button click dismisses
 * first and then reports BUTTON_NEGATIVE or BUTTON_POSITIVE to the caller's listener. Subclasses
 * add their own content with setView after this constructor has run initView.
 */
package ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lanraria.hear.R;

/**
 * 自定义 AlertDialog
 * FileName: CustomAlertDialog
 */

public class CustomAlertDialog extends CustomDialog {
    private int nScreenWidth = 0;
    private Context context = null;
    private int btnPositiveBGId = -1;
    private int btnNegativeBGId = -1;
    /**
     * Created once in initView and shared by every setter; each setter checks it and the target
     * view for null before touching them.
     */
    private AlertHolderView mAlertHolderView = null;

    /**
     * 将视图封装在一个类里面
     */
    public class AlertHolderView {
        public TextView mTvTitle = null;
        public LinearLayout mLLContent = null;
        public TextView mTvMsg = null;
        public LinearLayout mLLBottom = null;
        public TextView mBtnCancle = null;
        public TextView mBtnOk = null;
        public ImageView mBtnClose = null;
    }

    public CustomAlertDialog(Context context) {
        super(context);
        this.context = context;
        // Must run before any setter, since every setter reads the holder it fills.
        initView();
    }

    private void initView() {
        // Takes the shorter side of the display in pixels, so a 1080x1920 portrait or 1920x1080
        // landscape screen both give 1080.
        nScreenWidth = context.getResources().getDisplayMetrics().widthPixels < context.getResources().getDisplayMetrics().heightPixels ? context.getResources().getDisplayMetrics().widthPixels : context.getResources().getDisplayMetrics().heightPixels;
        // With a null parent, the root's layout_ attributes from the XML are not applied;
        // setContentView below attaches the view to the dialog window.
        View mContentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_alert, null);
        mAlertHolderView = new AlertHolderView();
        mAlertHolderView.mTvTitle = (TextView) mContentView.findViewById(R.id.title);
        mAlertHolderView.mBtnClose = (ImageView) mContentView.findViewById(R.id.close);
        mAlertHolderView.mLLContent = (LinearLayout) mContentView.findViewById(R.id.container);
        mAlertHolderView.mTvMsg = (TextView) mContentView.findViewById(R.id.message);
        mAlertHolderView.mTvMsg.setVisibility(View.GONE);

        mAlertHolderView.mLLBottom = (LinearLayout) mContentView.findViewById(R.id.ll_bottom);
        // The bar stays hidden until a button setter runs, so a dialog without buttons shows no
        // empty strip.
        mAlertHolderView.mLLBottom.setVisibility(View.GONE);

        mAlertHolderView.mBtnCancle = (TextView) mContentView.findViewById(R.id.cancel);
        mAlertHolderView.mBtnCancle.setVisibility(View.GONE);

        mAlertHolderView.mBtnOk = (TextView) mContentView.findViewById(R.id.ok);
        mAlertHolderView.mBtnOk.setVisibility(View.GONE);

        setContentView(mContentView);
        // A tap outside the dialog cancels it, the same way the close icon does.
        setCanceledOnTouchOutside(true);
        mAlertHolderView.mBtnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // cancel() rather than dismiss(), so a registered cancel listener is notified
                // before the dialog closes.
                cancel();
            }
        });
    }

    /**
     * Exposes the raw views for changes no setter covers.
     */
    public AlertHolderView getAlertHolderView() {
        return mAlertHolderView;
    }

    public void setTitle(int titleId) {
        // Resolves the string resource and delegates; an empty resource string hides the title.
        setTitle(getContext().getString(titleId));
    }

    public void setTitle(CharSequence title) {
        if (null != mAlertHolderView && null != mAlertHolderView.mTvTitle) {
            // TextUtils.isEmpty treats null and "" alike, so either one hides the title instead of
            // showing a blank line.
            if (!TextUtils.isEmpty(title)) {
                mAlertHolderView.mTvTitle.setText(title);
                mAlertHolderView.mTvTitle.setVisibility(View.VISIBLE);
            } else {
                mAlertHolderView.mTvTitle.setVisibility(View.GONE);
            }

        }
    }

    /**
     * TextView applies an auto-link mask only on its next setText, so call this before setMessage.
     */
    public void setMessageAutoLinkMask(int mask) {
        if (null != mAlertHolderView && null != mAlertHolderView.mTvMsg) {
            mAlertHolderView.mTvMsg.setAutoLinkMask(mask);
        }
    }

    public void setBtnPositiveBGColor(int id) {
        btnPositiveBGId = id;
    }

    public void setBtnNegativeBGColor(int id) {
        btnNegativeBGId = id;
    }

    /**
     * Null or empty text hides the message; otherwise the text is set and shown.
     */
    public CustomAlertDialog setMessage(CharSequence message) {
        if (null != mAlertHolderView && null != mAlertHolderView.mTvMsg) {
            if (!TextUtils.isEmpty(message)) {
                mAlertHolderView.mTvMsg.setText(message);
                mAlertHolderView.mTvMsg.setVisibility(View.VISIBLE);
            } else {
                mAlertHolderView.mTvMsg.setVisibility(View.GONE);
            }

        }
        return this;
    }

    /**
     * Unlike the CharSequence version, no emptiness check is made here: the message is always made
     * visible.
     */
    public CustomAlertDialog setMessage(int resId) {

        if (null != mAlertHolderView && null != mAlertHolderView.mTvMsg) {
            mAlertHolderView.mTvMsg.setText(resId);
            mAlertHolderView.mTvMsg.setVisibility(View.VISIBLE);
        }

        return this;
    }

    /**
     * Hides the message and appends the view to the container, so repeated calls stack views in
     * order; a view that already has a parent makes addView throw.
     */
    public CustomAlertDialog setView(View view) {

        if (null != mAlertHolderView && null != mAlertHolderView.mLLContent) {
            if (mAlertHolderView.mTvMsg != null) {
                mAlertHolderView.mTvMsg.setVisibility(View.GONE);
            }
            mAlertHolderView.mLLContent.addView(view);
        }

        return this;
    }

    /**
     * Empty or null text falls back to a built-in label; each call replaces the earlier click
     * listener.
     */
    public CustomAlertDialog setNegativeButton(String text, final OnClickListener onClickListener) {
        if (null != mAlertHolderView && null != mAlertHolderView.mBtnCancle) {
            if (!TextUtils.isEmpty(text)) {
                mAlertHolderView.mBtnCancle.setText(text);
            } else {
                mAlertHolderView.mBtnCancle.setText("取消");
            }
            mAlertHolderView.mBtnCancle.setVisibility(View.VISIBLE);
            // Shows the button bar, which starts hidden in initView.
            mAlertHolderView.mLLBottom.setVisibility(View.VISIBLE);
            mAlertHolderView.mBtnCancle.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, and the listener receives
                    // this dialog and BUTTON_NEGATIVE (-2).
                    dismiss();
                    if (onClickListener != null) {
                        onClickListener.onClick(CustomAlertDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }

                }
            });
        }
        return this;
    }

    /**
     * Resolves the resource id to a string and delegates to the String version.
     */
    public CustomAlertDialog setNegativeButton(int uiCancle, final OnClickListener onClickListener) {
        return CustomAlertDialog.this.setNegativeButton(getContext().getResources().getString(uiCancle), onClickListener);
    }

    public CustomAlertDialog setPositiveButton(String text, final OnClickListener onClickListener) {
        if (null != mAlertHolderView && null != mAlertHolderView.mBtnOk) {
            if (!TextUtils.isEmpty(text)) {
                mAlertHolderView.mBtnOk.setText(text);
            } else {
                mAlertHolderView.mBtnOk.setText("确定");
            }
            mAlertHolderView.mLLBottom.setVisibility(View.VISIBLE);
            mAlertHolderView.mBtnOk.setVisibility(View.VISIBLE);
            mAlertHolderView.mBtnOk.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // As with the negative button, dismissal comes first; the listener then gets
                    // BUTTON_POSITIVE (-1).
                    dismiss();
                    if (onClickListener != null) {
                        onClickListener.onClick(CustomAlertDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }

                }
            });
        }
        return this;
    }

    public CustomAlertDialog setPositiveButton(int uiOk, final OnClickListener onClickListener) {
        return CustomAlertDialog.this.setPositiveButton(getContext().getResources().getString(uiOk), onClickListener);
    }

}
