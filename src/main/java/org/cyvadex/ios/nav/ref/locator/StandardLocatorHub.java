/*
 * Locator hub preloaded with six position consumers; LocatorHub delivers each event to them in the
 * order of the register calls. The no-argument constructor uses a new RpPointSet as its source.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.nav.pos.Position3D;

public class StandardLocatorHub extends LocatorHub {

	  public StandardLocatorHub() {
	    this(new RpPointSet());
	  }

	  public StandardLocatorHub(PositionProvider<? extends Position3D> positionProvider) {
	    super(positionProvider);
	        register(new LocatorSearch());
	        register(new DistanceWeightLocator());
	        register(new ReferenceLocator4());
	        register(new ParticleLocator());
	        register(new WeightedPositionFilter());
	        register(new ModeLocator());
	  }
}
