package org.cyvadex.ios.common;

import org.cyvadex.ios.common.startup.Lifecycle;

/**
 * A service whose parts can be started and stopped; a lifecycle component,
 * so that the registry finds it by its service interface.
 */
public interface Configurable extends Lifecycle {
}
