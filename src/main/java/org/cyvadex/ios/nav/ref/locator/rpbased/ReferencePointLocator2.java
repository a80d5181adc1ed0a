package org.cyvadex.ios.nav.ref.locator.rpbased;

import java.util.List;

import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.ref.ReferencePoint;
import org.cyvadex.ios.nav.ref.ReferencePointSet;

/**
 * Finds the reference points in the proximity of a position estimate.
 */
public interface ReferencePointLocator2 {

	/**
	 * @return the loaded reference points
	 */
	ReferencePointSet getDataset();

	/**
	 * Loads the reference points to search in.
	 * 
	 * @param referencePointSet the reference points
	 * @return whether the points were loaded
	 */
	boolean loadDataset(ReferencePointSet referencePointSet);

	/**
	 * @param p the position estimate
	 * @param pointsInProximity the points the estimate was computed from
	 * @return the points around the point nearest to the estimate, or null
	 */
	List<ReferencePoint> locate(Position3D p, ReferencePoint[] pointsInProximity);

	/**
	 * @param p the position estimate
	 * @param input the points the estimate was computed from
	 * @param stage how far around the nearest point to search, in steps of the search range
	 * @return the points around the point nearest to the estimate, or null
	 */
	List<ReferencePoint> locateLimited(Position3D p, ReferencePoint[] input, int stage);
}
