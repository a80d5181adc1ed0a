/*
 * Lifecycle-managed source that returns an object each time get is called.
 */
package org.cyvadex.ios.nav.model;

import org.cyvadex.ios.common.startup.Lifecycle;

public interface Supplier extends Lifecycle {	
	public Object get();

}
