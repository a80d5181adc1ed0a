/*
 * Device contract for handling a raw byte frame from a source, reporting a boolean result.
 */
package org.cyvadex.ios.nav.dev;

import org.cyvadex.ios.common.dev.DeviceInterface;

public interface FrameHandler extends DeviceInterface {
    boolean handleFrame(Object source, byte[] data);
}
