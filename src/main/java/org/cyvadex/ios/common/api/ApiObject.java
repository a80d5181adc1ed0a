package org.cyvadex.ios.common.api;

/**
 * Marker interface of the objects handed out through the public API.
 */
public interface ApiObject {
}
