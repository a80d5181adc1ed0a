package org.cyvadex.ios.common.api;

/**
 * An API object kept in the object cache next to the internal object it stands for.
 */
public interface ApiEntry extends ApiObject {
}
