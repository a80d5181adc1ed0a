/*
 * An Identifiable that can be registered, adding no members of its own.
 */
package org.cyvadex.ios.common;

import org.cyvadex.ios.common.api.Identifiable;

public interface Registrable extends Identifiable {
	}
