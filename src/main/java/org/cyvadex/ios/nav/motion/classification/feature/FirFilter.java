/*
 * Runs a direct-form FIR filter: each input is pushed into a history buffer as long as the kernel,
 * and the output is recomputed as the weighted sum of history and coefficients.
 */
package org.cyvadex.ios.nav.motion.classification.feature;

import org.cyvadex.ios.nav.tool.DoubleRingBuffer;
import org.cyvadex.ios.nav.tool.SampleFilter;

public class FirFilter implements SampleFilter {
    private final double[] coefficients;
    private final DoubleRingBuffer history;
    private double output;

    public FirFilter(double[] coef) {
        // The coefficients are copied, so later changes to the caller's array do not alter the
        // filter.
        coefficients = new double[coef.length];
        System.arraycopy(coef, 0, coefficients, 0, coef.length);
        history = new DoubleRingBuffer(coefficients.length);
    }

    public final double getOutput() {
        return output;
    }

    public final void addSample(double input) {
        output = 0;
        history.add(input);
        for (int k = 0; k < history.size(); k++) {
            // Entry k pairs with coefficients[size - 1 - k]; until the buffer fills, only
            // coefficients[0..size-1] contribute, so with 5 coefficients and 2 samples only
            // coefficients[1] and coefficients[0] are used.
            output += coefficients[history.size() - k - 1] * history.get(k);
        }
    }
}
