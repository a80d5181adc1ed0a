package org.cyvadex.ios.common;

public final class ClientConstants {
    public static final String CLIENT_M = FlagConstants.FALSE;
    public static final String CLIENT_H = FlagConstants.TRUE;
    public static final String CLIENT_D = FlagConstants.TRUE;
    public static final String CLIENT_O = FlagConstants.FALSE;
    public static final String CLIENT_Q = FlagConstants.FALSE;
    public static final String CLIENT_E = FlagConstants.FALSE;
    public static final String CLIENT_F = FlagConstants.FALSE;
    public static final String CLIENT_J = FlagConstants.TRUE;
    public static final String CLIENT_B = FlagConstants.TRUE;
    public static final String CLIENT_C = FlagConstants.FALSE;
    public static final String CLIENT_N = FlagConstants.FALSE;
    public static final String CLIENT_A = FlagConstants.FALSE;
    public static final String CLIENT_K = FlagConstants.TRUE;
    public static final String CLIENT_L = FlagConstants.FALSE;
    public static final String CLIENT_P = FlagConstants.FALSE;
    public static final String CLIENT_I = FlagConstants.TRUE;
    public static final String CLIENT_G = FlagConstants.FALSE;
    /**
     * Display defaults: logger name, enabled and level label are TRUE; thread name, date, elapsed
     * seconds, memory and both silence flags are FALSE.
     */
    public static final String DEFAULT_SHOW_THREAD_NAME = FlagConstants.FALSE;
    public static final String DEFAULT_SHOW_LOGGER_NAME = FlagConstants.TRUE;
    public static final String DEFAULT_ENABLED = FlagConstants.TRUE;
    public static final String DEFAULT_SHOW_DATE = FlagConstants.FALSE;
    public static final String DEFAULT_SHOW_ELAPSED_SECONDS = FlagConstants.FALSE;
    public static final String DEFAULT_SHOW_MEMORY = FlagConstants.FALSE;
    public static final String DEFAULT_SHOW_LEVEL_LABEL = FlagConstants.TRUE;
    public static final String DEFAULT_SILENCE_OUT = FlagConstants.FALSE;
    public static final String DEFAULT_SILENCE_ERR = FlagConstants.FALSE;
}
