/*
 * Solver contract that turns a measurement and candidate reference points into a position. After a
 * solve, getCurrent gives the matched point and getHistory the points it keeps; AbstractRpLocator
 * substitutes the last point when that history is null.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import java.util.List;

import org.cyvadex.ios.nav.dev.MeasurementPack;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.ref.ReferencePoint;
import org.cyvadex.ios.nav.ref.locator.Condition2;

public interface RpPositionSolver extends Condition2 {

	public Position3D locateFromList(MeasurementPack measurement, List<ReferencePoint> rps);
    public Position3D locate(MeasurementPack measurement, ReferencePoint[] rps);

	public void setEnabled(boolean isEnabled);

	public ReferencePoint[] getHistory();

	public ReferencePoint getCurrent();

	public void reset();

	public void dispose();

}
