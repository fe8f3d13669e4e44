package utils;

import java.security.MessageDigest;
import java.util.Locale;

/** MD5 of a UTF-8 text as 32 lower-case hex digits. */
public class MD5Util {

	public static String getStringMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format(Locale.US, "%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
