/*
 * Checked exception for device failures; the four constructors pass the message and cause
 * unchanged to Exception, so callers can report plain text or wrap a lower-level error.
 */
package org.cyvadex.ios.common.dev;

/**
 * Base exception for device errors.
 */
public class DeviceException extends Exception {

  // ////////////////////////////
  // STATIC FIELDS
  // ////////////////////////////

  private static final long serialVersionUID = 1L;

  // ////////////////////////////
  // CONSTRUCTORS
  // ////////////////////////////

  public DeviceException() {
    super();
  }

  public DeviceException(String message) {
    super(message);
  }

  public DeviceException(String message, Throwable cause) {
    super(message, cause);
  }

  public DeviceException(Throwable cause) {
    super(cause);
  }

}
