/*
 * Checks a server for a newer app build, offers it to the user, then downloads, verifies and
 * installs it. checkSoftVersion posts the running version and a signed value from a background
 * thread; the reply is parsed into the shared upgrade field and, when isGetView is true, sent as a
 * what-0 message to the handler, which calls showUpgradeDialog. Confirming that dialog runs
 * downloadApk, which shows a progress dialog and streams the APK into a file, resuming from bytes
 * already on disk, while what-1 messages drive the progress bar. A finished file is installed only
 * if its signing certificates equal the running app's. checkSoftVersion has to run first, because
 * fragment, mVersionName and upgrade are set there and the dialog and download code read them.
 */
package com.lanraria.upgrading;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.google.gson.Gson;
import com.lanraria.http.DESTools;
import com.lanraria.http.HttpRequest;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import ea.EAApplication;
import ea.base.EAFragment;
import ea.dialog.D_Alert;
import ea.dialog.D_Progress;
import ea.dialog.linstener.DialogListLinstener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import volley.volleyutils.OKHttpTools;

public class SoftUpgradeManager {

	/**
	 * The one shared instance; getSelf creates it on the first call and reuses it afterwards.
	 */
	private static SoftUpgradeManager management;

	private Context mContext;
	private String mVersionName;
	private EAFragment fragment = null;
	private UpgradeBean upgrade;
	private D_Progress progress_seekBar;

	private SoftUpgradeManager(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * The Context given on the first call is kept for every later check, signature lookup and
	 * install; contexts passed on later calls are ignored.
	 */
	public static SoftUpgradeManager getSelf(Context context) {
		if (management == null) {
			management = new SoftUpgradeManager(context);
		}
		return management;
	}

	/**
	 * A Handler built with no Looper argument binds to the looper of the thread that constructs
	 * the manager, so messages sent from network threads are handled there. what 0 carries a check
	 * result in its Bundle; what 1 carries bytes written so far in arg1 and the total size in
	 * arg2.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Bundle bundle = msg.getData();

				// The alert is shown only for code UG0 and only while the fragment is still
				// attached, since the dialog is shown through that fragment's child fragment
				// manager.
				if (bundle != null && bundle.get("code").equals("UG0") && fragment.isAdded()) {
					showUpgradeDialog(upgrade);
				}
			} else if (msg.what == 1) {
				// The dialog is created in downloadApk before any what-1 message is sent, but stop()
				// may have dropped it while messages were still queued.
				if (progress_seekBar != null) {
					progress_seekBar.setRefresh(msg.arg1, msg.arg2);
				}
			}

		}

	};

	/**
	 * 检测版本信息
	 * 
	 * @param isGetView
	 *            是否显示升级提示
	 * @param upgradeInterface
	 *            是否需要升级的回调
	 * 
	 */
	public void checkSoftVersion(EAFragment mFragment, boolean isGetView,
			final UpgradeListener upgradeInterface) {
		// Kept in a field because showUpgradeDialog and downloadApk later show their dialogs
		// through this fragment.
		fragment = mFragment;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// getAppVerName cuts a four-part version down to three parts, and the result is
				// also what the server receives as "version".
				mVersionName = getAppVerName(mContext);
				Log.e("hm", "---" + mVersionName);
				String url = HttpRequest.host
						+ HttpRequest.address_getUpgradeConfig;

				// sign is the secret key followed by the version string, passed through
				// DESTools.encryptDES before it is posted with the version and the fixed type.
				String sign = HttpRequest.secretKey + mVersionName;
				String jiam = DESTools.encryptDES(sign);

				RequestBody formBody = new FormEncodingBuilder()
						.add("version", mVersionName).add("type", "carbean")
						.add("sign", jiam).build();

				HttpRequest.httpUpgradeCheck(url, formBody,
						new com.squareup.okhttp.Callback() {

							@Override
							public void onResponse(Response response)
									throws IOException {
								String mResult = response.body().string();
								Log.d("devtag", mResult);
								JSONObject json ;
								try {
									json = new JSONObject(mResult);
									Message message = handler.obtainMessage(0);
									Bundle bundle = new Bundle();

									// A missing "code" or "info" key makes json.get throw a
									// JSONException, which is caught below, so neither the
									// listener nor the handler hears anything.
									if (json.get("code").equals("UG0")) {
										Log.e("hm", "code=UG0");
										Gson gson = new Gson();
										// The nested "info" object is turned back into text and
										// parsed by Gson, and the result replaces the shared
										// upgrade field read by the dialog and download code.
										upgrade = gson.fromJson(
												json.get("info").toString(),
												UpgradeBean.class);
										bundle.putString("code",
												(String) json.get("code"));
										bundle.putString("info", "需要更新文件");
										bundle.putBoolean("success", true);
										if (upgradeInterface != null) {
											upgradeInterface.UpgradeCallBack(true);
										}
									} else {
										Gson gson = new Gson();
										// For any other code, upgrade becomes a placeholder with
										// empty strings and mustUpgrade -1, and the whole reply is
										// parsed again as a ResponseObj to fill code, info and
										// success.
										upgrade = new UpgradeBean();
										upgrade.apkUrl = "";
										upgrade.mustUpgrade = -1;
										upgrade.apkName = "";
										upgrade.apkVersion = "";
										if (upgradeInterface != null) {
											upgradeInterface.UpgradeCallBack(false);
										}

										ResponseObj mRespObj = gson.fromJson(
												mResult, ResponseObj.class);
										bundle.putString("code",
												mRespObj.getCode());
										bundle.putString("info",
												mRespObj.getInfo());
										bundle.putBoolean("success",
												mRespObj.getSuccess());
									}
									message.setData(bundle);
									// With isGetView false, the result reaches only
									// upgradeInterface and no dialog can appear.
									if (isGetView) {
										handler.sendMessage(message);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							// A failed request is ignored here: no listener call and no message
							// follow.
							@Override
							public void onFailure(Request arg0, IOException arg1) {

							}

						});

			}
		}).start();

	}

	/**
	 * No dialog is shown when the server's apkVersion equals the current version name. A cancel
	 * text is set only when mustUpgrade is 0, so with any other value, for example 1, the alert
	 * offers only the OK text.
	 */
	public void showUpgradeDialog(final UpgradeBean upgrade) {
		if (upgrade != null) {
			Log.e("hm", "upgrade.apkVersion=" + upgrade.apkVersion);
			if (upgrade.apkVersion.equals(mVersionName)) {

				Log.e("hm", "code=UG0");

			} else {
				Log.e("hm", "upgrade升级提醒-----");
				final D_Alert alert = new D_Alert();
				if (upgrade.mustUpgrade == 0) {
					alert.setCanelText("取消");
				}

				alert.setTitle("升级提醒");
				alert.setOkText("确定");

				alert.setMessageText(upgrade.apkName);
				alert.setOnClickItem(new DialogListLinstener() {

					@Override
					public void onSeekBar(int pro) {

					}

					@Override
					public void onItemClick(int position) {

					}

					@Override
					public void onEditText(String str) {

					}

					@Override
					public void onClickButton(int... ids) {
						// Button id 0 closes the alert and starts the download; other ids leave
						// the alert to its own handling.
						if (ids[0] == 0) {
							alert.dismiss();
							downloadApk(upgrade);
						}
					}
				});

				alert.show(fragment.getChildFragmentManager(),
						"alert_update_dialog");
			}
		}

	}

	private void downloadApk(UpgradeBean upgrade) {
		// The file name depends only on the version, so a partial file left by an earlier try of
		// the same version is found again and resumed.
		String name = "skyleadhear_" + upgrade.apkVersion;
		final File file = EAApplication.self.getUpgradeFile(name);
		// An older progress dialog is dismissed before the field is replaced, so only one stays on
		// screen.
		if (progress_seekBar != null) {
			progress_seekBar.dismiss();
		}
		progress_seekBar = new D_Progress();
		progress_seekBar.setTitle("升级下载", upgrade.apkName);
		// Back and outside taps cannot close it; button id 1 is the only way out, and it sets
		// isStop and cancels the call so the stream loop stops writing.
		progress_seekBar.setCancelable(false);

		progress_seekBar.setListener(new DialogListLinstener() {

			@Override
			public void onSeekBar(int pro) {

			}

			@Override
			public void onItemClick(int position) {

			}

			@Override
			public void onEditText(String str) {

			}

			@Override
			public void onClickButton(int... ids) {
				if (ids[0] == 1) {
					isStop = true;
					if (call != null) call.cancel();
					progress_seekBar.dismiss();
				}
			}
		});

		progress_seekBar.show(fragment.getChildFragmentManager(), "update");
		downloadApk(upgrade.apkUrl, file);
	}
	
	/**
	 * Shared between the dialog listener, stop() and the download callback; isStop is checked once
	 * per chunk read.
	 */
	boolean isStop = false;
	Call call = null;
	private void downloadApk(String url, final File file) {
		Log.e("hm", "---下载升级文件");
		// Reset here so that a stop from an earlier download does not halt this one at its first
		// chunk.
		isStop =false;
		OkHttpClient client = EAApplication.self.getOkHttpClient();
		long existingSize = 0;
		
		// A file whose length already equals apkSize is installed straight away if its signature
		// matches; otherwise it is deleted and the download starts from byte 0. A shorter file is
		// kept and its length becomes the resume offset: with 3000 of 10000 bytes on disk, the
		// header reads bytes=3000-10000 and the new bytes are appended.
		if(file.exists()){
			existingSize = file.length();
			if(existingSize == upgrade.apkSize){
				if (isSignedLikeSelf(file)) {
					progress_seekBar.dismiss();
					installApk(file);
					return;
				}
				file.delete();
				existingSize = 0;
			}
		}
		final long finalSize = existingSize;
		
		// resume from the bytes already on disk
		Request request = new Request.Builder().url(url).addHeader("Range", "bytes=" + finalSize + "-" + upgrade.apkSize).build();
		// Any earlier call is cancelled so that only one response writes to the file.
		if(call != null)call.cancel();
		call = client.newCall(request);
		call.enqueue(new com.squareup.okhttp.Callback() {

			@Override
			public void onFailure(Request arg0, IOException e) {
				Log.d("devtag", e.getMessage());
			}

			@Override
			public void onResponse(Response response) throws IOException {
				InputStream in = null;
				FileOutputStream fos = null;
				byte[] buff = new byte[1024];
				int len;
				// total starts at the bytes already on disk, so progress covers the whole file and
				// not only this response.
				long total =finalSize;

				in = response.body().byteStream();
				// Append when resuming and truncate when starting from zero, so old bytes are kept
				// or cleared to match the requested range.
				if(finalSize > 0){
					fos = new FileOutputStream(file, true);
				}else{
					fos = new FileOutputStream(file);
				}
				
				progress_seekBar.setDefault(100, upgrade.apkSize);
				try {
				while ((len = in.read(buff)) != -1) {
					// Returning inside the try still runs the finally block that closes both
					// streams; install is skipped and the partial file stays for a later resume.
					if(isStop)return;
					fos.write(buff, 0, len);
					total += (long) len;
					long finalTotal = total;
					// The running total is cast to int for arg1 and posted, so the handler updates
					// the bar on its own thread.
					handler.sendMessage(handler.obtainMessage(1,(int)finalTotal, upgrade.apkSize));
				}

				fos.flush();
				} finally {
					try {
						fos.close();
					} finally {
						in.close();
					}
				}
				progress_seekBar.dismiss();
				// After a full stream, the file is installed only when its certificates match;
				// otherwise it is deleted so the next try starts from zero.
				if (isSignedLikeSelf(file)) {
					installApk(file);
				} else {
					file.delete();
				}
			}
		});
	
	}
	
	/**
	 * Stops the download loop at its next chunk, cancels the request and clears the dialog field.
	 */
	public void stop(){
		isStop = true;
		if (progress_seekBar != null) progress_seekBar.dismiss();
		progress_seekBar = null;
		if (call != null) call.cancel();
	}

	/**
	 * Returns true only when the archive's signature array equals the installed package's, element
	 * by element and in order. An unparsable archive, one without signatures, or a lookup failure
	 * gives false.
	 */
	private boolean isSignedLikeSelf(File file) {
		PackageManager pm = mContext.getPackageManager();
		try {
			PackageInfo archive = pm.getPackageArchiveInfo(
					file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0) {
				return false;
			}
			PackageInfo self = pm.getPackageInfo(mContext.getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(self.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Opens the system installer with ACTION_VIEW. NEW_TASK is set because mContext need not be an
	 * Activity. The app's own process is killed right after startActivity returns.
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Android 7+ opens files of other apps only through a content uri (the manifest's
		// FileProvider).
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(FileProvider.getUriForFile(mContext,
				mContext.getPackageName() + ".fileprovider", file),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	private String getAppVerName(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageinfo = pm.getPackageInfo(context.getPackageName(), 0);
			String stringVersion = packageinfo.versionName;
			String[] tempVersion = stringVersion.split("\\.");
			if (tempVersion.length == 3) {
				OKHttpTools.strAppVersion = packageinfo.versionName;
			} else if (tempVersion.length == 4) {
				OKHttpTools.strAppVersion = tempVersion[0] + "."
						+ tempVersion[1] + "." + tempVersion[2];
			}
			return OKHttpTools.strAppVersion;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

		}
		return "";
	}
}
