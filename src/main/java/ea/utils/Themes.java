package ea.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import data.SharedPre.SharedPreferencesUtil;

import lanraria.hear.R;

/**
 * Colours of the skin chosen in the system settings (SharedPreferencesUtil.getSystemTheme, the
 * entries of R.array.colors): skin 0 is light (浅色), skin 1 dark (深色).
 */
public class Themes {

	// primary, primaryDark, accent, background, backgroundElevated, backgroundMiniplayer, listText, detailText
	private static final int[][] PALETTES = {
			{ 0xFF1976D2, 0xFF0D47A1, 0xFFFF9800, 0xFFF5F5F5, 0xFFFFFFFF, 0xFFE0E0E0, 0xDE000000, 0x8A000000 },
			{ 0xFF1976D2, 0xFF0D47A1, 0xFFFF9800, 0xFF212121, 0xFF303030, 0xFF424242, 0xFFFFFFFF, 0xB3FFFFFF } };

	private static int[] mColors = PALETTES[0];

	private static int getSkin(Context context) {
		return new SharedPreferencesUtil(context).getSystemTheme();
	}

	/** Before super.onCreate: the AppCompat theme that fits the skin. */
	public static void setTheme(Activity activity) {
		updateColors(activity);
		activity.setTheme(isLight(activity) ? R.style.AppTheme : R.style.AppTheme_Dark);
	}

	public static void updateColors(Activity activity) {
		mColors = PALETTES[getSkin(activity)];
	}

	/** Shows the application's name with the skin's colour in the list of recent tasks. */
	public static void setApplicationIcon(Activity activity) {
		if (Build.VERSION.SDK_INT >= 21) {
			activity.setTaskDescription(new ActivityManager.TaskDescription(
					activity.getString(R.string.app_name), null, getPrimary()));
		}
	}

	public static boolean isLight(Context context) {
		return getSkin(context) == 0;
	}

	public static int getPrimary() {
		return mColors[0];
	}

	public static int getPrimaryDark() {
		return mColors[1];
	}

	public static int getAccent() {
		return mColors[2];
	}

	public static int getBackground() {
		return mColors[3];
	}

	public static int getBackgroundElevated() {
		return mColors[4];
	}

	public static int getBackgroundMiniplayer() {
		return mColors[5];
	}

	public static int getListText() {
		return mColors[6];
	}

	public static int getDetailText() {
		return mColors[7];
	}
}
