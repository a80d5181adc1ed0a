package org.cyvadex.ios.nav.ref.locator.rpbased;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cyvadex.ios.nav.dev.MeasurementPack;
import org.cyvadex.ios.nav.ref.ReferencePoint;
import org.cyvadex.ios.nav.ref.ReferencePointSet;

/**
 * Index of reference points by the MAC addresses they hold, finding the point whose
 * fingerprint is closest to a measurement.
 */
class ReferencePointIndex {

    /** Level assumed for an access point missing from one of the two fingerprints. */
    private static final float MISSING_LEVEL = -100.0f;

    /** The indexed set. */
    private ReferencePointSet indexed;

    /** The points of the indexed set holding each MAC address. */
    private final Map<Long, List<ReferencePoint>> pointsByMac = new HashMap<Long, List<ReferencePoint>>();

    /**
     * Indexes the points of the given set.
     *
     * @param set the reference points, may be null
     */
    void rebuild(final ReferencePointSet set) {
        pointsByMac.clear();
        indexed = set;
        if (set == null) {
            return;
        }
        for (final ReferencePoint point : set.getPoints()) {
            for (final long mac : point.MAC) {
                List<ReferencePoint> points = pointsByMac.get(mac);
                if (points == null) {
                    points = new ArrayList<ReferencePoint>();
                    pointsByMac.put(mac, points);
                }
                points.add(point);
            }
        }
    }

    /**
     * Finds the reference point whose fingerprint has the smallest euclidean signal
     * distance to the measurement, among the points sharing at least one MAC with it.
     *
     * @param pack the measurement
     * @param set the reference points to search in
     * @return the closest point, or null if no point shares a MAC with the measurement
     */
    ReferencePoint findPoint(final MeasurementPack pack, final ReferencePointSet set) {
        if (set != indexed) {
            rebuild(set);
        }
        final Set<ReferencePoint> candidates = new HashSet<ReferencePoint>();
        for (final long mac : pack.MAC) {
            final List<ReferencePoint> points = pointsByMac.get(mac);
            if (points != null) {
                candidates.addAll(points);
            }
        }
        ReferencePoint closest = null;
        double closestDistance = Double.POSITIVE_INFINITY;
        for (final ReferencePoint point : candidates) {
            final double distance = signalDistance(pack, point);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = point;
            }
        }
        return closest;
    }

    private static double signalDistance(final MeasurementPack pack, final ReferencePoint point) {
        final Map<Long, Float> measured = new HashMap<Long, Float>();
        for (int i = 0; i < pack.MAC.length; i++) {
            measured.put(pack.MAC[i], pack.RSSI[i]);
        }
        double sum = 0.0;
        for (int i = 0; i < point.MAC.length; i++) {
            final Float level = measured.remove(point.MAC[i]);
            final float diff = (level == null ? MISSING_LEVEL : level) - point.RSSI[i];
            sum += diff * diff;
        }
        for (final Float level : measured.values()) {
            final float diff = level - MISSING_LEVEL;
            sum += diff * diff;
        }
        return Math.sqrt(sum);
    }
}
