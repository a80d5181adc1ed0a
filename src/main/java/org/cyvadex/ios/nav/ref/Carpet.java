package org.cyvadex.ios.nav.ref;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class which stores reference points
 *
 */
public class Carpet implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<ReferencePoint> points = new ArrayList<ReferencePoint>();

	private short meanRPDistance;
	
	private Map<Long, Integer> stations = new HashMap<Long, Integer>();

	/**
	 * @return the list of points 
	 */
	public final List<ReferencePoint> getPoints() {
		return points;
	}

}
