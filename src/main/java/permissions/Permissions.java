/*
 * Checks a fixed set of Android runtime permissions or a single one, and when any is missing shows
 * a CustomAlertDialog that names the missing ones and, on confirm, calls
 * ActivityCompat.requestPermissions with request code 124. The platform delivers the outcome to
 * the activity, and onRequestPermissionsResult here re-checks the denied entries and prompts again
 * with the same code. The shared instance carries mTitle from ChechPermission_Alone to that later
 * result handler, so the single-permission check must run before its result is processed. Where
 * the user refuses on the app-wide prompts, the cancel handler finishes the activity and ends the
 * process.
 */
package permissions;

import UMeng.UMengRecordManager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ui.CustomAlertDialog;

public class Permissions {

    /**
     * Lazily created shared instance; because every caller goes through getInterface, the mTitle
     * stored by one call is still there when the permission result is handled.
     */
    private static Permissions tools = null;
    public static Permissions getInterface() {
        if (tools == null) {
            tools = new Permissions();
        }
        return tools;
    }
    /**
     * Stored by ChechPermission_Alone; mTitle is read back by onRequestPermissionsResult when type
     * is not 0 to word the repeat prompt.
     */
    public int mCode = 0;
    public String mTitle = "";
    // 权限接口
    private PermissionsCallBack mCallBack;

    /**
     * Every request made here uses this code, and onRequestPermissionsResult ignores results
     * carrying any other code, returning false for them.
     */
    public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    private static final int PERMISSION_REQUEST = 0;

    /**
     * Returns true when the permission is already held; otherwise appends it to permissionsList,
     * which the caller later passes to requestPermissions, and returns false.
     */
    private boolean addPermission(final Activity activity, List<String> permissionsList, String permission) {
        boolean check_pass = false;
        if (!PermissionUtils.hasSelfPermissions(activity, permission)) {
            permissionsList.add(permission);
        } else {
            check_pass = true;
        }
        return check_pass;
    }

    /**
     * 单一权限申请
     */
    public boolean ChechPermission_Alone(final Activity activity,final String title,final String permission,int code){
        // Returns true only when the permission is already granted, in which case no dialog is
        // shown; a false result means a prompt is showing and the outcome arrives later through
        // the activity callback.
        boolean check_pass = false;
        // Kept on the shared instance so a repeat prompt after a denial can name the same feature.
        mCode = code;
        mTitle = title;
        final List<String> permissionsNeeded = new ArrayList<>();
        final List<String> permissionsList = new ArrayList<>();
        // A missing permission lands in both lists, once as its permission string and once as its
        // display name from getPermissionsName.
        if(!addPermission(activity, permissionsList, permission)) {
            permissionsNeeded.add(getPermissionsName(permission));
        }
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                String message = permissionsNeeded.get(0);
                // No cancel listener is passed, so refusing here never closes the app, unlike the
                // app-wide checks.
                showMessagePermission_Disable(activity, message,title, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request runs only when the user confirms the dialog, so the system
                        // prompt always follows an explanation.
                        ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]),
                                REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                    }
                },null);
            } else {
                showMessagePermission(activity, getPermissionsName(permission),title, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]),
                                REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                    }
                }, null);
            }
        }else{
            check_pass = true;
        }
        return check_pass;
    }
    /**
     * 检查权限 主界面上申请权限
     *
     * @return 权限是否全部开启
     */
    public boolean CheckPermission_MainPage(final Activity activity) {
        // Checks eight permissions in a fixed order and returns true only when all are already
        // granted; unlike CheckPermission_All it also checks ACCESS_COARSE_LOCATION and reports a
        // result.
        boolean check_pass = false;
        final List<String> permissionsNeeded = new ArrayList<>();
        final List<String> permissionsList = new ArrayList<>();
        // The order of these checks sets the order of names in the dialog text and of entries in
        // the request array.
        if (!addPermission(activity, permissionsList, android.Manifest.permission.ACCESS_FINE_LOCATION))
            permissionsNeeded.add("位置信息");
        if (!addPermission(activity, permissionsList, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("访问外部存储卡");
        if (!addPermission(activity, permissionsList, android.Manifest.permission.CALL_PHONE))
            permissionsNeeded.add("电话");
        if (!addPermission(activity, permissionsList, android.Manifest.permission.ACCESS_COARSE_LOCATION))
            permissionsNeeded.add("访问网络");
        if (!addPermission(activity, permissionsList, android.Manifest.permission.RECORD_AUDIO))
            permissionsNeeded.add("录音");
        if (!addPermission(activity, permissionsList, android.Manifest.permission.READ_CONTACTS))
            permissionsNeeded.add("通讯录");
        if (!addPermission(activity, permissionsList, android.Manifest.permission.READ_SMS))
            permissionsNeeded.add("短信");
        if (!addPermission(activity, permissionsList, android.Manifest.permission.CAMERA))
            permissionsNeeded.add("拍照");
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                String message = permissionsNeeded.get(0);
                // Joins the display names with the Chinese enumeration comma, e.g. missing
                // location and camera gives 位置信息、拍照.
                for (int i = 1; i < permissionsNeeded.size(); i++) {
                    message = message + "、" + permissionsNeeded.get(i);
                }
                // An empty title selects the generic wording in showMessagePermission_Disable
                // rather than a feature-specific one.
                showMessagePermission_Disable(activity, message,"", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]),
                                REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling this prompt finishes the activity, calls onKillProcess on the
                        // UMengRecordManager instance, then ends the process with System.exit(0),
                        // so refusing makes the app unusable.
                        activity.finish();
                        UMengRecordManager.getInstance().onKillProcess();
                        System.exit(0);
                    }
                });

            } else {
                ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        } else {
            check_pass = true;
        }
        return check_pass;
    }


    /**
     * 检查权限
     */
    public void CheckPermission_All(final Activity activity) {
        // Same flow as CheckPermission_MainPage without ACCESS_COARSE_LOCATION and without a
        // return value; callers learn nothing until the result callback arrives.
        final List<String> permissionsNeeded = new ArrayList<>();
        final List<String> permissionsList = new ArrayList<>();
        if (!addPermission(activity, permissionsList, android.Manifest.permission.ACCESS_FINE_LOCATION))
            permissionsNeeded.add("位置信息");
        if (!addPermission(activity, permissionsList, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("访问外部存储卡");
        if (!addPermission(activity, permissionsList, android.Manifest.permission.CALL_PHONE))
            permissionsNeeded.add("电话");
        if (!addPermission(activity, permissionsList, android.Manifest.permission.RECORD_AUDIO))
            permissionsNeeded.add("录音");
        if (!addPermission(activity, permissionsList, android.Manifest.permission.READ_CONTACTS))
            permissionsNeeded.add("通讯录");
        if (!addPermission(activity, permissionsList, android.Manifest.permission.READ_SMS))
            permissionsNeeded.add("短信");
        if (!addPermission(activity, permissionsList, android.Manifest.permission.CAMERA))
            permissionsNeeded.add("拍照");
        // Each missing permission adds one entry to each list, so whenever permissionsList is
        // non-empty the dialog path is taken.
        if (permissionsList.size() > 0 && permissionsNeeded.size() > 0) {
            String message = permissionsNeeded.get(0);
            for (int i = 1; i < permissionsNeeded.size(); i++) {
                message = message + "、" + permissionsNeeded.get(i);
            }
            showMessagePermission_Disable(activity, message,"", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]),
                            REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                    UMengRecordManager.getInstance().onKillProcess();
                    System.exit(0);
                }
            });
        } else if (permissionsList.size() > 0) {
            ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        }
    }

    /**
     * 显示权限提示
     *
     * @param act
     * @param message
     */
    private void showMessagePermission(Activity act, String message,String title, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener canelListener) {
        // Builds a confirm/cancel prompt; a non-empty title names the feature in the message,
        // otherwise the message speaks of the app as a whole.
        CustomAlertDialog dialog = new CustomAlertDialog(act);
        dialog.setTitle("权限提示");
        if (TextUtils.isEmpty(title)){
            dialog.setMessage("使用软件需要获取" + message + "等权限，是否允许使用?");
        }else {
            dialog.setMessage("使用" + title + "功能需要申请" + message + "权限，是否允许使用?");
        }
        dialog.setPositiveButton("确定", okListener);
        dialog.setNegativeButton("取消", canelListener);
        dialog.show();
    }

    /**
     * 显示权限提示
     *
     * @param act
     * @param message
     */
    private void showMessagePermission_Disable(Activity act, String message,String title, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener canelListener) {
        // Shows the prompt for permissions found missing; the buttons offered depend on the
        // platform level.
        CustomAlertDialog dialog = new CustomAlertDialog(act);
        dialog.setTitle("权限提示");

        // From API 23 (M) permissions can be requested at run time, so the dialog offers confirm
        // to re-request and cancel.
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){
            if (TextUtils.isEmpty(title)){
                dialog.setMessage("检测到您已禁用天翼导航使用系统"+message+"权限,禁用将会影响部分功能的正常使用,是否允许使用?");
            }else{
                dialog.setMessage("检测到您已禁用天翼导航使用系统"+message+"权限,禁用将会影响"+title+"的正常使用,是否允许使用?");
            }
            dialog.setPositiveButton("确定", okListener);
            dialog.setNegativeButton("取消", canelListener);
        }else{
            // Below M permissions are fixed at install time and cannot be requested again, so the
            // text points the user to the system settings and the only button carries the cancel
            // listener, meaning the app-wide callers exit the app.
            dialog.setMessage("检测到您已禁用天翼导航使用系统"+message+"权限,应用无法正常使用，请进入设置>应用程序>应用程序权限管理，修改权限");
            dialog.setNegativeButton("确定", canelListener);
        }
        dialog.show();
    }

    /**
     * 显示权限提示
     *
     * @param act
     * @param message
     */
    public void showMessagePermission_Error(Context act, String message,String button, DialogInterface.OnClickListener okListener) {
        // Plain single-button dialog with caller-supplied message and button text; unlike the
        // private helpers it accepts any Context.
        CustomAlertDialog dialog = new CustomAlertDialog(act);
        dialog.setTitle("权限提示");
        dialog.setMessage(message);
        dialog.setPositiveButton(button, okListener);
        dialog.show();
    }

    /**
     * Delivers a list of permission strings to an implementer.
     */
    public interface PermissionsCallBack {
        void onPermissionsCallBack(ArrayList<String> mlistpermission);
    }

    /**
     * 如果已经申请权限，在从设置中修改之前的权限，重新请求的权限
     *
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     * @param type         0直接关闭程序 1弹框提示申请权限
     * @return
     */
    public boolean onRequestPermissionsResult(final Activity activity, int requestCode, String permissions[], int[] grantResults, int type) {
        // Returns true when at least one permission in the result is still not held and a new
        // prompt has been shown; false for other request codes, empty arrays, or when all are now
        // granted.
        boolean needonrequestpermission = false;
        switch (requestCode) {
            // 收集仍未授予的权限
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                final List<String> permissionsNeeded = new ArrayList<>();
                final List<String> permissionsList = new ArrayList<>();
                // Walks permissions by index and reads grantResults at the same index, so
                // grantResults must be at least as long as permissions.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // A denied result is re-checked against the current grant state, so a
                        // permission granted since the request does not count as missing.
                        if (!addPermission(activity, permissionsList, permissions[i]))
                            permissionsNeeded.add(getPermissionsName(permissions[i]));
                    }
                }
                // Nothing still missing means no dialog; returns false at once.
                if(permissionsNeeded.size() != 0)needonrequestpermission = true;else return needonrequestpermission;
                // Type 0 repeats the app-wide prompt whose cancel closes the app; any other type
                // words the prompt with mTitle and has no cancel action.
                if (type == 0) {
                    String message = permissionsNeeded.get(0);
                    for (int i = 1; i < permissionsNeeded.size(); i++) {
                        message = message + "、" + permissionsNeeded.get(i);
                    }
                    showMessagePermission_Disable(activity, message,"", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]),
                                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                            UMengRecordManager.getInstance().onKillProcess();
                            System.exit(0);
                        }
                    });
                } else {
                    String message = permissionsNeeded.get(0);
                    for (int i = 1; i < permissionsNeeded.size(); i++) {
                        message = message + "、" + permissionsNeeded.get(i);
                    }
                    // mTitle still holds the value from the latest ChechPermission_Alone call, or
                    // the empty string if it was never called.
                    showMessagePermission_Disable(activity, message,mTitle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]),
                                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                        }
                    }, null);
                }
                break;
            default:
                break;
        }
        return needonrequestpermission;
    }

    /**
     * Maps a permission string to the Chinese display name used in dialog text.
     */
    public String getPermissionsName(String permission) {
        String name = "";
        // Null or empty input yields null rather than an empty name, so callers joining names
        // should not pass such values.
        if (TextUtils.isEmpty(permission))
            return null;
        if (permission.equals(android.Manifest.permission.ACCESS_FINE_LOCATION))
            name = "位置信息";
        else if (permission.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
            name = "访问外部存储卡";
        else if (permission.equals(android.Manifest.permission.CALL_PHONE))
            name = "电话";
        else if (permission.equals(android.Manifest.permission.RECORD_AUDIO))
            name = "录音";
        else if (permission.equals(android.Manifest.permission.READ_CONTACTS))
            name = "通讯录";
        else if (permission.equals(android.Manifest.permission.READ_SMS))
            name = "短信";
        else if (permission.equals(android.Manifest.permission.CAMERA))
            name = "拍照";
        else if (permission.equals(android.Manifest.permission.ACCESS_COARSE_LOCATION))
            name = "网络权限";

        // Any permission not listed above falls through with the empty string, which would leave a
        // blank gap in a joined message.
        return name;
    }

}
