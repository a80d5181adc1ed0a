package org.cyvadex.ios.nav;

import java.util.ArrayList;
import java.util.List;

import org.cyvadex.ios.common.startup.Lifecycle;
import org.cyvadex.ios.common.startup.ManagedComponentGroup;
import org.cyvadex.ios.nav.tool.PositionRegistry;

/**
 * The navigation data the locators look up when they are created: the
 * registry of the known positions.
 */
public class NavDataComponent extends ManagedComponentGroup {

	public NavDataComponent() {
		super(dataServices());
	}

	private static List<Lifecycle> dataServices() {
		List<Lifecycle> services = new ArrayList<Lifecycle>();
		services.add(PositionRegistry.getInstance());
		return services;
	}
}
