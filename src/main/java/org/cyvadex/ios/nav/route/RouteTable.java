/*
 * Routing table implementation that holds two Route lists, a primary one and a secondary one, both
 * created empty and never replaced.
 */
package org.cyvadex.ios.nav.route;

import java.util.ArrayList;
import java.util.List;

import org.cyvadex.ios.common.startup.LifecycleComponent;

public class RouteTable implements RoutingTable {

	private final List<Route> routes; 
	
	private final List<Route> secondaryRoutes;
	
	public RouteTable() {
		int instanceCount = RoutingPoint.instanceCount;
		
		this.routes = new ArrayList<>();
		
		this.secondaryRoutes = new ArrayList<>();
		int i = instanceCount;
		
		if (LifecycleComponent.toggled) {
			i += 1;
			RoutingPoint.instanceCount = i;
		}
	}
}
