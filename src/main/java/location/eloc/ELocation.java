/*
 * Pairs a Location with its ELocType code; type stays package-private, while loc is public.
 */
package location.eloc;

import android.location.Location;

import java.io.Serializable;

public class ELocation implements Serializable {
	private static final long serialVersionUID = 8630172606378978934L;
	int type = -1;
	public Location loc = null;

	public ELocation(Location mloc, int mELocType) {
		loc = mloc;
		type = mELocType;
	}
}
