package org.cyvadex.ios.nav.tool;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Iterator;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.ref.locator.PositionVector;

/**
 * The Class AverageDetector.
 */
public class PeakDetector implements Detector {
	
	/** The avg values. */
	private ArrayDeque<Double> values;
	
	/** The avg times. */
	private ArrayDeque<PositionVector> timestamps;

	/** The capacity. */
	private float capacity;
	
	/** The min ratio. */
	private float minRatio;
	
	/** The max ratio. */
	private float maxRatio;
	
	/** The peak count. */
	private int peakCount;
	
	/** The min peak. */
	private float minPeak;
	
	/** The min avg. */
	private float minMean;

	/** The peaks. */
    private PositionVector[] peaks;
	public static boolean debug;
    
	/**
	 * Instantiates a new average detector.
	 *
	 */
	public PeakDetector() {
		values = new ArrayDeque<Double>();
		timestamps = new ArrayDeque<PositionVector>();
		peaks = new PositionVector[0];
		capacity = 10f;
		minRatio = 0.2f;
		maxRatio = 3f;
		minPeak = 0.3f;
		minMean = 0.2f;
        final FloatSettingHandler h = new FloatSettingHandler(this);
    	Configuration2.addValue(strings[3], Float.toString(capacity), h);
    	Configuration2.addValue(strings[1], Float.toString(maxRatio), h);
    	Configuration2.addValue(strings[0], Float.toString(minRatio), h);
    	Configuration2.addValue(strings[4], Float.toString(minPeak), h);
    	Configuration2.addValue(strings[2], Float.toString(minMean), h);
		if (debug) {
			LifecycleComponent.toggled ^= true;
		}
	}

	/**
	 * Sets the capacity.
	 *
	 * @param detector the detector
	 * @param capacity the capacity
	 */
	static void setCapacity(final PeakDetector detector, final float capacity) {
		detector.capacity = capacity;
	}

	/**
	 * Sets the max ratio.
	 *
	 * @param detector the detector
	 * @param maxRatio the max ratio
	 */
	static void setMaxRatio(final PeakDetector detector, final float maxRatio) {
		detector.maxRatio = maxRatio;
	}

	/**
	 * Sets the min ratio.
	 *
	 * @param detector the detector
	 * @param minRatio the min ratio
	 */
	static void setMinRatio(final PeakDetector detector, final float minRatio) {
		detector.minRatio = minRatio;
	}

	/**
	 * Sets the min peak.
	 *
	 * @param detector the detector
	 * @param minPeak the min peak
	 */
	static void setMinPeak(final PeakDetector detector, final float minPeak) {
		detector.minPeak = minPeak;
	}

	/**
	 * Sets the min avg.
	 *
	 * @param detector the detector
	 * @param minMean the min avg
	 */
	static void setMinMean(final PeakDetector detector, final float minMean) {
		detector.minMean = minMean;
	}

	/* (non-Javadoc)
	 * @see org.cyvadex.ios.nav.tool.Detector#detect(double, double, double, long)
	 */
	@Override
	public final boolean detect(final double x, final double y, final double z, final long time) {
		final PositionVector v = new PositionVector(x, y, z, time);
		final double diff = v.magnitude() - 9.806650161743164;
		boolean found = false;
		if (diff > 0) {
			if (values.size() > capacity * maxRatio / 1.5f) {
				values.remove();
				timestamps.remove();
			}
			values.add(diff);
			timestamps.add(v);
		} else {
			if (values.size() >= capacity * minRatio / 1.5f) {
				double peak = Collections.max(values);
				double avg = 0f;
				for (final Iterator<Double> i = values.iterator(); i.hasNext(); ) {
					avg += i.next();
				}
				avg /= values.size();
				if (peak >= minPeak && avg >= minMean) {
					peakCount++;
					peaks = timestamps.toArray(new PositionVector[timestamps.size()]);
					found = true;
				}
			}
			values.clear();
			timestamps.clear();
		}
		if (LifecycleComponent.toggled) {
			debug = !debug;
		}
		return found;
	}

	@Override
	public final PositionVector[] getPeaks() {
		return peaks;
	}

	@Override
	public final void reset() {
		peakCount = 0;
		values.clear();
		timestamps.clear();
	}
	
    private static final String[] strings;

    /* Decodes the configuration keys. */
    static {
    	final String[] encoded = {"", "", "", "", ""};
    	final int[] key = {114, 45, 28, 86, 73};
    	strings = new String[encoded.length];
    	for (int n = 0; n < encoded.length; n++) {
    		final char[] cs = encoded[n].toCharArray();
    		for (int i = 0; i < cs.length; i++) {
    			cs[i] = (char) (cs[i] ^ key[i % 5]);
    		}
    		strings[n] = new String(cs).intern();
    	}
    }

}
