package org.cyvadex.ios.nav.model;

import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.model.location.Site;

/**
 * Base of the components that load a site; once started, the loaded site is read with
 * {@link #getSite()}.
 */
public abstract class GeometryException extends LifecycleComponent {
	/**
	 * @return the loaded site
	 */
	public abstract Site getSite();
}
