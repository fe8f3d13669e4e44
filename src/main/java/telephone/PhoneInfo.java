/*
 * Gathers device details through static methods: build constants, screen metrics, telephony ids,
 * and the output of shell commands such as cat on /proc files, df and netcfg. Command output flows
 * through the private inner CMDExecute, which each method reaches by making a throwaway PhoneInfo
 * instance. The telephony methods share state with OKHttpTools: getPhoneInfo, getImsi and
 * getPhoneImsi write ids into its static fields, and getImsi returns the IMSI field after several
 * fallback lookups. Failures mostly yield null, empty text or 0 rather than exceptions.
 */
package telephone;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import volley.volleyutils.OKHttpTools;

public class PhoneInfo implements Serializable
{
	/**
	 * Fixed serial version id; the class has no instance fields, so an instance carries only its
	 * type.
	 */
	private static final long serialVersionUID = -7196558889179342081L;

	/**
	 * 获得手机型号
	 * 
	 * @return
	 */
	public static String getPhoneModel()
	{
		// 返回手机型号
		return android.os.Build.MODEL;
	}

	/**
	 * 获得手机版本号信息
	 * 
	 * @return
	 */
	public static String getBuileInfo()
	{
		StringBuffer sb = new StringBuffer();

		// Every entry begins with a newline, so the returned text starts with a line break before
		// BOARD.
		sb.append("\nandroid.os.Build.BOARD：" + android.os.Build.BOARD);
		sb.append("\nandroid.os.Build.BRAND：" + android.os.Build.BRAND);
		sb.append("\nandroid.os.Build.CPU_ABI：" + android.os.Build.CPU_ABI);
		sb.append("\nandroid.os.Build.DEVICE：" + android.os.Build.DEVICE);
		sb.append("\n android.os.Build.DISPLAY：" + android.os.Build.DISPLAY);
		sb.append("\n android.os.Build.FINGERPRINT："
				+ android.os.Build.FINGERPRINT);
		sb.append("\n android.os.Build.HOST：" + android.os.Build.HOST);
		sb.append("\n android.os.Build.ID：" + android.os.Build.ID);
		sb.append("\n android.os.Build.MANUFACTURER："
				+ android.os.Build.MANUFACTURER);
		sb.append("\n android.os.Build.MODEL：" + android.os.Build.MODEL);
		sb.append("\n android.os.Build.PRODUCT：" + android.os.Build.PRODUCT);
		sb.append("\n android.os.Build.TAGS：" + android.os.Build.TAGS);
		// TIME is the build time in milliseconds since the epoch, printed as a raw number.
		sb.append("\n android.os.Build.TIME：" + android.os.Build.TIME);
		sb.append("\n android.os.Build.TYPE：" + android.os.Build.TYPE);
		sb.append("\n android.os.Build.USER：" + android.os.Build.USER);
		sb.append("\n android.os.Build.VERSION.CODENAME："
				+ android.os.Build.VERSION.CODENAME);
		sb.append("\n android.os.Build.VERSION.INCREMENTAL："
				+ android.os.Build.VERSION.INCREMENTAL);
		sb.append("\n android.os.Build.VERSION.RELEASE："
				+ android.os.Build.VERSION.RELEASE);
		sb.append("\n android.os.Build.VERSION.SDK："
				+ android.os.Build.VERSION.SDK);
		sb.append("\n android.os.Build.VERSION.SDK_INT："
				+ android.os.Build.VERSION.SDK_INT);
		// These VERSION_CODES lines are fixed literals, not values read from the device.
		sb.append("\n android.os.Build.VERSION_CODES.BASE：1");
		sb.append("\n android.os.Build.VERSION_CODES.BASE_1_1：2");
		sb.append("\n android.os.Build.VERSION_CODES.CUPCAKE：3");
		sb.append("\n android.os.Build.VERSION_CODES.CUR_DEVELOPMENT：10000");
		sb.append("\n android.os.Build.VERSION_CODES.DONUT：4");

		return sb.toString();
	}

	/**
	 * 获得手机SDK版本号
	 * 
	 * @return
	 */
	public static String getSDKInfo()
	{
		// 返回手机当前SDK版本
		return android.os.Build.VERSION.SDK;
	}

	/**
	 * 获得手机分辨率为多少像素和密度的
	 * 
	 * @param act
	 * @return
	 */
	public static String getDisplayMetrics(Activity act)
	{
		DisplayMetrics dm = new DisplayMetrics();
		// getMetrics fills dm in place with the default display's pixel size, density and dpi.
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		StringBuffer sbf = new StringBuffer();
		sbf.append("屏幕分辨率：").append(dm.widthPixels).append("x")
				.append(dm.heightPixels).append("\n");
		sbf.append("显示密度：density ").append(dm.density).append("\n");
		sbf.append("X DPI : ").append(dm.xdpi).append("pixels per inch")
				.append("\n");
		sbf.append("Y DPI : ").append(dm.ydpi).append("pixels per inch")
				.append("\n");
		return sbf.toString();
	}

	/**
	 * 获取手机的IMEI
	 * 
	 * @param context
	 *            上下文
	 * @return IMEI
	 */
	public static String getDeviceId(Context context)
	{
		// Android 10+ refuses the IMEI to apps (SecurityException): then null.
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return tm.getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * 获取手机IMSI/IMEI/Mdn
	 * 
	 * @param context
	 *            上下文
	 */

	public static void getPhoneInfo(Context context)
	{
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Results go into static OKHttpTools fields rather than a return value, and each call
		// overwrites all three.
		// Android 10+ refuses these ids to apps (SecurityException); the fields then keep their values.
		try {
			OKHttpTools.strIMEI = tm.getDeviceId(); // 取出IMEI
			OKHttpTools.strMDN = tm.getLine1Number();
			OKHttpTools.strIMSI = tm.getSubscriberId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	public static String getCpuInfo()
	{
		PhoneInfo phone = new PhoneInfo();
		String result = null;
		try
		{
			String[] args =
			{ "/system/bin/cat", "/proc/cpuinfo" };
			// CMDExecute is an inner class, so it needs the PhoneInfo instance made above; run
			// uses /system/bin/ as working directory and returns the merged output, or whatever it
			// read before a failure.
			result = phone.new CMDExecute().run(args, "/system/bin/");
		} catch (IOException ex)
		{
			ex.printStackTrace();
		}
		return result;
	}

	public static String getCpuUseInfo()
	{
		String result = "";
		StringBuilder sb = new StringBuilder();
		try
		{
			// Runs one iteration of top and reads only its standard output in 1024-byte chunks;
			// the finally block closes the stream and kills the process even if reading throws.
			Process p = Runtime.getRuntime().exec("top -n 1");
			InputStream in = p.getInputStream();
			try
			{
				byte[] re = new byte[1024];
				int len;
				while ((len = in.read(re)) != -1)
				{
					result = new String(re, 0, len);
					sb.append(result);
				}
			} finally
			{
				in.close();
				p.destroy();
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * 获得系统内存信息
	 * 
	 * @param context
	 * @return
	 */
	public static String getMemoryInfo(Context context)
	{
		PhoneInfo phone = new PhoneInfo();
		StringBuffer memoryInfo = new StringBuffer();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(outInfo);
		// Shifting by 10 gives kibibytes and by 20 mebibytes, truncating: availMem 3,221,225,472
		// bytes gives 3145728k and 3072M.
		memoryInfo.append("\nTotal Available Memory :")// 系统可用内存
				.append((outInfo.availMem) >> 10).append("k");// 系统可用内存
		memoryInfo.append("\nTotal Available Memory :")
				.append((outInfo.availMem) >> 20).append("M");// 系统可用内存
		memoryInfo.append("\nIn low memory situation:").append(
				outInfo.lowMemory);

		String result = null;
		try
		{
			String[] args =
			{ "/system/bin/cat", "/proc/meminfo" };
			result = phone.new CMDExecute().run(args, "/system/bin/");
		} catch (IOException e)
		{
		}

		// result stays null only if run throws, and string concatenation then appends the word
		// null.
		return memoryInfo.toString() + "\n" + result;
	}

	/**
	 * 获得磁盘分区信息
	 * 
	 * @return
	 */
	public static String getDiskInfo()
	{
		PhoneInfo phone = new PhoneInfo();
		String result = null;
		try
		{
			String[] args =
			{ "/system/bin/df" };
			// df runs without arguments, so it lists the mounted filesystems it can see.
			result = phone.new CMDExecute().run(args, "/system/bin/");
		} catch (IOException ex)
		{
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 获得网络接口信息
	 * 
	 * @return
	 */
	public static String netNetInfo()
	{
		PhoneInfo phone = new PhoneInfo();
		String result = null;
		try
		{
			String[] args =
			{ "/system/bin/netcfg" };
			// The IOException is swallowed without a trace here, so a failure simply returns null.
			result = phone.new CMDExecute().run(args, "/system/bin/");
		} catch (IOException e)
		{
		}
		return result;
	}

	public static String getLinuxInfo()
	{
		PhoneInfo phone = new PhoneInfo();
		String result = null;
		try
		{
			String[] args =
			{ "/system/bin/cat", "/proc/version" };
			result = phone.new CMDExecute().run(args, "system/bin/");
		} catch (IOException ex)
		{
			ex.printStackTrace();
		}

		return result;

	}

	/**
	 * 获得状态栏的高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getStatusBarHight(Context context)
	{
		int x = 0, statusBarHeight = 0;
		try
		{
			// Reads the platform's internal resource id for the status bar height by reflection,
			// then resolves it to pixels through the context's resources; any failure along the
			// way leaves the result 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * 获得标题栏的高度
	 * 
	 * @param act
	 * @return
	 */
	public static int getTitleBarHight(Activity act)
	{
		int statusBarHeight = getStatusBarHight(act);
		int contentTop = act.getWindow().findViewById(Window.ID_ANDROID_CONTENT)
				.getTop();
		// The content view's top includes the status bar, so subtracting it leaves the title bar;
		// e.g. top 120 and status bar 72 give 48, while a failed status lookup of 0 returns the
		// whole top.
		return Math.abs(contentTop - statusBarHeight);
	}

	/**
	 * 获取手机IMSI
	 * 
	 * @param context
	 * @return
	 */
	public static String getPhoneImsi(Context context)
	{
		// Ignores getImsi's return value and reads the same shared field, so the result is
		// identical and also stays in OKHttpTools.strIMSI for later readers.
		PhoneInfo.getImsi(context);
		return OKHttpTools.strIMSI;
	}

	/**
	 * Static, last per-slot results of the subscription-manager lookup in getImsi; each run down
	 * that path overwrites both.
	 */
	private static String TELEPHONY1 = null;
	private static String TELEPHONY2 = null;

	public static String getSubID(String HuaweiInterface, int subid)
	{
		String getString = null;
		try
		{
			// Looks up a method of the given name taking a long and calls it with subid widened to
			// long; passing the Class object as receiver works because reflection ignores the
			// receiver of a static method. The listed reflective failures print a trace and return
			// null; others, such as a non-String result, propagate.
			Class subManager = Class
					.forName("android.telephony.SubscriptionManager");
			Method method = subManager.getMethod(HuaweiInterface, long.class);
			method.setAccessible(true);
			getString = (String) method.invoke(subManager, subid);
		} catch (ClassNotFoundException e1)
		{

			e1.printStackTrace();
		} catch (NoSuchMethodException e)
		{

			e.printStackTrace();
		} catch (IllegalAccessException e)
		{

			e.printStackTrace();
		} catch (IllegalArgumentException e)
		{

			e.printStackTrace();
		} catch (InvocationTargetException e)
		{

			e.printStackTrace();
		}
		return getString;
	}

	public static String getMultiSimInfo(int slot, String SamsungInterface)
	{
		String getString = null;
		try
		{
			// Same reflective pattern with an int slot parameter, but every exception is swallowed
			// without a trace, so any failure just yields null.
			Class multiSimManager = Class
					.forName("com.samsung.android.telephony.MultiSimManager");
			Method method = multiSimManager.getMethod(SamsungInterface,
					int.class);
			method.setAccessible(true);
			getString = (String) method.invoke(multiSimManager, slot);
		} catch (Exception e)
		{

		}
		return getString;
	}

	/**
	 * Service names for getSystemService; a name the device does not register yields null, so each
	 * lookup below checks for null.
	 */
	private static final String TELEPHONY_SERVICE_1 = "phone";
	private static final String TELEPHONY_SERVICE_2 = "phone2";

	// 通用
	// 获取用户IMSI号
	/**
	 * 主方法，其他为辅助方法
	 * 
	 * @param context
	 * @return
	 */
	public static String getImsi(Context context)
	{
		try
		{
			TelephonyManager telMgr = (TelephonyManager) context
					.getSystemService(TELEPHONY_SERVICE_1);
			// The slot-specific fallbacks run only on API 21 and later; older devices go straight
			// to the second-service check below.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				// Case-insensitive match on models that start with sm- or sch, e.g. SM-G9650
				// matches and GT-I9300 does not; it selects the multi-SIM branch.
				String type = "(?i)^(sm-|sch).*$";
				Pattern m_Pattern = Pattern.compile(type);
				Matcher matcher = m_Pattern.matcher(android.os.Build.MODEL);
				boolean modelcheck = matcher.matches();
				if (telMgr != null)
				{
					OKHttpTools.strIMSI = telMgr.getSubscriberId();
				}

				// The fallbacks run only when the default subscriber id is null or empty.
				if (TextUtils.isEmpty(OKHttpTools.strIMSI))
				{
					// 需要保存的流量卡imsi
					String IMSI_Slot01 = "";
					String IMSI_Slot02 = "";

					if (modelcheck)
					{
						// Both slots are queried up front; slot 0 wins when both return an id.
						IMSI_Slot01 = getMultiSimInfo(0, "getSubscriberId");
						IMSI_Slot02 = getMultiSimInfo(1, "getSubscriberId");

						if (!TextUtils.isEmpty(IMSI_Slot01))
						{
							OKHttpTools.strIMSI = IMSI_Slot01;
						} else if (!TextUtils.isEmpty(IMSI_Slot02))
						{
							OKHttpTools.strIMSI = IMSI_Slot02;
						} else if (TextUtils.isEmpty(OKHttpTools.strIMSI))
						{
							if (!TELEPHONY_SERVICE_1.equals(TELEPHONY_SERVICE_1))
							{
								TelephonyManager telMgr1 = (TelephonyManager) context
										.getSystemService(TELEPHONY_SERVICE_1);
								if (telMgr1 != null)
								{
									OKHttpTools.strIMSI = telMgr1
											.getSubscriberId();
								}
							}
							if (TextUtils.isEmpty(OKHttpTools.strIMSI))
							{
								TelephonyManager telMgr1 = (TelephonyManager) context
										.getSystemService(TELEPHONY_SERVICE_2);
								if (telMgr1 != null)
								{
									OKHttpTools.strIMSI = telMgr1
											.getSubscriberId();
								}
							}
						}
					} else if (android.os.Build.MODEL.contains("HUAWEI"))
					{
						// Models whose name contains the fixed token query sub ids 0 and 1
						// instead, again preferring the first non-empty one.
						TELEPHONY1 = getSubID("getSubscriberId", 0);
						TELEPHONY2 = getSubID("getSubscriberId", 1);
						if (TextUtils.isEmpty(OKHttpTools.strIMSI))
						{
							if (!TextUtils.isEmpty(TELEPHONY1))
							{
								OKHttpTools.strIMSI = TELEPHONY1;
							} else if (!TextUtils.isEmpty(TELEPHONY2))
							{
								OKHttpTools.strIMSI = TELEPHONY2;
							}
						}
					}
				}
			}
			if (TextUtils.isEmpty(OKHttpTools.strIMSI)
					&& !TELEPHONY_SERVICE_1.equals(TELEPHONY_SERVICE_1))
			{
				TelephonyManager telMgr1 = (TelephonyManager) context
						.getSystemService(TELEPHONY_SERVICE_1);
				if (telMgr1 != null)
				{
					OKHttpTools.strIMSI = telMgr1.getSubscriberId();
				}
			}
			// Last fallback of the first pass: ask the second phone service when every earlier
			// attempt left the field empty.
			if (TextUtils.isEmpty(OKHttpTools.strIMSI))
			{
				TelephonyManager telMgr1 = (TelephonyManager) context
						.getSystemService(TELEPHONY_SERVICE_2);
				if (telMgr1 != null)
				{
					OKHttpTools.strIMSI = telMgr1.getSubscriberId();
				}
			}
		} catch (Exception e)
		{
			// Any exception, including a SecurityException from a denied id read, clears the
			// shared field so the second pass starts from null.
			e.printStackTrace();
			OKHttpTools.strIMSI = null;
		}
		try
		{
			// Second pass: re-reads the default service and overwrites the field only with a
			// non-empty id, so a value found by the slot fallbacks survives when the default
			// service has none.
			TelephonyManager telMgr = (TelephonyManager) context
					.getSystemService(TELEPHONY_SERVICE_1);
			if (telMgr != null && !TextUtils.isEmpty(telMgr.getSubscriberId()))
			{
				OKHttpTools.strIMSI = telMgr.getSubscriberId();
			}
			if (TextUtils.isEmpty(OKHttpTools.strIMSI)
					&& !TELEPHONY_SERVICE_1.equals(TELEPHONY_SERVICE_1))
			{
				TelephonyManager telMgr1 = (TelephonyManager) context
						.getSystemService(TELEPHONY_SERVICE_1);
				if (telMgr1 != null)
				{
					OKHttpTools.strIMSI = telMgr1.getSubscriberId();
				}
			}
			if (TextUtils.isEmpty(OKHttpTools.strIMSI))
			{
				TelephonyManager telMgr1 = (TelephonyManager) context
						.getSystemService(TELEPHONY_SERVICE_2);
				if (telMgr1 != null)
				{
					OKHttpTools.strIMSI = telMgr1.getSubscriberId();
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			OKHttpTools.strIMSI = null;
		}
		// Logs the final value at error level under tag hm; it is null when no source gave an id.
		Log.e("hm", "strIMSI:" + OKHttpTools.strIMSI);
		return OKHttpTools.strIMSI;
	}

	/**
	 * Non-static inner class, so it can only be made through a PhoneInfo instance; synchronized
	 * run locks that one instance, and every caller here makes a new one.
	 */
	private class CMDExecute
	{

		public synchronized String run(String[] cmd, String workdirectory)
				throws IOException
		{
			String result = "";
			try
			{
				// With a null workdirectory the command is never started and run returns the empty
				// string.
				ProcessBuilder builder = new ProcessBuilder(cmd);
				InputStream in = null;
				// 设置一个路径
				if (workdirectory != null)
				{
					builder.directory(new File(workdirectory));
					// Merging stderr into stdout puts error messages in the returned text and
					// leaves only one stream to drain.
					builder.redirectErrorStream(true);
					Process process = builder.start();
					in = process.getInputStream();
					try
					{
						byte[] re = new byte[1024];
						int len;
						while ((len = in.read(re)) != -1)
						{
							// Output is concatenated chunk by chunk, each 1024-byte chunk decoded
							// on its own with the platform charset.
							result = result + new String(re, 0, len);
						}
					} finally
					{
						in.close();
						process.destroy();
					}
				}
				if (in != null)
				{
					in.close();
				}
			} catch (Exception ex)
			{
				// Exceptions from starting or reading are printed and swallowed, so run returns
				// what it read so far rather than throwing the declared IOException.
				ex.printStackTrace();
			}
			return result;
		}
	}
}
