/*
 * Callback that receives the granted or denied result of one permission check.
 */
package permissions;

public interface PermissionCallback {

    void onPermissionChecked(boolean isGranted);
}
