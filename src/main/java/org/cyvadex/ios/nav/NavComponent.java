package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.startup.ThreadedComponent;

/**
 * Abstract base class for threaded navigation services.
 */
public abstract class NavComponent extends ThreadedComponent implements
	NavService {
	public static int instanceCount = 0;
}
