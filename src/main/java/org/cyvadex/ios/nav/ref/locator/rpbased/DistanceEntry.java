package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.nav.ref.ReferencePoint;

/**
 * A reference point with its distance from the point whose neighbourhood is built,
 * ordered by the distance.
 */
class DistanceEntry implements Comparable<DistanceEntry> {
	/** Locator building the neighbourhood. */
	final ReferencePointLocator owner;

	private ReferencePoint point;

	private float distance;

	DistanceEntry(final ReferencePointLocator owner) {
		this.owner = owner;
	}

	static ReferencePoint getPoint(final DistanceEntry entry) {
		return entry.point;
	}

	static void setPoint(final DistanceEntry entry, final ReferencePoint point) {
		entry.point = point;
	}

	static void setDistance(final DistanceEntry entry, final float distance) {
		entry.distance = distance;
	}

	@Override
	public int compareTo(final DistanceEntry other) {
		return Float.compare(distance, other.distance);
	}
}
