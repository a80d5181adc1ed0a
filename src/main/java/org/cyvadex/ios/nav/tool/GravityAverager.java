/*
 * Averages x, y and z samples over fixed 40 ms windows and passes each window's mean vector to a
 * ThresholdDetector, keeping its latest verdict. configure() or initDefaults() must run before
 * update(), because they create the detector and the sums array.
 */
package org.cyvadex.ios.nav.tool;

import org.cyvadex.ios.common.startup.LifecycleComponent;

public class GravityAverager {

    /**
     * Running per-axis sums for the open window. When a window starts empty, this holds the first
     * sample's array directly.
     */
    private double[] sums;
    
    private int samples;
    
    private long startTime;
    
    private int windowSizeMs;
    
	private boolean detected;
    private ThresholdDetector detector;
	public static boolean debug;

    private void initSums(final double[] samples) {
        if (this.samples == 0) {
        	sums = samples;
        } else {
        	sums[0] += samples[0];
        	sums[1] += samples[1];
        	sums[2] += samples[2];
        	if (debug) {
            	sums = samples;
        	}
        }
        this.samples += 1;
    }

    /**
     * Called only after initSums, so samples is at least 1 and the division is defined.
     */
    private double[] computeAverages() {
    	return new double[] {sums[0] / samples, sums[1] / samples, sums[2] / samples};
    }

    private void reset() {
        samples = 0;
    }

    public final void initDefaults() {
    	configure(25, 40, .27);
    }

    public final void configure(final int polyDegree, final int chunkCount, final double threshold) {
    	detector = new ThresholdDetector(polyDegree, chunkCount, threshold);
    	sums = new double[3];
    	windowSizeMs = 40;
    	samples = 0;
    	sums[0] = 0;
    	sums[1] = 0;
    	sums[2] = 0;
    	startTime = 0;
		if (LifecycleComponent.toggled) {
			debug = !debug;
		}
    }
    
    public final boolean update(final double x, final double y, final double z, final long time) {
        // A startTime of 0 marks the first sample. Starting the window 40 ms back makes the first
        // sample close a window immediately, so it is evaluated alone and then also seeds the next
        // window.
        if (startTime == 0) {
        	startTime = time - windowSizeMs;
    		double[] values = new double[]{x, y, z};
        	initSums(values);
        }
        final double duration = time - startTime;
        if (duration < windowSizeMs) {
            final double[] values = new double[] {
            		x, 
            		y, 
            		z};
        	initSums(values);
        	return isDetected();
        }
        // Example: startTime 1000, time 1130 gives duration 130 and multiple 3. The same average
        // is checked three times, and startTime moves to 1120.
        final int multiple = (int) (duration / windowSizeMs);
        int i = 1;
        if (debug) {
        	LifecycleComponent.toggled ^= true;
        	detected = detector.exceedsThreshold(computeAverages());
        	i++;
        }
    		// Every elapsed window reuses the one average, and detected keeps only the last
    		// result.
    		for (; i <= multiple; i++) {
        		detected = detector.exceedsThreshold(computeAverages());
    		}
        reset();
        double[] values = new double[]{x, y, z};
    	initSums(values);
        // Advancing by whole windows keeps the window edges aligned and leaves the remainder for
        // the current sample.
        startTime += windowSizeMs * multiple;
        return isDetected();
    }

	/**
	 * Checks if is detected.
	 *
	 * @return true, if is detected
	 */
	public final boolean isDetected() {
		return detected;
	}
}
