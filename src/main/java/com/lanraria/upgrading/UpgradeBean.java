package com.lanraria.upgrading;

/**
 * The "info" object of an upgrade reply (code "UG0"), read by Gson.
 */
public class UpgradeBean {
	public String apkUrl;// 下载地址
	public int mustUpgrade;// 1 强制升级, 0 可取消
	public String apkName;// 升级提示文字
	public String apkVersion;// 新版本号 x.y.z
	public int apkSize;// 文件大小(字节)
}
