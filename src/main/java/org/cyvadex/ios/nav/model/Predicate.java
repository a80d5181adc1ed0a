/*
 * Lifecycle-managed test that tells whether it accepts a given object.
 */
package org.cyvadex.ios.nav.model;

import org.cyvadex.ios.common.startup.Lifecycle;

public interface Predicate extends Lifecycle {	
		
	public boolean accepts(Object obj);
}
