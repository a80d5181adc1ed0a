/*
 * Converts linear values to decibels as 20·log10 and back; 10 becomes 20 dB, and 20 dB becomes 10.
 */
package org.cyvadex.ios.nav.dev;

public class DecibelUtil {
    public static float toDecibels(float value) {
        return (float) ((Math.log(value) * 20.0d) / Math.log(10.0d));
    }

    public static float fromDecibels(float value) {
        return (float) Math.pow(10.0d, value / 20.0f);
    }
}
