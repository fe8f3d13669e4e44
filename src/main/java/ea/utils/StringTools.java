/*
 * Removes the first bracketed span of each bracket kind.
 */
package ea.utils;

public class StringTools {
    /**
     * 括号之间去除
     */
    public static String getString(String name){
        // Applies ASCII parentheses, full-width parentheses, then square brackets, each to the
        // previous result. Only the first opening and first closing mark of each kind count, so
        // a(b)(c) becomes a(c).
        String mString=name;
        int start=mString.indexOf("(");
        int end=mString.indexOf(")");
        if(start>=0&&end>=0){
            mString=getLineString(mString, start, end);
        }
        start=mString.indexOf("（");
        end=mString.indexOf("）");
        if(start>=0&&end>=0){
            mString=getLineString(mString, start, end);
        }
        start=mString.indexOf("[");
        end=mString.indexOf("]");
        if(start>=0&&end>=0){
            mString=getLineString(mString, start, end);
        }

        return mString;
    }
    /**
     * Keeps the characters before start and after end, dropping both indexes and everything
     * between them: ("a(b)c", 1, 3) gives "ac".
     */
    public static String getLineString(String mString,int start,int end) {
        String outString = "";
        for (int i = 0; i < start; i++) {
            outString += mString.charAt(i);
        }
        for (int i = end + 1; i < mString.length(); i++) {
            outString += mString.charAt(i);
        }
        return outString;
    }
}
