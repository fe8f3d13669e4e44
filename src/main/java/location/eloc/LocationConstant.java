package location.eloc;

/**
 * 定位的调试信息
 */
public class LocationConstant{

	// 设置Debug的值，以输出Log信息；值为true，输出；值为false，不输出
	public static final boolean bDebug = false;
}
