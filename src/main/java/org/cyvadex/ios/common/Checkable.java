/*
 * Checkable declares no members; it only extends Marker.
 */
package org.cyvadex.ios.common;

public interface Checkable extends Marker {
}
