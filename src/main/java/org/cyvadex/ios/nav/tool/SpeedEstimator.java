/*
 * Turns a window of PositionVector samples into one speed-like value. It takes each sample's
 * magnitude above a gravity constant, runs it through two chained accumulators, and maps the
 * result through a chord formula built from damping and scaleFactor. The constructor registers
 * gain, damping and scaleFactor defaults with Configuration2, passing a ConfigValueListener that
 * writes changes back through the static setters. evaluate stores its result in lastValue, which
 * getValue returns; reset clears it.
 */
package org.cyvadex.ios.nav.tool;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.ref.locator.PositionVector;

public class SpeedEstimator implements Estimator {

    public static int mode;
    
    private double accumulated;
    private double lastValue;
    private float gain;
    private float damping;
    private float scaleFactor;

    /**
     * keys[0] is bound to gain, keys[2] to damping and keys[1] to scaleFactor.
     */
    private static final String[] keys =
            {decode(""), decode(""), decode("")};

    public SpeedEstimator() {
        final int currentMode = mode;
        gain = 10.0f;
        damping = 0.90f;
        scaleFactor = 1.0f;
        ConfigValueListener listener = new ConfigValueListener(this);
        Configuration2.addValue(keys[0], Float.toString(gain), listener);
        Configuration2.addValue(keys[2], Float.toString(damping), listener);
        Configuration2.addValue(keys[1], Float.toString(scaleFactor), listener);
        // Each construction while mode is nonzero flips the shared static
        // LifecycleComponent.toggled.
        if (currentMode != 0) {
            LifecycleComponent.toggled ^= true;
        }
    }

    private static String decode(String blob) {
        final char[] buf = blob.toCharArray();
        for (int idx = 0, len = buf.length; len > idx; ++idx) {
            buf[idx] = (char) ((int) buf[idx] ^
                    ((idx % 5 == 0) ? 84 :
                     ((idx % 5 == 1) ? 44 :
                      ((idx % 5 == 2) ? 5 :
                       ((idx % 5 == 3) ? 28 :
                        27)))));
        }
        return new String(buf).intern();
    }
    
    /**
     * evaluate reads these fields on every call, so a changed value takes effect from the next
     * window.
     */
    static void setGain(SpeedEstimator estimator, float g) {
        estimator.gain = g;
    }
    
    static void setDamping(SpeedEstimator estimator, float d) {
        estimator.damping = d;
    }
    
    static void setScaleFactor(SpeedEstimator estimator, float s) {
        estimator.scaleFactor = s;
    }

    @Override
    public final double getValue() {
        return lastValue;
    }

    @Override
    public final double evaluate(PositionVector[] windowData) {
        final int currentMode = mode;
        // A null window returns the previous result and leaves accumulated unchanged.
        if (windowData == null) {
            return lastValue;
        }
        // integrates the acceleration above standard gravity twice
        final double filterGain = 1.0 / gain;
        int idx = 0;
        double filterOuput = 0.0d;
        double diffVal = 0.0d;
        if (currentMode != 0) {
            diffVal += Math.max(0.0, windowData[idx].magnitude() - 9.806650161743164) * filterGain;
            filterOuput += diffVal * filterGain;
            idx++;
        }
        while (true) {
            double sample;
            if (idx >= windowData.length) {
                // Computes 2·sqrt(d² − (d − x)²) = 2·sqrt(x(2d − x)), which is NaN once x exceeds
                // 2d. With damping 0.9 and x = 0.9, the result is 2·0.9 = 1.8, times scaleFactor 1
                // gives 1.8.
                sample = scaleFactor * 2.0 *
                        Math.sqrt(Math.pow(damping, 2.0) -
                        Math.pow(damping - filterOuput, 2.0));
                lastValue = sample;
                if (currentMode == 0) {
                    // A NaN from the square root is stored as 0, so accumulated never becomes NaN
                    // from this path.
                    if (Double.isNaN(sample)) {
                        lastValue = 0.0d;
                    }
                    accumulated += lastValue;
                    return lastValue;
                }
            } else {
                // Readings below the gravity constant are clamped to zero, so they add nothing.
                sample = Math.max(0.0, windowData[idx].magnitude() - 9.806650161743164);
            }
            // Two samples each 1.0 above gravity, with gain 10, give diffVal 0.1 then 0.2 and
            // filterOuput 0.01 then 0.03. The end step then yields 2·sqrt(0.81 − 0.87²) ≈ 0.461.
            diffVal += sample * filterGain;
            filterOuput += diffVal * filterGain;
            idx++;
        }
    }

    /**
     * Clears only the running results; gain, damping and scaleFactor keep their current settings.
     */
    public final void reset() {
        accumulated = 0.0d;
        lastValue = 0.0d;
    }
}
