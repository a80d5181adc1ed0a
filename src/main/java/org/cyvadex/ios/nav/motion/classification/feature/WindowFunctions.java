package org.cyvadex.ios.nav.motion.classification.feature;

import java.util.HashMap;
import java.util.Map;

/**
 * This class provides the means of calculating window functions.
 */
public final class WindowFunctions {

    /**
     * Built once in the static initializer below and placed at the front of every cache key.
     */
    private static final String keyPrefix;

    static {
        // the prefix is stored XOR-encoded with a repeating five value key
        final char[] chars = "HP7OlbM {".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Each character is XORed with one of five key values, chosen by its position modulo
            // five, so the sixth character reuses the first value.
            final int keyIndex = i % 5;
            chars[i] = (char) (chars[i] ^ (keyIndex == 0 ? 14 : keyIndex == 1 ? 57 : keyIndex == 2 ? 69 : keyIndex == 3 ? 9 : 5));
        }
        keyPrefix = new String(chars).intern();
    }

    /**
     * Holds the very arrays that cachedWindow returns. A caller that writes into a returned array
     * changes what later calls with the same arguments receive.
     */
    private static final Map<String, double[]> cache = new HashMap<String, double[]>();

    /**
     * Returns sin(2·bandwidth·π·freq)/(π·freq). At freq 0 it returns the limit 2·bandwidth instead
     * of dividing by zero, so bandwidth 0.1 gives 0.2 at the centre tap.
     */
    private static double sinc(final double freq, final double bandwidth) {
        final double doubled = bandwidth * 2.0;
        return (freq == 0) ? doubled : Math.sin(doubled * Math.PI * freq) / (freq * Math.PI);
    }

    /**
     * Unknown types give 1, a rectangular window. Types 1 to 4 divide by tapCount - 1, so they
     * need a tapCount of at least 2.
     */
    private static double windowValue(final int type, final int tapIndex,
            final int tapCount) {
        switch (type) {
        case 1:
            // Hann is 0 at both ends and 1 at the middle: tapCount 5, tapIndex 2 gives (1 - cos
            // π)/2 = 1.
            return (1.0 - Math.cos(2.0 * Math.PI * tapIndex / (tapCount - 1.0))) / 2.0;
        case 2:
            // Hamming ends at 0.54 - 0.46 = 0.08 rather than at 0.
            return 0.54 - 0.46 * Math.cos(2.0 * Math.PI * tapIndex / (tapCount - 1.0));
        case 3:
            // n is the distance from the middle in units of 0.4 of the half-width, so the ends sit
            // at n = ±2.5 and get exp(-3.125) ≈ 0.044.
            final double n = (tapIndex - (tapCount - 1.0) / 2.0) / (0.4 * (tapCount - 1.0) / 2.0);
            return Math.exp(-1.0 / 2.0 * n * n);
        case 4:
            final double m = Math.PI * 2.0 * tapIndex / (tapCount - 1.0);
            // Blackman ends at 0.42 - 0.5 + 0.08 = 0.
            return 0.42 - 0.5 * Math.cos(m) + 0.08 * Math.cos(2.0 * m);
        default:
            return 1;
        }
    }

    /**
     * A null args gives the prefix followed by "_{}", and {1.0, 2.0} gives the prefix followed by
     * "_{1.0_2.0_}".
     */
    private static String cacheKey(final double[] args) {
        final StringBuilder s = new StringBuilder();
        s.append(keyPrefix);
        s.append("_{");
        if (args != null) {
            for (int i = 0, n = args.length; i < n; ++i) {
                s.append(args[i]);
                s.append("_");
            }
        }
        s.append("}");
        return s.toString();
    }

    /**
     * Returns an array to be used as a bandpass filter kernel, windowed by the
     * sum of an alternating and sinc window.
     * @param lowerSinc specifies the sinc filter frequency
     * @param higherSinc specifies the alternating filter frequency
     * @param alternateFreq specifies the sampling frequency
     * @param windowType specifies the type of window to apply (1 Hann,
     *            2 Hamming, 3 Gaussian, 4 Blackman, otherwise rectangular)
     * @param tapCount the number of elements to return in the array
     * @return the array specified
     */
    public static double[] sumWindow(
            final double lowerSinc,
            final double higherSinc,
            final double alternateFreq,
            final int windowType,
            final int tapCount) {
        final double[] s = sincWindow(lowerSinc, alternateFreq, windowType, tapCount);
        final double[] w = alternatingWindow(higherSinc, alternateFreq, windowType, tapCount);
        for (int i = 0; i < tapCount; ++i) {
            s[i] += w[i];
        }
        return s;
    }

    /**
     * Returns an array to be used as a bandpass filter kernel, windowed by the sinc window created.
     * @param freq1 specifies the filter frequency
     * @param alternateFreq specifies the sampling frequency
     * @param windowType specifies the type of window to apply (1 Hann,
     *            2 Hamming, 3 Gaussian, 4 Blackman, otherwise rectangular)
     * @param tapCount the number of elements to return in the array
     * @return the array specified
     */
    public static double[] sincWindow(
            final double freq1,
            final double alternateFreq,
            final int windowType,
            final int tapCount) {
        final double[]也 = windowTaps(windowType, tapCount);
        for (int i = 0; i < tapCount; ++i) {
            // The centre index is tapCount >> 1, so tapCount 5 gives sinc arguments -2..2 and
            // tapCount 4 gives -2..1. The bandwidth is freq1 as a fraction of alternateFreq.
            也[i] *= sinc(i - (tapCount >> 1), freq1/alternateFreq);
        }
        return 也;
    }

    /**
     * Returns an array of values representing the window specified.
     * @param windowType specifies the type of window to apply (1 Hann,
     *            2 Hamming, 3 Gaussian, 4 Blackman, otherwise rectangular)
     * @param tapCount the length of the array to return.
     * @return the array specified
     */
    public static double[] windowTaps(final int windowType, final int tapCount) {
        double[] 也 = new double[tapCount];
        for (int i = 0; i < tapCount; ++i) {
            也[i] = windowValue(windowType, i, tapCount);
        }
        return 也;
    }

    /**
     * Returns the kernel of {@link #sumWindow} with every tap negated except
     * the centre tap, which is subtracted from one.
     * @param freq specifies the sinc filter frequency
     * @param mu specifies the alternating filter frequency
     * @param alternateFreq specifies the sampling frequency
     * @param windowType specifies the type of window to apply (1 Hann,
     *            2 Hamming, 3 Gaussian, 4 Blackman, otherwise rectangular)
     * @param tapCount the number of elements to return in the array
     * @return the array specified
     */
    public static double[] alternatingWindow(
            final double freq, final double mu,
            final double alternateFreq,
            final int windowType,
            final int tapCount) {
        final double[] 也 = sumWindow(freq, mu, alternateFreq, windowType, tapCount);
        for (int i = 0; i < tapCount; ++i) {
            if (i != tapCount >> 1)
            {
                也[i] = -也[i];
                continue;
            }
            也[i] = 1 - 也[i];
        }
        return 也;
    }

    /**
     * Returns the kernel of {@link #sincWindow} with every tap negated except
     * the centre tap, which is subtracted from one.
     * @param freq specifies the filter frequency
     * @param alternateFreq specifies the sampling frequency
     * @param windowType specifies the type of window to apply (1 Hann,
     *            2 Hamming, 3 Gaussian, 4 Blackman, otherwise rectangular)
     * @param tapCount the number of elements to return in the array
     * @return the array specified
     */
    public static double[] alternatingWindow(
            final double freq,
            final double alternateFreq,
            final int windowType,
            final int tapCount) {
        final double[] 也 = sincWindow(freq, alternateFreq, windowType, tapCount);
        // Negating every tap and adding 1 at the centre subtracts the sinc kernel from a unit
        // impulse. The centre uses the same tapCount >> 1 as sincWindow, so the impulse lines up
        // with the sinc peak.
        for (int i = 0; i < tapCount; ++i) {
            if (i != tapCount >> 1)
            {
                也[i] = -也[i];
                continue;
            }
            也[i] = 1 - 也[i];
        }
        return 也;
    }

    /**
     * Returns a window described by the args parameter. If a window with the
     * same specification has been created before, that window is returned and
     * recalculation is avoided.
     * @param args five values: the lower and the higher filter frequency, the
     *            sampling frequency, the window type and the tap count. A lower
     *            frequency of negative infinity gives a sinc window, a higher
     *            frequency of positive infinity an alternating window. An array
     *            longer than five is returned as it is.
     * @return a reference to an array as described by the args parameter, or
     *         null if args describes none.
     */
    public static double[] cachedWindow(final double[] args) {
        // A null args builds a key under which nothing is ever stored, so the result is null.
        final String key = cacheKey(args);
        double[] 也 = cache.get(key);
        if (也 == null && args != null) {
            // Arrays longer than five are returned uncopied and are never cached.
            if (args.length > 5) return args;

            // Lengths one to four fall through and return null.
            if (args.length == 5) {
                // Type and tap count arrive as doubles and are rounded, so 3.6 selects type 4.
                final int type = (int) Math.round(args[3]);
                final int taps = (int) Math.round(args[4]);
                cachedWindow:
                {
                    // This test runs first, so a lower of negative infinity selects the sinc
                    // window even when the higher frequency is positive infinity.
                    if (args[0] == Double.NEGATIVE_INFINITY) {
                        也 = sincWindow(args[1], args[2], type, taps);
                        break cachedWindow;
                    }
                    if (args[1] == Double.POSITIVE_INFINITY) {
                        也 = alternatingWindow(args[0], args[2], type, taps);
                    }
                    else
                        也 = alternatingWindow(args[0], args[1], args[2], type, taps);
                }

                if (也 != null) cache.put(key, 也);
            }
        }
        return 也;
    }

}
