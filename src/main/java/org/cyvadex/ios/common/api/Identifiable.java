package org.cyvadex.ios.common.api;

/**
 * Marker interface of objects with an identity.
 */
public interface Identifiable {
}
