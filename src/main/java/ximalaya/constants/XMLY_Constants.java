/*
 * Holds string constants with no logic. Four action identifiers name play/pause, previous, next
 * and stop controls, and two groups of messages are keyed by numeric code in the field name.
 * Nothing here maps a number to its message, so callers pick the field by name.
 */
package ximalaya.constants;

public class XMLY_Constants {

    /**
     * Each action value is the package path followed by the field's own name, so the four values
     * differ from one another and carry the package prefix.
     */
    public static final String ACTION_CONTROL_PLAY_PAUSE="ximalaya.constants.ACTION_CONTROL_PLAY_PAUSE";
    public static final String ACTION_CONTROL_PLAY_PRE="ximalaya.constants.ACTION_CONTROL_PLAY_PRE";
    public static final String ACTION_CONTROL_PLAY_NEXT="ximalaya.constants.ACTION_CONTROL_PLAY_NEXT";
    public static final String ACTION_CONTROL_PLAY_STOP="ximalaya.constants.ACTION_CONTROL_PLAY_STOP";

    /**
     * The error_code_ fields hold message text for numbered platform result codes, 100 to 103,
     * 300, and 500 to 502. The text is written as Java Unicode escapes, so the source stays ASCII
     * while the compiled strings hold the decoded characters.
     */
    public static final String error_code_100 = "\u53c2\u6570\u6821\u9a8c\u5931\u8d25\u9519\u8bef\uff0c\u5305\u62ec\u53c2\u6570\u7f3a\u5931\u3001\u53c2\u6570\u683c\u5f0f\u9519\u8bef\u7b49\u60c5\u51b5";
    public static final String error_code_101 = "\u7b7e\u540d\u9a8c\u8bc1\u5931\u8d25";
    public static final String error_code_102 = "\u6743\u9650\u9a8c\u8bc1\u5931\u8d25";
    public static final String error_code_103 = "app_key\u65e0\u6548\u6216\u8005\u5e94\u7528\u5904\u4e8e\u4e0d\u53ef\u7528\u72b6\u6001\u6216\u8005\u5e94\u7528\u7684client_os_type\u3001pack_id\u7b49\u53c2\u6570\u4e0d\u5339\u914d";
    public static final String error_code_300 = "\u52a8\u6001\u53e3\u4ee4\u53c2\u6570otp\u4e0d\u6b63\u786e\u6216\u8005\u5df2\u8fc7\u671f";
    public static final String error_code_500 = "\u8c03\u7528\u5f00\u653e\u5e73\u53f0\u5185\u90e8\u670d\u52a1\u53d1\u751f\u9519\u8bef";
    public static final String error_code_501 = "\u8c03\u7528\u7b2c\u4e09\u65b9\u670d\u52a1\u53d1\u751f\u9519\u8bef";
    public static final String error_code_502 = "\u672a\u77e5\u670d\u52a1\u5668\u9519\u8bef";

    /**
     * The http_error_ fields are keyed by HTTP status number despite the prefix. Besides redirect
     * and error statuses, they also cover 200, 201 and 202. Their text is escaped in the same way
     * as above.
     */
    public static final String http_error_301 = "\u8bf7\u6c42\u6c38\u4e45\u91cd\u5b9a\u5411";
    public static final String http_error_302 = "\u8bf7\u6c42\u4e34\u65f6\u91cd\u5b9a\u5411";
    public static final String http_error_304 = "\u672a\u66f4\u6539";
    public static final String http_error_400 = "\u8bf7\u6c42\u5730\u5740\u4e0d\u5b58\u5728\u6216\u8005\u5305\u542b\u4e0d\u652f\u6301\u7684\u53c2\u6570";
    public static final String http_error_401 = "\u672a\u6388\u6743\uff0c\u56e0\u4e3a\u672a\u6210\u529f\u8fdb\u884c\u8eab\u4efd\u8ba4\u8bc1";
    public static final String http_error_403 = "\u88ab\u7981\u6b62\u8bbf\u95ee\uff0c\u56e0\u4e3a\u6ca1\u6709\u8bbf\u95ee\u7279\u5b9a\u8d44\u6e90\u7684\u6743\u9650";
    public static final String http_error_404 = "\u8bf7\u6c42\u7684\u8d44\u6e90\u4e0d\u5b58\u5728";
    public static final String http_error_422 = "\u670d\u52a1\u5668\u7406\u89e3\u8bf7\u6c42\uff0c\u4f46\u5176\u4e2d\u5305\u542b\u975e\u6cd5\u53c2\u6570\uff08\u5982\u5305\u542bXSS\u653b\u51fb\u98ce\u9669\u53c2\u6570\uff09";
    public static final String http_error_429 = "\u8bf7\u6c42\u9891\u7387\u8d85\u914d";
    public static final String http_error_500 = "\u670d\u52a1\u5668\u5185\u90e8\u9519\u8bef";
    public static final String http_error_200 = "\u8bf7\u6c42\u6210\u529f";
    public static final String http_error_201 = "\u521b\u5efa\u6210\u529f";
    public static final String http_error_202 = "\u66f4\u65b0\u6210\u529f";

}
