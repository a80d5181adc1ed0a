package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.nav.pos.Position3D;

/**
 * Consumer of locator events that updates a particle set.
 */
public interface PositionConsumer {

	void onEvent(ParticleSet<? extends Position3D> particleSet, LocatorEvent event);
}
