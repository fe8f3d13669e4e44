/*
 * Integer codes for where a location came from; LOC_UNKNOWN (-1) marks no known source.
 */
package location.eloc;

/**
 * 位置类型
 */
public interface ELocType{

	/** 当前位置的位置类型和运行状态 */
	public static final int LOC_CUR = 0;

	/** GPS提供的位置 */
	public static final int LOC_GPS = 1;

	/** APS提供的位置 */
	public static final int LOC_APS = 2;

	/** Net提供的位置 */
	public static final int LOC_NET = 3;

	public static final int LOC_UNKNOWN = -1;
}
