package org.cyvadex.ios.nav.ref.locator.rpbased;

import static org.cyvadex.ios.nav.ref.locator.BlendLocatorTest.forgetSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.KeyType;
import org.cyvadex.ios.nav.dev.MeasurementPack;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.ref.ReferencePoint;
import org.cyvadex.ios.nav.ref.ReferencePointSet;
import org.cyvadex.ios.nav.startup.LocatorRegistry;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * WLAN fingerprint positioning: the weighted reference point locator with the nearest
 * neighbour candidate selector, as the locator factory pairs them.
 */
public class FingerprintPositioningTest {

	private WeightedRefPointLocator locator;
	private ReferencePoint[] points;

	private static ReferencePoint point(int id, float x, float y, float... rssi) {
		ReferencePoint rp = new ReferencePoint(Site.getNullSite());
		rp.setId(id);
		rp.x = x;
		rp.y = y;
		rp.MAC = new long[] { 0x10L, 0x20L, 0x30L };
		rp.RSSI = rssi;
		rp.PGS = new byte[] { 100, 100, 100 };
		return rp;
	}

	public static MeasurementPack scan(long[] macs, float... rssi) {
		MeasurementPack pack = new MeasurementPack();
		pack.MAC = macs;
		pack.RSSI = rssi;
		return pack;
	}

	@Before
	public void buildLocator() {
		// every setting key is the empty string (the string tables stay empty): give the
		// shared setting a value the numeric settings read, then set each parameter directly
		forgetSettings();
		Configuration2.addTypedValue("", "3", KeyType.SIXTH);
		locator = new WeightedRefPointLocator();
		NearestNeighborLocator selector = new NearestNeighborLocator();
		NearestNeighborLocator.setThreshold(selector, 10f);
		NearestNeighborLocator.setMinMatches(selector, 3);
		NearestNeighborLocator.setMaxResults(selector, 5);
		locator.source = selector;
		// candidates up to three times the best distance are averaged
		locator.weight = 3f;

		points = new ReferencePoint[] {
				point(1, 0f, 0f, -50f, -60f, -70f),
				point(2, 10f, 0f, -53f, -60f, -70f),
				point(3, 0f, 10f, -80f, -40f, -60f),
				point(4, 10f, 10f, -75f, -75f, -45f) };
	}

	@After
	public void forgetTestSettings() {
		forgetSettings();
	}

	@Test
	public void scanGivesNearestAndWeightedPosition() {
		// distances: point 1 -> 1 dB, point 2 -> 2 dB, points 3 and 4 beyond the threshold
		Position3D position = locator.locate(scan(new long[] { 0x10L, 0x20L, 0x30L }, -50f, -60f, -73f), points);

		assertSame(points[0], locator.getCurrent());
		// weights 1/(d - d0 + 1)^2: 1 for point 1, 1/4 for point 2
		assertTrue(position.valid);
		assertEquals(2f, position.x, 1e-4f);
		assertEquals(0f, position.y, 1e-4f);
	}

	@Test
	public void scanSharingTooFewAccessPointsGivesNoPosition() {
		Position3D position = locator.locate(scan(new long[] { 0x10L, 0x40L }, -50f, -60f), points);

		assertNull(position);
		assertNull(locator.getCurrent());
	}

	@Test
	public void aSmallerReferencePointCountKeepsRecording() {
		locator.locate(scan(new long[] { 0x10L, 0x20L, 0x30L }, -50f, -60f, -70f), points);
		locator.locate(scan(new long[] { 0x10L, 0x20L, 0x30L }, -53f, -60f, -70f), points);

		new ReferencePointCountHandler(locator).onChange("", "1");
		locator.locate(scan(new long[] { 0x10L, 0x20L, 0x30L }, -50f, -60f, -70f), points);

		assertSame(points[0], locator.getCurrent());
	}

	@Test
	public void candidatesFollowAWalkInStepsBelowTheThreshold() {
		ReferencePointLocator3 proximity = new ReferencePointLocator3();
		ReferencePointLocator3.setRange(proximity, 15f);
		ReferencePointLocator3.setRangeZ(proximity, 7f);
		List<ReferencePoint> line = new ArrayList<ReferencePoint>();
		for (int i = 0; i <= 100; i++) {
			line.add(point(i + 1, i * 0.4f, 0f));
		}
		ReferencePointSet set = new ReferencePointSet();
		set.setPoints(line);
		proximity.loadDataset(set);

		List<ReferencePoint> candidates = null;
		ReferencePoint[] all = line.toArray(new ReferencePoint[0]);
		for (int i = 0; i <= 60; i++) {
			candidates = proximity.locate(new Position3D(line.get(i)), all);
		}

		// at 24 m the candidates lie around 24 m, not around the start
		assertTrue(candidates.contains(line.get(60)));
		for (ReferencePoint candidate : candidates) {
			assertTrue(candidate.x > 8f);
		}
	}

	@Test
	public void aChangedSourceNameReplacesTheLocatorInTheRegistry() {
		LocatorRegistry registry = new LocatorRegistry();
		assertTrue(registry.isActive());
		try {
			AbstractRpLocator owner = new AbstractRpLocator(null, new ReferencePointLocator3(), null) {
			};
			LocatorConfigBinder binder = new LocatorConfigBinder(owner, true);
			binder.onChange("", "");
			RpPositionSolver first = owner.locator;
			binder.onChange("", "");

			assertFalse(registry.removeLocator(first));
			assertTrue(registry.removeLocator(owner.locator));
		} finally {
			registry.halt();
		}
	}
}
