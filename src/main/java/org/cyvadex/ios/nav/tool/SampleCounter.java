package org.cyvadex.ios.nav.tool;

import java.util.List;

import org.cyvadex.ios.nav.data.AccelerationData;

/**
 * Counts peaks in acceleration samples.
 */
interface SampleCounter {

	/**
	 * Count the peaks.
	 *
	 * @param data the data
	 * @return the int
	 */
	int count(List<AccelerationData> data);
}
