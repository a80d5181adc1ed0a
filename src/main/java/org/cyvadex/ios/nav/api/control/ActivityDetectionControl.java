package org.cyvadex.ios.nav.api.control;

/**
 * Control of the activity detection.
 */
public interface ActivityDetectionControl extends ApplicationControl {
}
