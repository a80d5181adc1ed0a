package org.cyvadex.ios.common;

import org.cyvadex.ios.common.startup.Lifecycle;

/**
 * A service other components find in the registry by its interface.
 */
public interface ServiceInterface extends Lifecycle {
}
