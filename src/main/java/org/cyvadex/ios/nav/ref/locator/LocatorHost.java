/*
 * Contract for a host that is started and stopped, looks up objects by name, gives a position, and
 * registers position consumers and event listeners.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.nav.pos.Position3D;

public interface LocatorHost {

	Object lookup(String sn);

	void start();

	void addListener(LocatorEvent aListener);

	void register(PositionConsumer worker);

	<T extends Position3D> T getPosition();

	void unregister(PositionConsumer aWorker);

	void stop();

}
