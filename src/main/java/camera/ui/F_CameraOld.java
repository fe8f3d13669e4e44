/*
 * Runs a camera preview page and turns a shutter press or a local broadcast into a saved JPEG,
 * which then opens in the next page. The camera and the preview surface can arrive in either
 * order, so both paths call startPreview, and it acts only once both exist. A shot asked for while
 * the surface is gone is kept in mPending and taken when the surface returns. mTaking blocks a
 * second capture until the picture callback runs. The camera stays held until onDestroyView
 * releases it.
 */
package camera.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import camera.mode.PhotoItem;

import ea.base.EAFragment;
import ea.base.FragmentIntent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lanraria.hear.R;

/**
 * Camera page (extra "ClassType" 1: photo). The preview runs through the platform camera; the
 * shutter button or the "camera_photograph" broadcast (the hardware photo key) takes a picture,
 * which is saved and opened in F_PhotoLook.
 */
public class F_CameraOld extends EAFragment implements SurfaceHolder.Callback {

	private static final int REQUEST_CAMERA = 0x31;

	Camera mCamera = null;
	SurfaceHolder mHolder = null;
	/**
	 * Set before takePicture and cleared in the JPEG callback, or when takePicture throws, so
	 * repeated taps make one capture.
	 */
	boolean mTaking = false;
	/** A photo asked for while the preview was covered; taken when it shows again. */
	boolean mPending = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.camera_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((TextView) view.findViewById(R.id.title)).setText("拍照");
		ImageView iv_back = (ImageView) view.findViewById(R.id.left_icon);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setImageResource(R.drawable.search_back_bg_selector);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		view.findViewById(R.id.takepicture).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto();
			}
		});
		((SurfaceView) view.findViewById(R.id.surfaceView)).getHolder().addCallback(this);
		// Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
		// as the view.
		LocalBroadcastManager.getInstance(getEAActivity()).registerReceiver(mPhotoReceiver,
				new IntentFilter("camera_photograph"));
		if (ContextCompat.checkSelfPermission(getEAActivity(), Manifest.permission.CAMERA)
				== PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {
			// Without the permission, the camera opens only after the grant comes back. On a
			// denial mCamera stays null and takePhoto does nothing.
			requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_CAMERA && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		}
	}

	private void openCamera() {
		try {
			// Camera.open throws when the camera is busy or fails, and returns null on a phone
			// without a back camera. Both cases end in the same message.
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			mCamera = null;
		}
		if (mCamera == null) {
			Toast.makeText(getEAActivity(), "相机打开失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// Does nothing yet if the surface has not been created; surfaceCreated then starts the
		// preview.
		startPreview();
	}

	private void startPreview() {
		if (mCamera == null || mHolder == null) {
			return;
		}
		try {
			// The surface must be set before startPreview. A failure here is only logged and
			// leaves the page without a preview.
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHolder = holder;
		startPreview();
		// Runs after startPreview, so the held shot is taken from a live preview.
		if (mPending) {
			mPending = false;
			takePhoto();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mHolder = null;
		if (mCamera != null) {
			// Only the preview stops. The camera stays open for the surface's return and is
			// released in onDestroyView.
			mCamera.stopPreview();
		}
	}

	public void takePhoto() {
		if (mCamera == null || mTaking) {
			return;
		}
		// A request made while the surface is gone is held, and several such requests still give
		// one shot.
		if (mHolder == null) {
			mPending = true;
			return;
		}
		mTaking = true;
		try {
			mCamera.takePicture(null, null, mJpeg);
		} catch (RuntimeException e) {
			mTaking = false;
			Toast.makeText(getEAActivity(), "拍照失败", Toast.LENGTH_SHORT).show();
		}
	}

	private Camera.PictureCallback mJpeg = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			mTaking = false;
			// The platform camera stops its preview after a capture, so the preview is restarted
			// before the file is written.
			startPreview();
			File file = savePhoto(data);
			if (file == null) {
				Toast.makeText(getEAActivity(), "照片保存失败", Toast.LENGTH_SHORT).show();
				return;
			}
			FragmentIntent intent = new FragmentIntent(F_PhotoLook.class);
			intent.putExtra("photo", new PhotoItem(file.getAbsolutePath()));
			startFragment(intent);
		}
	};

	private File savePhoto(byte[] data) {
		// Uses internal storage when getExternalFilesDir returns null, as it does when shared
		// storage is not available.
		File dir = getEAActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = getEAActivity().getFilesDir();
		}
		dir.mkdirs();
		File file = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
				.format(new Date()) + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				// Closing in finally releases the file even when the write fails. That failure
				// reaches the catch, and the method returns null.
				out.close();
			}
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private BroadcastReceiver mPhotoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Takes the same path as the shutter button, so the busy and pending checks apply to
			// the hardware key too.
			takePhoto();
		}
	};

	@Override
	public void onDestroyView() {
		LocalBroadcastManager.getInstance(getEAActivity()).unregisterReceiver(mPhotoReceiver);
		if (mCamera != null) {
			// Frees the camera for other apps and for the next opening of this page.
			mCamera.release();
			mCamera = null;
		}
		super.onDestroyView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the back key's release is handled here; it closes the page and reports the key as
		// used.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return false;
	}
}
