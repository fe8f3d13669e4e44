/*
 * Builds full-screen alert and progress dialogs for navigation from an ID, and keeps each built
 * dialog in one static list so they can be closed together. onCreateDialog picks a builder by ID,
 * records the dialog and attaches a dismiss listener that takes it off the list again; onBack
 * dismisses whatever is still listed. The exit dialog pauses navigation through EAApplication's
 * navigation tools and resumes it when closed. The exit and positioning dialogs report back
 * through MapDialogListener. The caller must still show the returned dialog.
 */
package com.lanraria.navi.autonavi;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ea.EAApplication;

import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

public class MapDailog {


    /**
     * Dialog IDs are DIALOG_BASE plus 1 to 6, so DIALOG_PATH_PLAN is 257 and DIALOG_NET_ERROR is
     * 262; DIALOG_BASE itself or any other value yields no dialog.
     */
    public static final int DIALOG_BASE = 256;
    public static final int DIALOG_PATH_PLAN = DIALOG_BASE + 1;
    public static final int DIALOG_PATH_PLAN_ERROR = DIALOG_BASE + 2;
    public static final int DIALOG_GPS_OFF = DIALOG_BASE + 3;
    public static final int DIALOG_Position = DIALOG_BASE + 4;
    public static final int DIALOG_EXIT = DIALOG_BASE + 5;
    public static final int DIALOG_NET_ERROR = DIALOG_BASE + 6;
    /**
     * The list is shared across activities. Entries leave it through onBack() or when the dialog
     * is dismissed.
     */
    private static List<Dialog> mDialog = new ArrayList<>();

    /**
     * Dismisses every tracked dialog, newest first, and leaves the list empty; with nothing
     * tracked it returns at once.
     */
    public static void onBack() {
        if (mDialog.size() == 0) {
            return;
        }
        // Counting down from the last index keeps the lower indexes valid while entries are
        // removed. The dismiss listener's remove(d) works by object, so it does nothing once the
        // entry is already gone.
        for (int i = mDialog.size() - 1; i >= 0; i--) {
            Dialog dialog1 = mDialog.get(i);
            dialog1.dismiss();
            mDialog.remove(i);
        }
    }

    /**
     * Returns the built dialog unshown, or null for an unknown nID. The listener is used only by
     * the position and exit dialogs, so it may be null for the other IDs.
     */
    public static Dialog onCreateDialog(MapDialogListener dialogListLinstener, Activity act, int nID) {
        Dialog dialog = null;
        switch (nID) {
            case DIALOG_PATH_PLAN:
                dialog = Dialog_Path_Plan(act);
                mDialog.add(dialog);
                break;
            case DIALOG_PATH_PLAN_ERROR:
                dialog = Dialog_Path_Plan_Error(act);
                mDialog.add(dialog);
                break;
            case DIALOG_GPS_OFF:
                dialog = Dialog_Gps_OFF(act);
                mDialog.add(dialog);
                break;
            case DIALOG_Position:
                dialog = Dialog_Position(dialogListLinstener, act);
                mDialog.add(dialog);
                break;
            case DIALOG_EXIT:
                dialog = Dialog_Exit(dialogListLinstener, act);
                mDialog.add(dialog);
                break;

            case DIALOG_NET_ERROR:
                dialog = Dialog_Net_Error(act);
                mDialog.add(dialog);
                break;
            default:
                break;
        }
        // The dismiss listener keeps the list in step when a dialog closes through its own buttons
        // or a cancel, not only through onBack. It replaces any earlier dismiss listener, but none
        // of the builders set one.
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    mDialog.remove(d);
                }
            });
        }
        return dialog;
    }

    /**
     * Asks the user to confirm leaving navigation.
     */
    private static Dialog Dialog_Exit(MapDialogListener dialogListLinstener, final Activity act) {
        final Dialog dialog = new Dialog(act, R.style.Dialog_Fullscreen);
        View rootView = LayoutInflater.from(act)
                .inflate(R.layout.dialog_alert, null);
        TextView mTitle = (TextView) rootView.findViewById(R.id.title);
        TextView mMessage = (TextView) rootView.findViewById(R.id.message);
        Button btn_ok = (Button) rootView.findViewById(R.id.ok);
        Button btn_canel = (Button) rootView.findViewById(R.id.canel);
        mTitle.setText("导航提示");
        mMessage.setText("确定要退出导航？");
        btn_ok.setText("确定");
        btn_canel.setText("取消");
        // Navigation is paused when the dialog is built, not when it appears. Each way of closing
        // it below resumes navigation with onDialogStop(false).
        EAApplication.self.getmNaviTools().onDialogStop(true);
        // Held in a final local so the anonymous click listener can capture it.
        final MapDialogListener dialogListener = dialogListLinstener;
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener hears of the exit before the dialog closes. A null listener fails
                // here, when OK is pressed, not at build time.
                dialogListener.onDialogCallBack(DIALOG_EXIT, 0, null);
                dialog.dismiss();
                EAApplication.self.getmNaviTools().onDialogStop(false);
            }
        });

        btn_canel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EAApplication.self.getmNaviTools().onDialogStop(false);
            }
        });
        dialog.setContentView(rootView);
        // Cancelling, for example with the back key, bypasses both button handlers, so resuming
        // navigation has to be repeated here.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                EAApplication.self.getmNaviTools().onDialogStop(false);
            }
        });
        return dialog;
    }


    /**
     * Offers to open the system location settings when GPS is off; cancel simply closes the
     * dialog.
     */
    private static Dialog Dialog_Gps_OFF(final Activity act) {
        final Dialog dialog = new Dialog(act, R.style.Dialog_Fullscreen);
        View rootView = LayoutInflater.from(act)
                .inflate(R.layout.dialog_alert, null);
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.toplayout);
        TextView mTitle = (TextView) rootView.findViewById(R.id.title);
        TextView mMessage = (TextView) rootView.findViewById(R.id.message);
        Button btn_ok = (Button) rootView.findViewById(R.id.ok);
        Button btn_canel = (Button) rootView.findViewById(R.id.canel);
        mTitle.setText("提示");
        mMessage.setText("Gps未开启,是否设置开启？");
        btn_ok.setText("开启");
        btn_canel.setText("取消");

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent gpsOptionsIntent = new Intent(
                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // The activity's onActivityResult receives request code 0 when the user returns
                // from settings, and the dialog closes right after the launch.
                act.startActivityForResult(gpsOptionsIntent, 0);

                dialog.dismiss();
            }
        });

        btn_canel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(rootView);
        return dialog;
    }

    /**
     * Route failure notice with a single visible confirm button that only dismisses.
     */
    private static Dialog Dialog_Path_Plan_Error(Activity act) {
        final Dialog dialog = new Dialog(act, R.style.Dialog_Fullscreen);
        View rootView = LayoutInflater.from(act)
                .inflate(R.layout.dialog_alert, null);
        TextView mTitle = (TextView) rootView.findViewById(R.id.title);
        TextView mMessage = (TextView) rootView.findViewById(R.id.message);
        Button btn_ok = (Button) rootView.findViewById(R.id.ok);
        Button btn_canel = (Button) rootView.findViewById(R.id.canel);
        // Hiding cancel with GONE leaves OK as the only button the user sees.
        btn_canel.setVisibility(View.GONE);
        mTitle.setText("提示");
        mMessage.setText("路线计算失败,请稍后重试!");
        btn_ok.setText("确认");
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_canel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(rootView);
        return dialog;
    }

    /**
     * Same single-button alert as the route failure notice, but with the network failure message.
     */
    private static Dialog Dialog_Net_Error(Activity act) {
        final Dialog dialog = new Dialog(act, R.style.Dialog_Fullscreen);
        View rootView = LayoutInflater.from(act)
                .inflate(R.layout.dialog_alert, null);
        TextView mTitle = (TextView) rootView.findViewById(R.id.title);
        TextView mMessage = (TextView) rootView.findViewById(R.id.message);
        Button btn_ok = (Button) rootView.findViewById(R.id.ok);
        Button btn_canel = (Button) rootView.findViewById(R.id.canel);
        btn_canel.setVisibility(View.GONE);
        mTitle.setText("提示");
        mMessage.setText("网络连接失败,请稍后重试!");
        btn_ok.setText("确认");
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_canel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(rootView);
        return dialog;
    }

    /**
     * Progress dialog shown while a route is calculated. With no buttons, it closes only through a
     * dismiss from code, onBack or a cancel.
     */
    private static Dialog Dialog_Path_Plan(Activity act) {
        final Dialog dialog = new Dialog(act, R.style.Dialog_Fullscreen);
        View rootView = LayoutInflater.from(act)
                .inflate(R.layout.progress_circle_dialog_layout, null);
        TextView mTitle = (TextView) rootView.findViewById(R.id.title);
        TextView mMessage = (TextView) rootView.findViewById(R.id.message);
        mTitle.setText("导航提示");
        mMessage.setText("正在计算路线");
        dialog.setContentView(rootView);
        // Cancelling notifies no listener, unlike the positioning dialog.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Progress dialog shown while the location is being found.
     */
    private static Dialog Dialog_Position(MapDialogListener dialogListener, Activity act) {
        final Dialog dialog = new Dialog(act, R.style.Dialog_Fullscreen);
        View rootView = LayoutInflater.from(act)
                .inflate(R.layout.progress_circle_dialog_layout, null);
        TextView mTitle = (TextView) rootView.findViewById(R.id.title);
        TextView mMessage = (TextView) rootView.findViewById(R.id.message);
        mTitle.setText("提示");
        mMessage.setText("正在定位");
        dialog.setContentView(rootView);
        final MapDialogListener dialogListener1 = dialogListener;
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                // Cancelling reports DIALOG_Position with code 2 and no object before the dialog
                // closes. A null listener fails only at this point.
                dialogListener1.onDialogCallBack(DIALOG_Position, 2, null);
                dialog.dismiss();
            }
        });
        return dialog;
    }

}
