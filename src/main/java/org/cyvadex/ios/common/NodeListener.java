/*
 * NodeListener declares no members; it only extends Marker.
 */
package org.cyvadex.ios.common;

public interface NodeListener extends Marker {
}
