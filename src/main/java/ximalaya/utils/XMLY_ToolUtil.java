package ximalaya.utils;

/**
 * Text forms of the numbers the online-audio screens show.
 */
public class XMLY_ToolUtil {

    /**
     * A player position in milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatTime(int ms) {
        return formatTime2(ms / 1000);
    }

    /**
     * A duration in seconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatTime2(int seconds) {
        int s = Math.max(seconds, 0);
        if (s >= 3600) {
            return String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format("%02d:%02d", s / 60, s % 60);
    }

    /**
     * A count in short form: 9999 stays "9999", 12345 gives "1.2万", 230000000 gives "2.3亿".
     */
    public static String getIntToString(long count) {
        if (count >= 100000000L) {
            return String.format("%.1f亿", count / 100000000.0);
        } else if (count >= 10000) {
            return String.format("%.1f万", count / 10000.0);
        }
        return String.valueOf(count);
    }

    /**
     * The ids joined by commas, e.g. {1, 2, 3} gives "1,2,3".
     */
    public static String getIntArrayToString(int[] ids) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(ids[i]);
        }
        return sb.toString();
    }
}
