package org.cyvadex.ios.nav.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.cyvadex.ios.common.ProbabilityAccumulator;
import org.cyvadex.ios.nav.ClassificationScore;
import org.cyvadex.ios.nav.data.WLANData;
import org.cyvadex.ios.nav.motion.classification.ActivityClass;
import org.cyvadex.ios.nav.motion.classification.feature.TransportType;
import org.cyvadex.ios.nav.motion.classification.feature.WlanFeature;
import org.junit.Test;

public class WlanFeatureTest {

	private static WLANData scan(long... macs) {
		WLANData data = new WLANData();
		data.setMac(macs);
		return data;
	}

	private static WlanFeature feature() {
		WlanFeature feature = new WlanFeature();
		feature.register(TransportType.BUS, "bus 12", new long[] { 1L, 2L });
		feature.register(TransportType.TRAM, "tram 4", new long[] { 3L, 4L });
		feature.register(TransportType.SUBWAY, "U2", new long[] { 5L, 6L, 7L, 8L });
		return feature;
	}

	private static float[] transportScores(ProbabilityAccumulator<ActivityClass> probs) {
		List<ClassificationScore> access = probs.getGroups().get(1);
		return new float[] { access.get(0).getValue(), access.get(1).getValue(), access.get(2).getValue() };
	}

	@Test
	public void classifiesScansIntoTheTransportSeen() {
		WlanFeature feature = feature();

		assertTrue(feature.classify(Arrays.asList(scan(1L, 3L, 99L), scan(2L, 5L))));

		ProbabilityAccumulator<ActivityClass> probs = feature.getAccumulator();
		assertEquals(ActivityClass.DRIVING_BUS, probs.getDominant());
		assertEquals(ActivityClass.DRIVING_BUS, probs.getGroups().get(1).get(0).getClassification());
		assertEquals("[1.0, 0.5, 0.25]", Arrays.toString(transportScores(probs)));
	}

	@Test
	public void countsAnAccessPointSeenInSeveralScansOnce() {
		WlanFeature feature = feature();

		feature.classify(Arrays.asList(scan(3L), scan(3L), scan(1L, 5L, 6L, 7L)));

		assertEquals(ActivityClass.DRIVING_SUBWAY, feature.getAccumulator().getDominant());
		assertEquals("[0.5, 0.5, 0.75]", Arrays.toString(transportScores(feature.getAccumulator())));
	}
}
