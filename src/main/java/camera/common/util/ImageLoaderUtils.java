package camera.common.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * Shows images through the application's image loader.
 */
public class ImageLoaderUtils {

	/** path: a file path, or a uri with its scheme. */
	public static void displayLocalImage(String path, ImageView imageView) {
		String uri = path.startsWith("/") ? ImageDownloader.Scheme.FILE.wrap(path) : path;
		ImageLoader.getInstance().displayImage(uri, imageView);
	}
}
