/*
 * Abstract base that implements Marker4 and declares no members of its own.
 */
package org.cyvadex.ios.common;

public abstract class AbstractHandler implements Marker4 {
}
