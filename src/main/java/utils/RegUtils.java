/*
 * Regex helpers clean free-text search input and detect phrases asking for the user's own
 * location. Both cleaning methods strip characters outside an allowed set plus tabs, carriage
 * returns and newlines, and getRealSearchKey also removes all whitespace. Null or empty input
 * comes back unchanged.
 */
package utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegUtils {

	// (/\s{1,}/g, '')
	public static final String mRegExOnlySpace = "\\s{1,}";
	public static final String mRegExWithSpace = "[^ 0-9a-zA-Z\u4e00-\u9fa5-\\s\\?\\？\\/]";
	public static final String mRegExWithEnter = "\t|\r|\n";
	
	//我在哪儿|我现在在那|我的位置是哪儿|我的位置|我的当前位置|我在哪儿_我在哪|我的位置在哪/我就在你眼前为我规划去家的路线
	public static final String mRegExMyLoaction = "(((我)*(.*)(在|现在在|当前在|)*(.*)(哪儿|哪|哪里))|((我)*(.*)(的|现在的|当前|当前的)*(.*)(位置|方位))|(我的))";
	public static final String mRegExMyLoaction1 = "我的";
	  
	public static CharSequence getRegFilterString(CharSequence key){
		CharSequence s = key;
		if (!TextUtils.isEmpty(s)) {
			s = s.toString().replaceAll(mRegExWithSpace, "").replaceAll(mRegExWithEnter, "");
		}
		return s;
	}

	public static CharSequence getRealSearchKey(CharSequence key){
		CharSequence s = key;
		if (!TextUtils.isEmpty(s)) {
			s = s.toString().replaceAll(mRegExWithSpace, "")
					.replaceAll(mRegExWithEnter, "")
					.replaceAll(mRegExOnlySpace, "").trim();
		}
		return s;
	}
	
	public static boolean isMyLocation(CharSequence key){
		boolean ret = false;
		if (!TextUtils.isEmpty(key)) {
			// find() accepts a match anywhere in the text, so any input containing 我的, or
			// containing 哪 through the first branch, returns true. The pattern is compiled on
			// every call.
			Pattern p = Pattern.compile(mRegExMyLoaction);
			Matcher m = p.matcher(key);
			ret =  m.find();
		}
		return ret;
	}

}
