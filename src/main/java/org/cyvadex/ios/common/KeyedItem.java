/*
 * Adds a string key to Lifecycle; what the key means is left to implementers.
 */
package org.cyvadex.ios.common;

import org.cyvadex.ios.common.startup.Lifecycle;

public interface KeyedItem extends Lifecycle {
    String getKey();
}
