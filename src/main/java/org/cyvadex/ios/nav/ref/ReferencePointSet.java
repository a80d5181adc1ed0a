package org.cyvadex.ios.nav.ref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The set of reference points a locator works on, optionally restricted to
 * one floor (-1 matches every floor)
 */
public class ReferencePointSet {

	private List<ReferencePoint> points = new ArrayList<ReferencePoint>();

	/** the points by their id */
	private final Map<Integer, ReferencePoint> byId = new HashMap<Integer, ReferencePoint>();

	private int floor = -1;

	/**
	 * @return the points of this set
	 */
	public List<ReferencePoint> getPoints() {
		return points;
	}

	/**
	 * replaces the points of this set
	 * 
	 * @param points
	 *            the new points
	 */
	public void setPoints(List<ReferencePoint> points) {
		this.points = points;
		byId.clear();
		for (ReferencePoint point : points)
			byId.put(point.getId(), point);
	}

	/**
	 * adds a point to this set
	 * 
	 * @param point
	 *            the point to add
	 */
	public void addPoint(ReferencePoint point) {
		points.add(point);
		byId.put(point.getId(), point);
	}

	/**
	 * adds all given points to this set
	 * 
	 * @param list
	 *            the points to add, may be null
	 */
	public void addPoints(List<ReferencePoint> list) {
		if (list == null)
			return;
		for (ReferencePoint point : list)
			addPoint(point);
	}

	/**
	 * @param id
	 *            the id of a reference point
	 * @return the point with the given id or null
	 */
	public ReferencePoint getPoint(int id) {
		return byId.get(id);
	}

	/**
	 * removes all points
	 */
	public void clear() {
		points.clear();
		byId.clear();
	}

	/**
	 * @return the MAC addresses of the access points the points of this set hold
	 */
	public Set<Long> getContent() {
		Set<Long> macs = new TreeSet<Long>();
		for (ReferencePoint point : points)
			for (long mac : point.MAC)
				macs.add(mac);
		return macs;
	}

	/**
	 * @param floor
	 *            the floor the points were selected for, -1 for all floors
	 */
	public void setFloor(int floor) {
		this.floor = floor;
	}
}
