/*
 * Smooths a stream of float readings with a recursive weighted average. Once per configured
 * interval, it adds the current smoothed value to a running total that is written back to
 * Configuration2. The constructor reads the coefficient, interval and starting total from
 * configuration, then registers IntervalListener and SmoothingRateListener, which later rewrite
 * the coefficient, divisor and interval through the static accessors. filter is the per-reading
 * entry point, and accumulate is reached only from it.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.CommonConstants;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.KeyType;

/**
 * A noise filter that periodically accumulates its filtered value into the configuration.
 */
public class SmoothedReading {
    private static final String[] strings;
    private static final Logger LOG;
    /**
     * This is the last smoothed output. It starts at 0, so the first filter call returns
     * unfiltered / divisor.
     */
    private float value;
	private float coefficient;
	/**
	 * The constructor and SmoothingRateListener keep this equal to coefficient + 1, which makes
	 * the update in filter a weighted mean of the old value and the new reading.
	 */
	private float divisor;
    /**
     * This is the wall-clock time of the last accumulation; filter resets it when an interval has
     * elapsed.
     */
    private long lastUpdateMillis;
    private long intervalMillis;
    private float accumulated;

    static {
        // XOR-encoded configuration keys, defaults and log messages
        String[] tmp = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        for (int i = 0; i < tmp.length; i++) {
            char[] chars = tmp[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 51;
                    break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            tmp[i] = new String(chars).intern();
        }
        strings = tmp;
        LOG = Logger.getLogger(SmoothedReading.class);
    }

	public SmoothedReading() {
        coefficient = Float.parseFloat(strings[4]);
        // The divisor is derived from the coefficient just parsed, so a coefficient of 3 gives a
        // divisor of 4.
        divisor = coefficient + 1;
        lastUpdateMillis = System.currentTimeMillis();
        // The interval is the product of two parsed values, as in IntervalListener; for example,
        // 60 times 1000 gives 60000 ms.
        intervalMillis = Long.parseLong(strings[6])
                * Long.parseLong(Configuration2.findValue(strings[10], strings[3]));
		String filterCoefficients = Configuration2.getValue(strings[11], "");
		// Boolean.valueOf is true only for the text "true", ignoring case. In that case the value
		// stored under strings[1], the same key accumulate writes, replaces the starting total,
		// unless tracing is enabled.
		if (Boolean.valueOf(Configuration2.getValue(strings[5], CommonConstants.BASE_TAG))) {
            String stored = Configuration2.getValue(strings[1], filterCoefficients, KeyType.SECOND);
            if (!LocationEstimator.traceEnabled)
				filterCoefficients = stored;
		}
        // If the chosen text does not parse, accumulated stays at 0 and only a warning is logged.
        try {
            accumulated = Float.parseFloat(filterCoefficients);
        } catch (NumberFormatException e) {
            LOG.warn(strings[8]);
        }
        // The listeners are registered after every field is set, so a callback that fires from
        // here sees a fully built reading.
        Configuration2.addValue(strings[7], strings[6], new IntervalListener(this));
        Configuration2.addValue(strings[9], strings[4], new SmoothingRateListener(this));
	}

    static long getInterval(SmoothedReading reading) {
        return reading.intervalMillis;
    }

    static Logger getLogger() {
        return LOG;
    }

    static void setCoefficient(SmoothedReading reading, float coefficient) {
        reading.coefficient = coefficient;
    }

    static void setInterval(SmoothedReading reading, long interval) {
        reading.intervalMillis = interval;
    }

    static float getCoefficient(SmoothedReading reading) {
        return reading.coefficient;
    }
	
	private void accumulate(float reading) {
		// A reading with magnitude above 13 is ignored with an info log, so a single outlier
		// cannot move the stored total. A reading of exactly 13 is still added.
		if (Math.abs(reading) > 13) {
			LOG.info(strings[2]);
			return;
		}
        if (LOG.isTraceEnabled())
			LOG.trace(strings[0]);
		// The total is written back after every accepted reading. The constructor reads this key
		// on a later start when the flag setting is true.
		accumulated += reading;
		Configuration2.addValue(strings[1], Float
                .toString(accumulated));
	}

    static void setDivisor(SmoothedReading reading, float divisor) {
        reading.divisor = divisor;
    }
	
	/**
	 * Returns filtered value.
	 */
	public final float filter(float unfiltered) {
		// For example, with coefficient 3, divisor 4, a previous value of 2 and an input of 6, the
		// result is (3*2+6)/4 = 3. A coefficient of 0 passes the input straight through.
		value = (coefficient * value + unfiltered) / divisor;
        long diff = System.currentTimeMillis() - lastUpdateMillis;
        // The comparison is strict, so an interval of 0 still needs the clock to move by at least
        // 1 ms. The timestamp is reset before accumulate runs.
        if (diff > intervalMillis) {
            lastUpdateMillis = System.currentTimeMillis();
            accumulate(value);
            if (!LocationEstimator.traceEnabled)
                return value;
        }
        if (LOG.isTraceEnabled()) {
            LOG.trace(new StringBuilder(strings[14])
                    .append(diff).append(strings[13]).append(intervalMillis).toString());
            LOG.trace(new StringBuilder(strings[12])
                    .append(value).toString());
        }
        return value;
	}
}
