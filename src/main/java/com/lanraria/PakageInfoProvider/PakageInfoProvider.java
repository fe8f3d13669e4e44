/*
 * Keeps an index of installed apps that are enabled and have a launch intent, keyed by display
 * label, built by init through getInfo and shared via a lazily created singleton. A spoken or
 * typed name is matched to a label either by equal full pinyin or by the best Levenshtein
 * similarity ratio of at least 0.5. GotoApp then turns the matched package into a launch,
 * uninstall, store page, store search or background-kill action. init must run first, since the
 * map starts empty and GotoApp returns false on an empty map.
 */
package com.lanraria.PakageInfoProvider;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import utils.Levenshtein;
import utils.Trans2PinYin;

public class PakageInfoProvider {
	private static PakageInfoProvider mPageInterface = null;
	/**
	 * Keyed by label, so two apps with the same label keep only the one put last.
	 */
	private HashMap<String, PackageInfo> mPageInfo = new HashMap<String, PackageInfo>();//<应用名称,程序信息>

	public static PakageInfoProvider getInterface() {
		if (mPageInterface == null) {
			mPageInterface = new PakageInfoProvider();
		}
		return mPageInterface;
	}

	/**
	 * Adds to the existing map without clearing it, and returns true whatever was found.
	 */
	public  boolean init(Context context) {
		getInfo(context);
		return true;
	}
	/**
	 * Returns at once the first key whose pinyin equals the pinyin of name; otherwise the key with
	 * the highest similarity ratio if it is at least 0.5, else null. For example, ratios 0.4, 0.7
	 * and 0.6 pick the 0.7 key, and a tie keeps whichever key HashMap iteration reached first, an
	 * order HashMap does not define.
	 */
	public String getAppName(String name){
		if (mPageInfo == null || name == null) {
			return null;
		}
		String pyName = Trans2PinYin.getInstance().convertAll(name);
		int i = 0;
		String nameT = null;
		double pd = 0;
		Iterator<Map.Entry<String, PackageInfo>> iter = mPageInfo.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, PackageInfo> entry = iter.next();
			String key = entry.getKey();
			double pi = Levenshtein.getSimilarityRatio(key, name);
			if (pi >= 0.5) {
				if (pi > pd) {
					pd = pi;
					nameT = key;
				}
			}
			String pyKey = Trans2PinYin.getInstance().convertAll(key);
			if (pyKey.equals(pyName)) {
				return key;
			}
			i++;
		}
		return nameT;
	}

	/**
	 * Works like getAppName but compares each key's pinyin with name as given rather than with
	 * name's pinyin, so a pinyin input matches exactly and a Chinese input succeeds only through
	 * the 0.5 similarity test.
	 */
	public boolean isExitApp(String name) {
		if (mPageInfo == null || name == null) {
			return false;
		}
		Trans2PinYin.getInstance().convertAll(name);
		int i = 0;
		int nameIndex = -1;
		int pyIndex = -1;
		double pd = 0;
		Iterator<Map.Entry<String, PackageInfo>> iter = mPageInfo.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, PackageInfo> entry = iter.next();
			String key = entry.getKey();
			double pi = Levenshtein.getSimilarityRatio(key, name);
			if (pi > pd) {
				pd = pi;
				nameIndex = i;
			}
			String pyKey = Trans2PinYin.getInstance().convertAll(key);
			if (pyKey.equals(name)) {
				pyIndex = i;
			}
			i++;
		}
		if (pyIndex >= 0) {
			return true;
		}
		if (nameIndex >= 0 && pd >= 0.5) {
			return true;
		}
		return false;
	}

	/**
	 * cat must be non-null. LAUNCH fails when the package has no launch intent. UNINSTALL opens
	 * the system delete screen, DOWNLOAD and INSTALL the app's store page, QUERY a store search
	 * for the name; EXIT ends the app's background processes. Other categories do nothing but
	 * still return true.
	 */
	public boolean GotoApp(String cat, String name1, Context context) {
		if (mPageInfo == null) {
			return false;
		}
		if (mPageInfo.size() == 0 || name1 == null || context == null) {
			return false;
		}
		PackageInfo packageInfo = null;
		String pName = null;
		// When nothing matches, getAppName returns null, containsKey finds no such label and the
		// method ends with false.
		String name = getAppName(name1);
		if (mPageInfo.containsKey(name)) {
			PackageManager packageManager = context.getPackageManager();
			packageInfo = mPageInfo.get(name);
			if (packageInfo != null) {
				pName = packageInfo.packageName;
				if (cat.equals("LAUNCH")) {
					//launchApp
					Intent intent = packageManager
							.getLaunchIntentForPackage(pName);
					if (intent == null) {
						return false;
					}
					context.startActivity(intent);
				} else if (cat.equals("UNINSTALL")) {
					Uri packageURI = Uri.parse("package:"
							+ packageInfo.applicationInfo.packageName);
					Intent intent = new Intent(Intent.ACTION_DELETE,
							packageURI);
					// callers may pass the application context
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else if (cat.equals("DOWNLOAD") || cat.equals("INSTALL")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + pName));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else if (cat.equals("EXIT")) {
					((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
							.killBackgroundProcesses(pName);
				} else if (cat.equals("QUERY")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://search?q=" + Uri.encode(name)));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				return true;
			}

		}
		return false;
	}

	/**
	 * Stored entries had a launch intent at scan time, which the LAUNCH branch of GotoApp relies
	 * on; an app installed later is absent until getInfo runs again.
	 */
	public void getInfo(Context context) {
		// 获取包管理容器地址
		PackageManager packageManager = context.getPackageManager();
		// 全部包信息
		List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);
		// 过滤
		for (int i = 0; i < pInfo.size(); i++) {
			PackageInfo p = pInfo.get(i);
			if (!p.applicationInfo.enabled) {
				continue;
			}
			// 过滤 无启动程序
			if (packageManager
					.getLaunchIntentForPackage(p.applicationInfo.packageName) == null) {
				continue;
			}
			// 中文名称
			String label = packageManager.getApplicationLabel(p.applicationInfo)
					.toString();
			mPageInfo.put(label, p);
		}
	}
}
