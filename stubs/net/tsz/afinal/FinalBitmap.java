/* Stand-in for the afinal library (net.tsz.afinal), which no registry serves. */
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * Image loader: display() shows a URL's image in a view, with a loading and a failure image.
 * It hands on to Universal Image Loader, which it sets up (with the disk cache path given) when
 * the program has not done so.
 */
public class FinalBitmap {
    private final Context context;
    private String diskCachePath;
    private int loadingImage;
    private int failImage;

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public FinalBitmap configDiskCachePath(String path) {
        diskCachePath = path;
        return this;
    }

    public FinalBitmap configLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public FinalBitmap configLoadfailImage(int resId) {
        failImage = resId;
        return this;
    }

    public void display(ImageView view, String url) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
            if (diskCachePath != null) {
                config.diskCache(new UnlimitedDiskCache(new File(diskCachePath)));
            }
            loader.init(config.build());
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(loadingImage)
                .showImageForEmptyUri(failImage).showImageOnFail(failImage).cacheOnDisk(true).build();
        loader.displayImage(url, view, options);
    }
}
