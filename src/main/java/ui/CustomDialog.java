/*
 * Base dialog for the alert dialogs: built with a no-title style, it sizes, centres and animates
 * its window in onCreate, which runs on the first show, and it swallows the search and menu keys.
 */
package ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;

import lanraria.hear.R;

/**
 * 自定义Dialog
 * FileName: CustomDialog
 */
public class CustomDialog extends Dialog {
    private Context context = null;

    public CustomDialog(Context context) {
        super(context, R.style.CustomDialogNoTitle);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (context != null) {
            WindowManager.LayoutParams p = getWindow().getAttributes();  // 获取对话框当前的参数值
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int nScreenWidth = dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
            // Integer maths multiplies before dividing, so a shorter side of 1080 px gives 1080 *
            // 11 / 12 = 990 px in either orientation.
            p.width = nScreenWidth * 11 / 12;

            p.gravity = Gravity.CENTER;
            getWindow().setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
            getWindow().setWindowAnimations(R.style.UptoDownDialogAnimation);
            // Changes to the copied attributes take effect only once they are set back on the
            // window.
            getWindow().setAttributes(p);     //设置生效
        }
        setOnKeyListener(new OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Returning true consumes these two keys; every other key, including back, keeps
                // its default dialog handling.
                if (keyCode == KeyEvent.KEYCODE_SEARCH
                        || keyCode == KeyEvent.KEYCODE_MENU) {

                    return true;
                }
                return false;
            }
        });
        super.onCreate(savedInstanceState);
    }

    public void setCanceledOnTouchOutside(boolean isCancel) {// 设置点击空白处是否关闭对话框
        super.setCanceledOnTouchOutside(isCancel);

    }

}
