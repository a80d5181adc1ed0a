/*
 * Contract for a session that combines lifecycle and several other interfaces, and adds a numeric
 * id and a current model.
 */
package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.startup.Lifecycle;

public interface NavigationSession extends Lifecycle, SessionCapability, SessionExtension, Tag {
	
	/**
	 * @return id
	 */
	public long getId();
	
	/**
	 * @return current model
	 */
	public SiteId getModel();

}
