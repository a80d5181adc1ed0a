package org.cyvadex.ios.nav.motion;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.cyvadex.ios.nav.data.AccelerationData;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.motion.classification.feature.AccelerationThresholdFeature;
import org.cyvadex.ios.nav.tool.RingQueue;
import org.junit.Test;

public class AccelerationThresholdFeatureTest {

	@Test
	public void countsEachQuietSampleOnceTowardTheRequiredRun() {
		AccelerationThresholdFeature feature = new AccelerationThresholdFeature(1.0f, 5);
		RingQueue<AccelerationData> samples = new RingQueue<>(10);
		List<Collection<? extends Data>> features = Collections.singletonList(samples);
		for (int i = 0; i < 3; i++) {
			samples.add(new AccelerationData(0.1f, 0.2f, 0.3f, 0f));
		}
		feature.newDataAvailable(1, new int[] { 3 });

		assertFalse(feature.evaluate(null, features));
		// nothing new: still the same three samples
		assertFalse(feature.evaluate(null, features));

		samples.add(new AccelerationData(0.1f, 0f, 0f, 0f));
		samples.add(new AccelerationData(0f, 0.1f, 0f, 0f));
		feature.newDataAvailable(2, new int[] { 2 });
		assertTrue(feature.evaluate(null, features));
	}
}
