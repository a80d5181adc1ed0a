package org.cyvadex.ios.nav.ref.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.KeyType;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.AttributeRegistry;
import org.cyvadex.ios.nav.pos.FilterablePositionSource;
import org.cyvadex.ios.nav.pos.NamedSource;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.ValueStore;
import org.cyvadex.ios.nav.ref.locator.fixposition.FixedPositionNavigator;
import org.cyvadex.ios.nav.ref.locator.fixposition.FixedPositionNavigatorTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Blending of two position sources by the blend locator's bounds, the locator built as the
 * averaging locator's tool selector builds it: its mode gets the averaging locator as solver.
 */
public class BlendLocatorTest {

	/** Context of the locators; the blend under test reads its sources' holders directly. */
	private static final class Context implements LocationContext {
		/** The source found under every (empty) name, none unless a test gives one. */
		FilterablePositionSource source;
		PositionLocatorThread history;
		public Position3D getPosition2() { return null; }
		public FilterablePositionSource findPosition(String id) { return source; }
		public void clearPositions() { }
		public void addPosition(FilterablePositionSource other) { }
		public void addPositionWithModel(FilterablePositionSource other, PositionHolder positions) { }
		public void removePosition(FilterablePositionSource other) { }
		public void save() { }
		public void refresh() { }
		public PositionLocatorThread getHistory() { return history; }
	}

	private BlendLocator blend;
	private NamedSource weightKey;

	private Position3D weighted(float x, float weight) {
		Position3D p = new Position3D(x, 0f, 1f, Site.getNullSite());
		p.valid = true;
		p.extras = new ValueStore(p);
		p.extras.put(weightKey, weight);
		return p;
	}

	private static void setKey(BlendLocator blend, String field, NamedSource key) throws Exception {
		Field f = BlendLocator.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(blend, key);
	}

	/** Forgets every setting and its listeners, so the shared empty key starts unset. */
	public static void forgetSettings() {
		Configuration2.isLoaded();
		Configuration2.clear();
	}

	@Before
	public void buildBlend() throws Exception {
		// every setting key is the empty string (the string tables stay empty): give the
		// shared setting a number, then set the bounds directly
		forgetSettings();
		Configuration2.addTypedValue("", "3", KeyType.SIXTH);
		Context context = new Context();
		blend = new BlendLocator("");
		blend.getMode().setModels(new AveragingLocator(context), context);
		// the weight and the blend vector keys are named by the (empty) string table, so they
		// fall together; give them distinct names as a filled table would
		weightKey = AttributeRegistry.getInstance().getIndexedKey("test.blend.weight");
		setKey(blend, "startKey", weightKey);
		setKey(blend, "blendKey", AttributeRegistry.getInstance().getIndexedKey("test.blend.vector"));
		BlendLocator.setLowerBound(blend, 0.9f);
		BlendLocator.setUpperBound(blend, 0.9f);
		BlendLocator.setInnerLow(blend, 0.3f);
		BlendLocator.setInnerHigh(blend, 0.7f);
		BlendLocator.setInverted(blend, false);
	}

	@After
	public void forgetTestSettings() {
		forgetSettings();
	}

	@Test
	public void weightsBetweenTheBoundsBlendBothSources() {
		BlendLocator.getEndSource(blend).setPosition(weighted(0f, 0.5f));
		BlendLocator.getStartSource(blend).setPosition(weighted(10f, 0.8f));

		Position3D p = blend.updateFromSources();

		// the start source's share is its weight
		assertEquals(8f, p.x, 1e-4f);
		assertEquals(0.5f * 0.2f + 0.8f * 0.8f, (Float) p.extras.get(weightKey), 1e-4f);
	}

	@Test
	public void boundsSelectOneSource() {
		BlendLocator.getEndSource(blend).setPosition(weighted(0f, 0.95f));
		BlendLocator.getStartSource(blend).setPosition(weighted(10f, 0.8f));
		assertEquals(0f, blend.updateFromSources().x, 0f);

		BlendLocator.getEndSource(blend).setPosition(weighted(0f, 0.5f));
		BlendLocator.getStartSource(blend).setPosition(weighted(10f, 0.95f));
		assertEquals(10f, blend.updateFromSources().x, 0f);

		// both below the inner bounds: the end source's position
		BlendLocator.getEndSource(blend).setPosition(weighted(0f, 0.2f));
		BlendLocator.getStartSource(blend).setPosition(weighted(10f, 0.5f));
		assertEquals(0f, blend.updateFromSources().x, 0f);
	}

	@Test
	public void singleOrWeightlessSourceIsUsedAlone() {
		BlendLocator.getStartSource(blend).setPosition(weighted(10f, 0.5f));
		assertEquals(10f, blend.updateFromSources().x, 0f);

		// an end position without weight is not valid, the start source is used
		BlendLocator.getEndSource(blend).setPosition(weighted(0f, 0f));
		Position3D p = blend.updateFromSources();
		assertEquals(10f, p.x, 0f);
		assertTrue(p.valid);
	}

	@Test
	public void onlyInvalidSamplesFuseToAnInvalidPosition() {
		Position3D first = weighted(0f, 0.5f);
		Position3D second = weighted(10f, 0.5f);
		first.valid = false;
		second.valid = false;

		Position3D p = new AveragingLocator(new Context()).fuse(new Position3D[] { first, second }, new float[] { 0.5f, 0.5f });

		assertFalse(p.valid);
		assertFalse(Float.isNaN(p.x));
	}

	@Test
	public void aPositionStoreNotYetStartedIsStarted() {
		FixedPositionNavigatorTest.loadSite();
		Context context = new Context();
		FixedPositionNavigator store = (FixedPositionNavigator) FixedPositionNavigator.forId(8);
		context.source = store;
		try {
			BlendLocator withStore = new BlendLocator("");
			withStore.getMode().setModels(new AveragingLocator(context), context);

			assertTrue(store.isReady());
			assertFalse(BlendLocator.isDegraded(withStore));
		} finally {
			store.halt();
		}
	}

	@Test
	public void locatorsWithoutTheirSourcesStillSetUpAndPoll() {
		// the locators the tool selector can build, each finding no source under its names
		Context context = new Context();
		context.history = new PositionLocatorThread(null, null, null, Site.getNullSite(), null);
		ThreadedTimer[] locators = { new SimpleLocator(), new DualSourceLocator() };
		for (ThreadedTimer locator : locators) {
			locator.setModels(new AveragingLocator(context), context);
			assertTrue(locator.isReady());
		}
		// the navigator unit stops with no locator active
		NavigatorUnit.createForId(1).stop();
	}
}
