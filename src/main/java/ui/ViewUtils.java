/*
 * Works out how many grid items fit across the screen width, converting the pixel dimension
 * resources to dp first.
 */
package ui;

import android.content.Context;

import lanraria.hear.R;

public class ViewUtils {

    public static int getNumberOfGridColumns(Context context) {
        short deviceWidthDp = (short) context.getResources().getConfiguration().screenWidthDp;
        float pixelsDensity = context.getResources().getDisplayMetrics().density;
        // Dividing pixels by density gives dp, and the cast to short truncates any fraction.
        short paddingDp = (short) (context.getResources().getDimension(R.dimen.global_padding) / pixelsDensity);
        short gridItemDp = (short) (context.getResources().getDimension(R.dimen.grid_width) / pixelsDensity);
        short minPaddingDp = (short) (context.getResources().getDimension(R.dimen.grid_margin) / pixelsDensity);

        short maxScreenSizeDp = (short) (deviceWidthDp - paddingDp * 2);

        int useWidth = gridItemDp + minPaddingDp * 2;
        // Integer division floors: a 360 dp screen with 16 dp padding, 100 dp items and 8 dp
        // margins gives (360 - 32) / (100 + 16) = 328 / 116 = 2 columns.
        return maxScreenSizeDp / useWidth;
    }

}
