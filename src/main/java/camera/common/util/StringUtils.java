package camera.common.util;

public class StringUtils {

	/** True when str holds something other than white space. */
	public static boolean isNotBlank(String str) {
		return str != null && str.trim().length() > 0;
	}
}
