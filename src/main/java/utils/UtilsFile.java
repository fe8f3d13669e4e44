package utils;

import android.content.Context;

import java.io.File;

/** Folders of the application's data. */
public class UtilsFile {

	/** The private data folder (speech commands, favourites), without a separator at the end. */
	public static String getBaseDataDir(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	/**
	 * The storage folder for larger files (TTS data, downloads, logs, upgrades), ending with a
	 * separator; the application's external folder, or the private one when there is none.
	 */
	public static String getEnaviBaseStorage(Context context) {
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
