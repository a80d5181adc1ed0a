/*
 * Ties a component type to the Lifecycle contract without adding members.
 */
package org.cyvadex.ios.common;

import org.cyvadex.ios.common.startup.Lifecycle;

public interface Component extends Lifecycle {
	}
