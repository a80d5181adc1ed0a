/*
 * Callback pair that receives a lifecycle on registration and on unregistration.
 */
package org.cyvadex.ios.common;

import org.cyvadex.ios.common.startup.Lifecycle;

public interface RegistryListener {
    void register(Lifecycle lifecycle);

    void unregister(Lifecycle lifecycle);
}
