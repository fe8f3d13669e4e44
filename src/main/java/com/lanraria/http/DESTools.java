package com.lanraria.http;

/**
 * Signs the upgrade requests; the encryption itself is utils.DESTools'.
 */
public class DESTools {

	public static String encryptDES(String str) {
		try {
			return utils.DESTools.encryptDES(str);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
