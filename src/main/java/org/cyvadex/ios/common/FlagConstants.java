package org.cyvadex.ios.common;

public final class FlagConstants {
    public static boolean flag;
    public static final String TRUE = String.valueOf(true);
    public static final String FALSE = String.valueOf(false);
    public static final String FLAG_C = FALSE;
    public static final String FLAG_D = TRUE;
    public static final String FLAG_E = FLAG_C;
    public static final String FLAG_F = FLAG_E;
    public static final String FLAG_G = FLAG_F;
    public static final String FLAG_H = FLAG_D;
    public static final String FLAG_I = FLAG_G;
    public static final String FLAG_J = FLAG_I;
    public static final String FLAG_K = FLAG_J;
    public static final String FLAG_L = FLAG_K;
    public static final String FLAG_M = FLAG_L;
    public static final String FLAG_N = FLAG_M;
    public static final String FLAG_O = FLAG_N;
    public static final String FLAG_P = FLAG_O;
    public static final String FLAG_Q = FLAG_P;
    public static final String FLAG_R = FLAG_Q;
    public static final String FLAG_S = FLAG_H;
    public static final String FLAG_T = FLAG_R;
    public static final String FLAG_U = FLAG_T;
    public static final String FLAG_V = FLAG_U;
    public static final String FLAG_W = FLAG_V;
    public static final String DEFAULT_FLAG = FALSE;
    public static final String DEFAULT_TIMESTAMP_FILES = FALSE;
    public static final String SERVICE_DEFAULT = TRUE;
    public static final String COMPONENT_MODE = TRUE;
    public static final String CLEANUP_DEFAULT = FALSE;
}
