package org.cyvadex.ios.nav;

import java.util.ArrayList;
import java.util.List;

import org.cyvadex.ios.common.startup.Lifecycle;
import org.cyvadex.ios.common.startup.ManagedComponentGroup;

/**
 * The core services of the navigation that the later components of the
 * startup look up: the navigation service (message store and time keeping)
 * and the hub of the activity classification.
 */
public class NavCoreComponent extends ManagedComponentGroup {

	public NavCoreComponent() {
		super(coreServices());
	}

	private static List<Lifecycle> coreServices() {
		List<Lifecycle> services = new ArrayList<Lifecycle>();
		services.add(NavigationService3.getInstance());
		services.add(new ActivityHub());
		return services;
	}
}
