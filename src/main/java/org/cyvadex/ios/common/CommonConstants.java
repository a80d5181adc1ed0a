package org.cyvadex.ios.common;

/**
 * Default values of boolean settings shared by the navigation packages.
 */
public final class CommonConstants {
    public static final String KEY = FlagConstants.FALSE;
    public static final String BASE_TAG = FlagConstants.FALSE;
    public static final String DEFAULT_BOOLEAN = FlagConstants.FALSE;
}
