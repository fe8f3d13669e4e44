package utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import ea.EAApplication;
import ea.base.EACode;

/**
 * The user's head picture: taken from the gallery or the camera, kept as a file in the data
 * folder and handed to the callback.
 */
public class ImageTools {

	public interface ImageToolsCallBack {
		void onCallBack(Bitmap bitmap, int type);
	}

	/** Longer side of the stored picture, in pixels. */
	private static final int HEAD_SIZE = 240;

	private ImageToolsCallBack mCallBack;
	private int mType;

	/** type comes back with each picture, so that the caller can tell its own ones. */
	public void setTools(ImageToolsCallBack callBack, int type) {
		mCallBack = callBack;
		mType = type;
	}

	private static File getHeadFile() {
		return new File(UtilsFile.getBaseDataDir(EAApplication.self), "head.png");
	}

	/** The stored head picture, or null when none was chosen. */
	public Bitmap getheadBitmap() {
		File file = getHeadFile();
		return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
	}

	public void choseHeadImageFromGallery(Fragment fragment, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		fragment.startActivityForResult(intent, EACode.REQUST_CHOOSE_PICTURE);
	}

	public void choseHeadImageFromCameraCapture(Fragment fragment, Activity activity) {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		fragment.startActivityForResult(intent, EACode.REQUST_CHOOSE_CAMERA);
	}

	/** True when the result was one of this tool's requests. */
	public boolean onActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
		if (requestCode != EACode.REQUST_CHOOSE_PICTURE && requestCode != EACode.REQUST_CHOOSE_CAMERA) {
			return false;
		}
		if (resultCode != Activity.RESULT_OK || data == null) {
			return true;
		}
		Bitmap bitmap = null;
		try {
			if (requestCode == EACode.REQUST_CHOOSE_CAMERA) {
				bitmap = data.getParcelableExtra("data");
			} else if (data.getData() != null) {
				InputStream in = fragment.getActivity().getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
			if (bitmap != null) {
				float scale = (float) HEAD_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight());
				if (scale < 1) {
					bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
							Math.round(bitmap.getHeight() * scale), true);
				}
				FileOutputStream out = new FileOutputStream(getHeadFile());
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mCallBack != null) {
			mCallBack.onCallBack(bitmap, mType);
		}
		return true;
	}
}
