/*
 * Marks a navigation device that also handles frames, adding no members.
 */
package org.cyvadex.ios.nav.dev.serial;

import org.cyvadex.ios.nav.dev.FrameHandler;
import org.cyvadex.ios.nav.dev.NavDevice;

public interface SerialDevice extends NavDevice, FrameHandler {
}
