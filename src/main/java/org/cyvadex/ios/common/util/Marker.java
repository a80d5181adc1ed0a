/*
 * An interface with no methods, usable only as a type tag.
 */
package org.cyvadex.ios.common.util;

public interface Marker {}
