package permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;

import ea.EAApplication;

public class PermissionUtils {

  /**
   * Static helpers only, so it is never instantiated.
   */
  private PermissionUtils() {
  }

  /**
   * Checks the results of a permission request.
   *
   * @param grantResults results of the permission request
   *
   * @return true if every permission was granted
   */
  public static boolean verifyPermissions(int... grantResults) {
    // An empty array has nothing denied, so it returns true.
    for (int result : grantResults) {
      if (result != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  /**
   * Checks whether all of the given permissions are granted.
   *
   * @return false if any one permission is denied
   */
  public static boolean hasSelfPermissions(Context context, String... permissionNames) {
    // Stops at the first denied permission. With no names it returns true.
    for (String perName : permissionNames) {
      // From API 23 on, the check uses EAApplication.self with this process's pid and uid, so the
      // context argument matters only below 23.
      if (Build.VERSION.SDK_INT >= 23) {
        int id = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        int permission = EAApplication.self.checkPermission(perName, id, uid);

        if (permission != PackageManager.PERMISSION_GRANTED) {
          return false;
        }
      } else if (PermissionChecker.checkSelfPermission(context, perName) != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  /**
   * Checks whether a rationale should be shown for any of the given permissions.
   */
  public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissionNames) {
    // Returns true as soon as any one permission needs a rationale, and false for an empty list.
    for (String perName : permissionNames) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perName)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Checks whether a rationale should be shown for any of the given permissions.
   */
  public static boolean shouldShowRequestPermissionRationale(Fragment fragment, String... permissionNames) {
    for (String perName : permissionNames) {
      if (fragment.shouldShowRequestPermissionRationale(perName)) {
        return true;
      }
    }
    return false;
  }

  public static void checkPermission(String permission, PermissionCallback callback) {
    boolean isGranted;
    int id = android.os.Process.myPid();
    int uid = android.os.Process.myUid();
    int per = EAApplication.self.checkPermission(permission, id, uid);

    // Any result other than PERMISSION_GRANTED counts as denied.
    switch (per) {
      case PackageManager.PERMISSION_DENIED:
        isGranted = false;
        break;
      case PackageManager.PERMISSION_GRANTED:
        isGranted = true;
        break;
      default:
        isGranted = false;
        break;
    }
    // The callback runs synchronously on the calling thread before this method returns.
    callback.onPermissionChecked(isGranted);
  }

  public static boolean checkPermission(String permission) {
    boolean isGranted = false;
    int id = android.os.Process.myPid();
    int uid = android.os.Process.myUid();

    Context context = EAApplication.self.getApplicationContext();
    int per = context.checkCallingOrSelfPermission(permission);

    if (Binder.getCallingPid() == android.os.Process.myPid()) {
      isGranted = per == PackageManager.PERMISSION_GRANTED;
    } else if (EAApplication.self.checkCallingPermission(permission) == PackageManager.PERMISSION_GRANTED) {
      isGranted = true;
    }
    return isGranted;
  }

}
