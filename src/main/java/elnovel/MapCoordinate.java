package elnovel;

/**
 * A point in 1/1000 arcseconds (x longitude, y latitude), as elnovel_2.GetGPSRes makes it.
 */
public class MapCoordinate {
	public int x;
	public int y;

	public MapCoordinate() {
	}

	public MapCoordinate(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
