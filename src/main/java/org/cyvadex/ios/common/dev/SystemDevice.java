package org.cyvadex.ios.common.dev;

/**
 * Device that gives access to the system's own sensor settings.
 */
public interface SystemDevice extends DeviceInterface {
}
