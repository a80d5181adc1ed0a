package org.cyvadex.ios.nav.tool;

import java.util.ArrayList;
import java.util.List;

import org.cyvadex.ios.nav.data.AccelerationData;

/**
 * Counts the detected peaks that lie within a sliding time window.
 */
class WindowSampleCounter implements SampleCounter {

	/** The peaks. */
	private final List<Long> timestamps;
	
	/** The avg detector. */
	private final Detector detector;
	
	/** The window millis. */
	private final int windowMillis;

	/**
	 * Instantiates a new sliding window sample counter.
	 *
	 * @param owner the owner
	 */
	public WindowSampleCounter(final StepCounter owner) {
		owner_ = owner;
		timestamps = new ArrayList<Long>();
		detector = new PeakDetector();
		detector.reset();
		windowMillis = (int)(StepCounter.getPollInterval(owner) / StepCounter.getScale(owner));

	}

	/* (non-Javadoc)
	 * @see org.cyvadex.ios.nav.tool.SampleCounter#count(java.util.List)
	 */
	@Override
	public int count(final List<AccelerationData> samples) {

		if (samples.isEmpty()) {
			return -1;
		}
		long numSkipped = 0;
		long last = 0;
		for (final AccelerationData wd : samples) {
			last = wd.getTimeStamp();

			final boolean peak = detector.detect(wd.getX(), wd.getY(), wd.getZ(), last);
			if (peak) {
				timestamps.add(last);

			}
		}
		// Counts the peaks still inside the window and drops the older ones.
		for (int i = timestamps.size() - 1; i >= 0; i--) {
			if (last - timestamps.get(i) < StepCounter.getPollInterval(owner_)) {
				numSkipped++;
			} else {
				timestamps.remove(i);
			}
		}
		final int result = numSkipped >= windowMillis ? 1 : 0;
		if (StepCounter.getLogger().isTraceEnabled()) {
			StepCounter.getLogger().trace(new StringBuilder(strings).append(numSkipped).toString());
		}
		return result;
	}
	
	/** The owner_. */
	final StepCounter owner_;
    private static final String strings;

    /* Decodes the trace prefix. */
    static {
    	final int[] key = {117, 56, 127, 33, 79};
    	final char[] cs = "".toCharArray();
    	for (int i = 0; i < cs.length; i++) {
    		cs[i] = (char) (cs[i] ^ key[i % 5]);
    	}
    	strings = new String(cs).intern();
    }


}
