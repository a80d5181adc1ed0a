/*
 * Receives a Notification2 through dispatch; handling is left to implementers.
 */
package org.cyvadex.ios.common;

public interface Listener2 {
    void dispatch(Notification2 notification);
}
