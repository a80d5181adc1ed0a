/*
 * String flag defaults: DEFAULT_I is FlagConstants.TRUE, and the other nine DEFAULT_ entries are
 * FALSE.
 */
package org.cyvadex.ios.common;

public final class DefaultSettings {
    public static int counter;
    public static final String DEFAULT_A = FlagConstants.FALSE;
    public static final String DEFAULT_B = FlagConstants.FALSE;
    public static final String DEFAULT_C = FlagConstants.FALSE;
    public static final String DEFAULT_D = FlagConstants.FALSE;
    public static final String DEFAULT_E = FlagConstants.FALSE;
    public static final String DEFAULT_F = FlagConstants.FALSE;
    public static final String DEFAULT_G = FlagConstants.FALSE;
    public static final String DEFAULT_H = FlagConstants.FALSE;
    public static final String DEFAULT_I = FlagConstants.TRUE;
    public static final String DEFAULT_J = FlagConstants.FALSE;
}
