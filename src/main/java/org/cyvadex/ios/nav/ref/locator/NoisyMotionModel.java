/*
 * A motion model that moves and turns every particle of a ParticleSet by a noisy step on each fix.
 * The constructor registers four float settings with one shared FloatConfigListener, and that
 * listener writes back through the static setters.
 */
package org.cyvadex.ios.nav.ref.locator;

import java.util.Random;

import org.cyvadex.ios.common.conf.Configuration2;

public class NoisyMotionModel extends AbstractSensorBuffer {
    private static final String[] TEXTS = new String[4];
    private float offset = 1.5f;
    private float ratio = 1.5f;
    private float distanceSigma = 2f;
    private float angleSigma = 10f;

    // decodes the obfuscated configuration keys
    static {
        String[] encoded = { "", "", "", "" };
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int k = i % 5;
                chars[i] = (char) (chars[i] ^ (k == 0 ? 127 : k == 1 ? 64 : k == 2 ? 28 : k == 3 ? 58 : 46));
            }
            TEXTS[n] = new String(chars).intern();
        }
    }

    public NoisyMotionModel() {
        // Each setting is registered with the field's current value as its default, so with no
        // configuration the model runs with 1.5, 1.5, 2 and 10.
        FloatConfigListener listener = new FloatConfigListener(this);
        Configuration2.addValue(TEXTS[2], Float.toString(offset), listener);
        Configuration2.addValue(TEXTS[3], Float.toString(ratio), listener);
        Configuration2.addValue(TEXTS[1], Float.toString(distanceSigma), listener);
        Configuration2.addValue(TEXTS[0], Float.toString(angleSigma), listener);
    }

    static void setAngleSigma(NoisyMotionModel noisyMM, float parseFloat) {
        noisyMM.angleSigma = parseFloat;

    }

    static void setDistanceSigma(NoisyMotionModel noisyMM, float parseFloat) {
        noisyMM.distanceSigma = parseFloat;

    }

    static void setRatio(NoisyMotionModel noisyMM, float parseFloat) {
        noisyMM.ratio = parseFloat;

    }

    static void setOffset(NoisyMotionModel noisyMM, float parseFloat) {
        noisyMM.offset = parseFloat;

    }

    @Override
    public final void onFix(ParticleSet<HeadedPosition> samples, double distance, double heading, double timeStamp) {
        // add some rand and move/turn each point

        if (samples.isEmpty()) {
            // An empty set is left untouched.
            return;
        }

        SampleIterator<HeadedPosition> it = samples.iterator();
        // All noise comes from the set's own Random rather than a new generator.
        Random r = samples.getRandom();

        // With the defaults, k = 1 / (1.5 + 1.5) ≈ 0.333. If ratio + offset is 0, float division
        // makes k Infinity.
        float k = 1 / (ratio + offset);

        while (it.hasNext()) {
            HeadedPosition y = it.next();

            // Distance noise has standard deviation distanceSigma, and heading noise angleSigma in
            // degrees, before the heading is converted to radians.
            double dX = distance + r.nextGaussian() * distanceSigma;
            double dW = Math.toRadians((heading + r.nextGaussian() * angleSigma));

            // k * ratio is 0.5 with the defaults, so a 45° dW (tan 1) gives dW1 = atan(0.5) ≈
            // 26.57°.
            double dW1 = Math.atan(k * ratio * Math.tan(dW));

            double headingRadians1 = y.getHeading();

            // The step scales dX by timeStamp / 1000; for example, dX 2 and timeStamp 500 give dS1
            // = 1.
            double dS1 = dX * timeStamp / 1000;

            // Each particle moves along its old heading plus dW1, using the heading in radians.
            y.x = (float) (y.x + dS1 * Math.cos(headingRadians1 + dW1));
            y.y = (float) (y.y + dS1 * Math.sin(headingRadians1 + dW1));

            // Continuing the example, the heading grows by 1 · cos(26.57°) · 1 · 0.333 ≈ 0.298
            // rad.
            headingRadians1 = headingRadians1 + Math.tan(dW) * Math.cos(dW1) * dS1 * k;
            y.setHeading((float) headingRadians1);
        }
        // release is called once, after every particle has been moved.
        samples.release();
    }

}
