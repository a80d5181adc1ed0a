/*
 * Holds path strings and on/off defaults as static constants, all computed once at class load.
 * Each path joins decoded segments with the platform separator. basePath, libPath, dataPath,
 * configPath and cachePath end in a separator, while stagePath does not. The flag defaults are
 * copied from FlagConstants.ENABLED or DISABLED. tempPath and stageAltPath hold null rather than a
 * path.
 */
package org.cyvadex.ios.nav.tool;

import java.io.File;
import org.cyvadex.ios.common.FlagConstants;

public final class PathConstants {

    public static boolean verbose = false;
    /**
     * Java runs static initialisers in textual order, so this array must stay above the path
     * fields that index it. Index 0 feeds libPath, index 1 feeds dataPath and configPath, and
     * index 2 feeds basePath and stagePath.
     */
    private static final String[] pathParts = {
            decode(toCharArray("")), decode(toCharArray("")), decode(toCharArray(""))};

    /**
     * Of the eleven labels, only 1, 10 and 11 are ENABLED.
     */
    public static final String defaultLabel1 = FlagConstants.ENABLED;
    public static final String defaultLabel2 = FlagConstants.DISABLED;
    public static final String defaultLabel3 = FlagConstants.DISABLED;
    public static final String defaultLabel4 = FlagConstants.DISABLED;
    public static final String defaultLabel5 = FlagConstants.DISABLED;
    public static final String defaultLabel6 = FlagConstants.DISABLED;
    public static final String defaultLabel7 = FlagConstants.DISABLED;
    public static final String defaultLabel8 = FlagConstants.DISABLED;
    public static final String defaultLabel9 = FlagConstants.DISABLED;
    public static final String defaultLabel10 = FlagConstants.ENABLED;
    public static final String defaultLabel11 = FlagConstants.ENABLED;
    /**
     * Formed as pathParts[2], a separator, one further segment and a trailing separator.
     */
    public static final String basePath = new StringBuilder(pathParts[2]).append(File.separator)
            .append(decode(toCharArray(""))).append(File.separator).toString();
    public static final String libPath = new StringBuilder(pathParts[0]).append(File.separator).toString();
    public static final String dataPath = new StringBuilder(pathParts[1]).append(File.separator).toString();
    public static final String tempPath = null;

    public static final String optionY = FlagConstants.DISABLED;
    public static final String optionZ = FlagConstants.DISABLED;
    public static final String optionA = FlagConstants.DISABLED;
    public static final String optionB = FlagConstants.DISABLED;
    public static final String optionC = FlagConstants.DISABLED;
    public static final String optionD = FlagConstants.DISABLED;

    /**
     * Shares basePath's prefix but appends the separator as a char and ends without a trailing
     * separator.
     */
    public static final String stagePath = new StringBuilder(pathParts[2]).append(File.separatorChar)
            .append(decode(toCharArray(""))).toString();
    public static final String stageAltPath = null;
    public static final String configPath = new StringBuilder(pathParts[1]).append(File.separator).toString();
    /**
     * Starts with the separator itself, so the result is rooted at the filesystem root and not at
     * any of the pathParts prefixes.
     */
    public static final String cachePath = new StringBuilder(String.valueOf(File.separator))
            .append(decode(toCharArray(""))).append(File.separator)
            .append(decode(toCharArray(""))).append(File.separator).toString();

    public static final String pathOption1 = FlagConstants.DISABLED;
    public static final String pathOption2 = FlagConstants.DISABLED;
    public static final String pathOption3 = FlagConstants.DISABLED;
    /**
     * pathOption4 is the only ENABLED entry among the five path options.
     */
    public static final String pathOption4 = FlagConstants.ENABLED;
    public static final String pathOption5 = FlagConstants.DISABLED;

    // defaults of the recorder's filter and the collector's collect-all settings
    public static final String defaultFilterEnabled = FlagConstants.DISABLED;
    public static final String defaultCollectAll = FlagConstants.DISABLED;

    /**
     * Rewrites the given array in place with a five-key XOR cycle and returns an interned String
     * built from it. For example, index 6 uses 0x0007 because 6 % 5 = 1.
     */
    private static String decode(char[] cde) {
        for (int idx = 0, len = cde.length; len > idx; ++idx) {
            cde[idx] = (char) ((int) cde[idx] ^
                    ((idx % 5 == 0) ? 0x0057 :
                     ((idx % 5 == 1) ? 0x0007 :
                      ((idx % 5 == 2) ? 0x006d :
                       ((idx % 5 == 3) ? 0x0020 :
                        0x0051)))));
        }
        return new String(cde).intern();
    }

    /**
     * String.toCharArray returns a fresh array, so decode's in-place writes never reach the
     * literal. A one-character input is XORed with 0x51 first, so its net key after decode is 0x57
     * ^ 0x51 = 0x06. Longer inputs pass through unchanged.
     */
    private static char[] toCharArray(String blob) {
        final char[] buf = blob.toCharArray();
        if (buf.length == 1) {
            buf[0] = (char) (((int) buf[0]) ^ 0x51);
        }
        return buf;
    }
}
