/*
 * Position3D subtype built from a Site. It also carries a public static int that RouteTable and
 * other classes read and update.
 */
package org.cyvadex.ios.nav.route;

import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.Position3D;

public class RoutingPoint extends Position3D {

	private static final long serialVersionUID = 1L;
	
	public static int instanceCount = 0;

	public RoutingPoint(final Site location) {
		super(location);
	}
}
