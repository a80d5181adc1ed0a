package org.cyvadex.ios.common;

/**
 * A receiver of data that devices can be bound to.
 */
public interface Subscriber extends Marker3 {
}
