/*
 * Narrows a reference point set to the candidates inside a box around the point closest to a
 * position, and reuses work between calls. loadDataset stores the set, keeps x-sorted and y-sorted
 * copies, and derives the movement threshold and the jump limit from range; before it runs, locate
 * returns null. locate finds the closest point and then keeps the last result, rebuilds the box,
 * or shifts the box by the movement since the anchor and scans only the newly exposed edge of each
 * sorted list. The index fields remember where the box ends in each sorted list, and the query and
 * load methods synchronize on the instance.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.ref.ReferencePoint;
import org.cyvadex.ios.nav.ref.ReferencePointSet;

public class ReferencePointLocator3 implements ReferencePointLocator2 {
	private static final String[] strings;
	private static final Logger LOG;
	/**
	 * When set, every move between distinct closest points is treated as a full rebuild (mode 9).
	 */
	private boolean pendingReset;
	/**
	 * 0 keeps the box, 9 rebuilds it, and 1 to 8 name the direction the box shifts; set by locate
	 * and the classify methods.
	 */
	private int mode;
	private List<ReferencePoint> sortedByX;
	private List<ReferencePoint> sortedByY;
	private int size;
	/**
	 * Anchor the current box was last built or shifted around.
	 */
	private ReferencePoint lastPoint;
	/**
	 * Live result list that locate and locateLimited return; callers receive this same list.
	 */
	private List<ReferencePoint> candidates;
	private float range;
	private float rangeZ;
	private ReferencePointSet map;
	private float maxX;
	private float minX;
	private float maxY;
	private float minY;
	private float maxZ;
	private float minZ;
	private float deltaX;
	private float deltaY;
	private float deltaZ;
	/**
	 * A move smaller than threshold on an axis counts as no move. With range 15, threshold is 0.5
	 * and maxDistSq is 7.5.
	 */
	private float threshold;
	private float negThreshold;
	private double maxDistSq;
	/**
	 * These four hold positions in sortedByX and sortedByY that bound the box, and they are the
	 * start points for the next incremental scan.
	 */
	private int lastIndexX;
	private int lastIndexY;
	private int firstIndexX;
	private int firstIndexY;

	static {
		// The strings are stored XOR-obfuscated
		String[] encoded = {"", ""};
		int[] key = {117, 44, 87, 73, 113};
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int position = 0; position < chars.length; position++) {
				chars[position] = (char) (key[position % 5] ^ chars[position]);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
		LOG = Logger.getLogger(ReferencePointLocator3.class);
	}

	/**
	 * Registers two configuration entries, with defaults 15 and 7, each with a handler bound to
	 * this instance.
	 */
	public ReferencePointLocator3() {
		Configuration2.addValue(
			strings[1],
			Float.toString(15f),
			new ThresholdSettingHandler(this)
		);

		Configuration2.addValue(
			strings[0],
			Float.toString(7f),
			new RangeZConfigHandler(this)
		);
	}

	/**
	 * Linear scan by id over the first size entries; returns -1 when the point is absent, which
	 * callers treat as no result.
	 */
	private int indexOfPoint(ReferencePoint object, List<ReferencePoint> objects) {
		int i = 0;
		do {
			if (i >= size) {
				break;
			}

			ReferencePoint refPoint = objects.get(i);
			if (object.getId() == refPoint.getId()) {
				return i;
			}

			++i;
		} while (true);

		return -1;
	}

	private ReferencePoint nearestPoint(Position3D p, List<ReferencePoint> list) {
		if (p == null || map == null || list == null) {
			return null;
		}

		ReferencePoint foundPoint = null;
		float minDistance = Float.MAX_VALUE;
		for (ReferencePoint refPoint : list) {
			if (refPoint == null) {
				continue;
			}

			// A later entry with the same id as the current best is skipped, and ties keep the
			// earlier point because the test below is strict.
			if (foundPoint != null && foundPoint.getId() == refPoint.getId()) {
				continue;
			}

			float devDistance = (float) p.distanceNorm(refPoint, 2f);
			if (devDistance < minDistance) {
				minDistance = devDistance;
				foundPoint = refPoint;
			}
		}

		return foundPoint;
	}

	private void collectAlongX(int start) {
		int lowerX = start;
		while (lowerX < size) {
			ReferencePoint point = sortedByX.get(lowerX);
			// Stops at the first point at or beyond maxX, which assumes sortedByX ascends in x;
			// points inside the X range but outside the Y or Z range are passed over, not stopped
			// on.
			if (!(point.x < maxX)) {
				break;
			}

			if (point.z < maxZ && point.z > minZ && point.y < maxY && point.y > minY) {
				candidates.add(point);
				lastIndexX = lowerX;
			}
			++lowerX;
		}

		// Track the lowest index that is still inside the X range
		int upperX = start - 1;
		while (upperX >= 0) {
			if (sortedByX.get(upperX).x > minX) {
				// The loop runs down to index 0 and overwrites on every hit, so it ends on the
				// lowest index with x above minX.
				firstIndexX = upperX;
			}
			--upperX;
		}
	}

	private void collectNearX(int start, ReferencePoint referencePoint, int points) {
		// Half-widths scale with points. With range 15 and points 2, x must exceed
		// referencePoint.x - 30 and y must lie strictly within referencePoint.y ± 30.
		float limitX = referencePoint.x - this.range * (float) points;
		float limitY = referencePoint.y + this.range * (float) points;
		float limitUpperY = referencePoint.y - this.range * (float) points;
		float limitZ = referencePoint.z + this.rangeZ * (float) points;
		float limitLowerZ = referencePoint.z - (float) points * this.rangeZ;

		while (start >= 0) {
			ReferencePoint p = sortedByX.get(start);
			if (!(p.x > limitX)) {
				return;
			}

			if (p.z < limitZ && p.z > limitLowerZ && p.y < limitY && p.y > limitUpperY) {
				candidates.add(p);
			}
			--start;
		}
	}

	/**
	 * Update {@code maxX} etc. respective to the {@link #mode}.
	 *
	 * @param lastPoint the point the bounds are built around
	 */
	private void updateBounds(ReferencePoint lastPoint) {
		// Mode 9 centres a fresh box on the point. Modes 1 to 8 move the box by the negated
		// deltas, which is the point's move away from lastPoint, and mode 0 leaves the box
		// unchanged.
		if (mode == 9) {
			maxX = lastPoint.x + range;
			minX = lastPoint.x - range;
			maxY = lastPoint.y + range;
			minY = lastPoint.y - range;
			maxZ = lastPoint.z + rangeZ;
			minZ = lastPoint.z - rangeZ;
			return;
		}

		if (mode == 6 || mode == 5) {
			maxX -= deltaX;
			minX -= deltaX;
		}

		if (mode == 7 || mode == 8) {
			maxY -= deltaY;
			minY -= deltaY;
		}

		if (mode == 1 || mode == 2 || mode == 3 || mode == 4) {
			maxX -= deltaX;
			minX -= deltaX;

			maxY -= deltaY;
			minY -= deltaY;
		}
	}

	@Override
	public synchronized List<ReferencePoint> locate(Position3D p, ReferencePoint[] pointsInProximity) {
		ReferencePoint closest = this.findClosest(p, pointsInProximity);
		if (closest == null) {
			return null;
		}
		// Mode stays 0 when the move is below threshold on both axes, so the box and the anchor
		// are kept.
		mode = 0;

		do {
			if (lastPoint == null) {
				mode = 9;
				break;
			}

			// The closest point is unchanged, so the previous candidates are returned as they are.
			if (closest.getId() == lastPoint.getId()) {
				if (candidates != null) {
					return candidates;
				}
				mode = 9;
				break;
			}

			// A jump farther than maxDistSq cannot be handled by shifting the box, so the box is
			// rebuilt.
			if (lastPoint.distanceNorm(closest, 2f) > maxDistSq) {
				mode = 9;
				break;
			}
			computeDeltas(closest);
		} while (false);

		// The anchor advances only when the box moves, so small steps add up against the same
		// anchor until their sum exceeds threshold.
		if (mode != 0) lastPoint = closest;
		this.updateBounds(closest);
		dispatchMode(closest);

		return candidates;
	}

	@Override
	public synchronized List<ReferencePoint> locateLimited(
		Position3D p,
		ReferencePoint[] input,
		int stage
	) {
		ReferencePoint closest = this.findClosest(p, input);
		if (closest == null) {
			return null;
		}

		// Clearing lastPoint makes the next locate rebuild, because this call leaves candidates
		// that match a different box.
		this.candidates = new ArrayList<>();
		this.lastPoint = null;

		int i = indexOfPoint(closest, sortedByX);
		if (i == -1) {
			return null;
		}

		// collectAfterX starts one past the closest point and collectNearX starts at it, so the
		// closest point is tested once. With stage 0 the open bounds admit nothing.
		collectAfterX(i, closest, stage);
		collectNearX(i, closest, stage);
		return this.candidates;
	}

	public synchronized ReferencePoint findClosest(
		Position3D p,
		ReferencePoint[] pointsInProximity
	) {
		if (p == null || map == null) {
			return null;
		}

		// pointsInProximity must be non-null, because Arrays.asList rejects null.
		ReferencePoint closest = nearestPoint(p, Arrays.asList(pointsInProximity));

		float distance = Float.MAX_VALUE;
		if (closest != null) {
			distance = (float) p.distanceNorm(closest, 2f);
		}

		// Example with maxDistSq 7.5: if the best proximity point is 9 away, a candidate 6 away is
		// returned. Otherwise the whole map is searched and its nearest point is returned, however
		// far it is.
		if (distance > maxDistSq) {
			if (candidates != null) {
				closest = nearestPoint(p, new ArrayList<>(candidates));

				if (closest != null && (float) p.distanceNorm(closest, 2f) <= maxDistSq) {
					return closest;
				}
			}

			if (!map.getPoints().isEmpty()) {
				closest = nearestPoint(p, map.getPoints());
			}
		}

		return closest;
	}

	@Override
	public synchronized ReferencePointSet getDataset() {
		return map;
	}

	@Override
	public synchronized boolean loadDataset(ReferencePointSet referencePointSet) {
		// The derived limits use range as it is now, so a later change to range affects them only
		// after the next load.
		threshold = range / 30f;
		negThreshold = threshold * -1f;
		maxDistSq = range / 2f;

		size = referencePointSet.getPoints().size();
		sortedByX = new ArrayList<>(referencePointSet.getPoints());
		sortedByY = new ArrayList<>(referencePointSet.getPoints());
		// Sorting copies leaves the caller's set untouched; size caches the count at which the
		// scans stop.
		Collections.sort(sortedByX, new OutputChannel(this));
		Collections.sort(sortedByY, new Constants(this));
		map = referencePointSet;
		// Dropping candidates and lastPoint makes the next locate do a full rebuild.
		this.candidates = null;
		this.lastPoint = null;
		return true;
	}

	private void collectBackX(int objects) {
		int back = objects;
		while (back >= 0) {
			ReferencePoint point = sortedByX.get(back);
			// Scans toward lower x and stops at the first point at or below minX.
			if (!(point.x > minX)) {
				break;
			}

			if (point.z < maxZ && point.z > minZ && point.y < maxY && point.y > minY) {
				candidates.add(point);
				firstIndexX = back;
			}
			--back;
		}

		// Track the highest index that is still inside the X range
		int forward = objects + 1;
		while (forward < size) {
			// Runs to the end and overwrites on every hit, so it ends on the highest index with x
			// at most maxX.
			if (sortedByX.get(forward).x <= maxX) {
				lastIndexX = forward;
			}
			++forward;
		}
	}

	private void collectAfterX(int start, ReferencePoint referencePoint, int dev) {
		float limitX = referencePoint.x + this.range * (float) dev;
		float limitY = referencePoint.y + this.range * (float) dev;
		float limitUpperY = referencePoint.y - this.range * (float) dev;
		float k = referencePoint.z + this.rangeZ * (float) dev;
		float l = referencePoint.z - (float) dev * this.rangeZ;

		start = start + 1;

		while (start < size) {
			ReferencePoint p = sortedByX.get(start);
			if (!(p.x < limitX)) {
				return;
			}

			if (p.z < k && p.z > l && p.y < limitY && p.y > limitUpperY) {
				candidates.add(p);
			}
			++start;
		}
	}

	private void dispatchMode(ReferencePoint lastPoint) {
		int index;

		// Each incremental case first prunes points that left the shifted box, then scans outward
		// from the stored edge index in the direction of travel.
		switch (mode) {
			case 0:
				break;

			case 4:
				prune();
				collectAlongX(lastIndexX + 1);
				collectAlongY(lastIndexY + 1);
				break;

			case 3:
				prune();
				collectBackX(firstIndexX - 1);
				collectBackY(firstIndexY - 1);
				break;

			case 9:
				// Full rebuild around the new point
				index = indexOfPoint(lastPoint, sortedByX);
				// If the point is missing from the sorted list, the old candidates are kept.
				if (index == -1) {
					return;
				}

				// Candidates are gathered from the x-sorted list alone, in both directions, and
				// each point is filtered on y and z.
				candidates = new ArrayList<>();
				collectAlongX(index);
				collectBackX(index - 1);

				// Only the Y index bounds are tracked here
				int scanIndex = indexOfPoint(lastPoint, sortedByY);
				int indexY = scanIndex + 1;
				while (indexY < size) {
					if (sortedByY.get(indexY).y <= maxY) {
						lastIndexY = indexY;
					}
					++indexY;
				}

				while (scanIndex >= 0) {
					if (sortedByY.get(scanIndex).y > minY) {
						firstIndexY = scanIndex;
					}
					scanIndex -= 1;
				}
				break;

			case 8:
				prune();
				collectBackY(firstIndexY - 1);
				break;

			case 6:
				prune();
				collectAlongX(lastIndexX + 1);
				break;

			case 1:
				prune();
				collectBackX(firstIndexX - 1);
				collectAlongY(lastIndexY + 1);
				break;

			case 5:
				prune();
				collectBackX(firstIndexX - 1);
				break;

			// Mode 2 is a move to larger x and smaller y, so sortedByX is scanned upward from
			// lastIndexX + 1 and sortedByY downward from firstIndexY - 1.
			case 2:
				prune();
				collectAlongX(lastIndexX + 1);
				collectBackY(firstIndexY - 1);
				break;

			case 7:
				prune();
				collectAlongY(lastIndexY + 1);
				break;
		}
	}

	/**
	 * Remove points from {@link #candidates} that are out of range.
	 */
	private void prune() {
		// Walks from the end, so a removal never shifts an entry that is still to be visited.
		int maxIndex = candidates.size() - 1;

		while (maxIndex >= 0) {
			ReferencePoint point = candidates.get(maxIndex);
			if (!(point.z < maxZ) || !(point.z > minZ) || !(point.x < maxX) || !(point.x > minX)
					|| !(point.y < maxY) || !(point.y > minY)) {
				candidates.remove(maxIndex);
			}
			maxIndex = maxIndex - 1;
		}
	}

	private void computeDeltas(ReferencePoint point) {
		// Deltas are the anchor minus the new point, so a positive deltaX means the point moved
		// toward smaller x.
		deltaX = lastPoint.x - point.x;
		deltaY = lastPoint.y - point.y;
		deltaZ = Math.abs(lastPoint.z - point.z);
		// A change in height or a pending reset forces a full rebuild
		if (!(deltaZ > 0.5) && !pendingReset) {
			// The x checks run first, and classifyForward sees only moves with |deltaX| at most
			// threshold. Example: a move from (10,10) to (11,9) with threshold 0.5 gives deltaX
			// -1, deltaY 1 and mode 2.
			if (classifyHeading()) {
				return;
			}
			if (classifyBack()) {
				return;
			}
			classifyForward();
			return;
		}
		mode = 9;
	}

	private boolean classifyForward() {
		// Reached only when x moved by no more than threshold. Mode 7 is a move to larger y, and
		// mode 8 a move to smaller y.
		if (deltaY < negThreshold) {
			mode = 7;
			return true;
		}

		if (deltaY > this.threshold) {
			mode = 8;
			return true;
		}

		return false;
	}

	static Logger getLogger() {
		return LOG;
	}

	/**
	 * These package-level accessors let the configuration handlers read and change private fields.
	 */
	static void setRange(ReferencePointLocator3 referencePointLocator3, float zDep) {
		referencePointLocator3.range = zDep;
	}

	static float getRange(ReferencePointLocator3 referencePointLocator3) {
		return referencePointLocator3.range;
	}

	static void setPendingReset(ReferencePointLocator3 referencePointLocator3, boolean zDep) {
		referencePointLocator3.pendingReset = zDep;
	}

	static void setRangeZ(ReferencePointLocator3 referencePointLocator3, float dx) {
		referencePointLocator3.rangeZ = dx;
	}

	static float getRangeZ(ReferencePointLocator3 referencePointLocator3) {
		return referencePointLocator3.rangeZ;
	}

	private boolean classifyHeading() {
		// A deltaX above threshold is a move to smaller x. Mode 1 also moves to larger y, mode 3
		// to smaller y, and mode 5 moves along x only.
		if (deltaX > threshold) {
			if (deltaY < negThreshold) {
				mode = 1;
				return true;
			}

			if (deltaY > threshold) {
				mode = 3;
				return true;
			}

			mode = 5;
			return true;
		}
		return false;
	}

	static ReferencePointSet getMapField(ReferencePointLocator3 referencePointLocator3) {
		return referencePointLocator3.map;
	}

	/**
	 * Extend the classification to the backward direction.
	 */
	private boolean classifyBack() {
		// A move to larger x: mode 2 goes with smaller y, mode 4 with larger y, and mode 6 moves
		// along x only.
		if (deltaX < negThreshold) {
			if (deltaY > threshold) {
				mode = 2;
			} else if (deltaY < negThreshold) {
				mode = 4;
			} else {
				mode = 6;
			}
			return true;
		}

		return false;
	}

	private void collectAlongY(int jStart) {
		int upperLimit = jStart;

		while (upperLimit < size) {
			ReferencePoint point = sortedByY.get(upperLimit);
			// Stops at the first point at or beyond maxY, which assumes sortedByY ascends in y.
			if (!(point.y < maxY)) {
				break;
			}

			if (point.z < maxZ && point.z > minZ && point.x < maxX && point.x > minX) {
				candidates.add(point);
				lastIndexY = upperLimit;
			}
			upperLimit = upperLimit + 1;
		}

		// Track the lowest index that is still inside the Y range
		jStart = jStart - 1;
		// Runs down to index 0, so it ends on the lowest index with y above minY.
		while (jStart >= 0) {
			if (sortedByY.get(jStart).y > minY) {
				firstIndexY = jStart;
			}
			jStart = jStart - 1;
		}
	}

	private void collectBackY(int start) {
		int i = start;

		while (i >= 0) {
			ReferencePoint point = sortedByY.get(i);
			// Scans toward lower y and stops at the first point at or below minY.
			if (!(point.y > minY)) {
				break;
			}

			if (point.z < maxZ && point.z > minZ && point.x < maxX && point.x > minX) {
				candidates.add(point);
				firstIndexY = i;
			}
			--i;
		}

		// Track the highest index that is still inside the Y range
		int forward = start + 1;
		// Runs to the end, so it ends on the highest index with y at most maxY.
		while (forward < size) {
			if (sortedByY.get(forward).y <= maxY) {
				lastIndexY = forward;
			}
			++forward;
		}
	}
}
