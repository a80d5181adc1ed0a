/*
 * Holds one static boolean switch, enabled, which starts false.
 */
package org.cyvadex.ios.nav.model.shape;

public class Config implements Shape3, Shape2 {
    public static boolean enabled = false;
}
