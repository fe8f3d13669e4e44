package utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/** Chinese text to pinyin (pinyin4j): each Chinese character as its first reading, no tones. */
public class Trans2PinYin {

	private static Trans2PinYin mInstance;

	private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

	private Trans2PinYin() {
		mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static synchronized Trans2PinYin getInstance() {
		if (mInstance == null) {
			mInstance = new Trans2PinYin();
		}
		return mInstance;
	}

	/** "导航到家" gives "daohangdaojia"; other characters stay as they are. */
	public String convertAll(String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] readings = null;
			try {
				readings = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (readings != null && readings.length > 0) {
				sb.append(readings[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
