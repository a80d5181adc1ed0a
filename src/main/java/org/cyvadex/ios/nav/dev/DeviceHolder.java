/*
 * Declares an empty class with no fields, methods or declared constructor.
 */
package org.cyvadex.ios.nav.dev;

public class DeviceHolder {
}
