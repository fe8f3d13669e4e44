/*
 * Shared integer request and result codes for activity results, plus bundle keys for passing a
 * point of interest's name and coordinates.
 */
package ea.base;

/**
 * 全局常量
 * 
 */
public class EACode {
	/**
	 * Request codes are matched against requestCode and result codes against resultCode, so a
	 * request and a result can share a value such as 100 or 101 without clashing.
	 */
	public static final int REQUEST_CODE_ENABLE_BT = 101;
	public static final int REQUST_DEVICELIST = 100;
	public static final int RESULT_START = 100;
	public final static int REQUST_SETTING = 90;
	public final static int REQUST_PERSION = 91;
	
	public final static String BUNDLE_POI_NAME = "poi_name";// POI名称
	public final static String BUNDLE_POI_LON = "poi_lon";// POI经度
	public final static String BUNDLE_POI_LAT = "poi_lat";// POI纬度
	public final static int REQUST_POI_END = 103;
	public final static int RESULT_END = 101;
	public final static int REQUST_REFRESH = 102;
	public final static int RESULT_REFRESH = 102;
	public final static int RESULT_POI = 100;
	public final static int PICK_CONTACT = 10;

	// 默认请求码
	public static final int REQUST_DEFAULT = 1;
	// 请求码_打开相机
	public static final int REQUST_CHOOSE_CAMERA = 10004;
	// 请求码_选择照片
	public static final int REQUST_CHOOSE_PICTURE = 10005;
}
