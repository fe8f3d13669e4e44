/*
 * Derives pixel sizes for camera and activity layouts from the application's screen width and its
 * dp2px conversion.
 */
package camera.common.util;

import ea.EAApplication;

public class DistanceUtil {

    public static int getCameraAlbumWidth() {
        // Four columns share the width less 10dp, and each column then loses another 4dp.
        return (EAApplication.self.getScreenWidth() - EAApplication.self.dp2px(10)) / 4 - EAApplication.self.dp2px(4);
    }

    public static int getCameraPhotoAreaHeight() {
        return getCameraPhotoWidth() + EAApplication.self.dp2px(4);
    }

    public static int getCameraPhotoWidth() {
        return EAApplication.self.getScreenWidth();
    }

    public static int getActivityHeight() {
        return (EAApplication.self.getScreenWidth() - EAApplication.self.dp2px(24)) / 3;
    }
}
