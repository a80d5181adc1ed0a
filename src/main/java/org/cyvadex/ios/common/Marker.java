/*
 * Declares no members; implementing it only tags a type.
 */
package org.cyvadex.ios.common;

public interface Marker {
	
	}
