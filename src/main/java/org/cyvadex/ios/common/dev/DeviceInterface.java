package org.cyvadex.ios.common.dev;

import org.cyvadex.ios.common.Marker3;
import org.cyvadex.ios.common.startup.Lifecycle;

/**
 * Common interface of devices.
 */
public interface DeviceInterface extends Lifecycle {

    public String getName();

    /**
     * Increments the internal reference count for this device.
     */
    public void acquire(long theAlgId);

    /**
     * Checks whether the device supports the given marker.
     */
    public boolean supports(org.cyvadex.ios.common.Marker3 marker);

    /**
     * Returns the priority of this device.
     */
    public int getPriority();

    /**
     * Decrements the internal reference count for this device.
     */
    public void release(long theAlgId);

    /**
     * Checks whether the device can handle the given marker.
     */
    public boolean canHandle(org.cyvadex.ios.common.Marker3 marker);

    /**
     * Returns the protocol selected for this device
     */
    public String getProtocol();

    /**
     * Returns the address selected for this device
     */
    public String getAddress();

    /**
     * Resets the acquire counts.
     */
    public void reset();

    /**
     * Returns the string representation of the current device.
     */
    @Override
    String toString();
}
