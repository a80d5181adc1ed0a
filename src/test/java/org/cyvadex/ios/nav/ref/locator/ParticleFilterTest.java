package org.cyvadex.ios.nav.ref.locator;

import static org.cyvadex.ios.nav.ref.locator.BlendLocatorTest.forgetSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.KeyType;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.Position3D;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The particle filter's steps on a point set: the motion model spreads the particles around the
 * heading, the track weighting weighs each particle once per fix.
 */
public class ParticleFilterTest {

	private boolean toggled;
	private boolean jump;

	@Before
	public void keepFlags() {
		// every setting key is the empty string (the string tables stay empty): give the
		// shared setting a number, as the numeric settings read it
		forgetSettings();
		Configuration2.addTypedValue("", "3", KeyType.SIXTH);
		toggled = LifecycleComponent.toggled;
		jump = BaseLocator2.jumpFlag;
	}

	@After
	public void restoreFlags() {
		LifecycleComponent.toggled = toggled;
		BaseLocator2.jumpFlag = jump;
		forgetSettings();
	}

	private static Position3D at(float x, float y) {
		Position3D p = new Position3D(x, y, 0f, Site.getNullSite());
		p.valid = true;
		return p;
	}

	@Test
	public void motionFollowsTheHeadingWithinTheAngleSpread() {
		RpPointSet set = new RpPointSet();
		for (int i = 0; i < 20000; i++)
			set.add(at(0f, 0f), 1f);
		GaussianMotionModel model = new GaussianMotionModel();
		// the angle spread the model's setting defaults to (60), without distance noise
		GaussianMotionModel.setAngleSigma(model, 60f);
		GaussianMotionModel.setDistanceSigma(model, 0f);

		model.estimate(set, 1.0, 0.0, 0L);

		double along = 0, across = 0;
		for (SampleIterator<Position3D> it = set.iterator(); it.hasNext();) {
			Position3D p = it.next();
			along += Math.abs(p.x);
			across += Math.abs(p.y);
		}
		// heading 0 spread by 60 degrees moves more along x than across (about 1.16 : 1);
		// an angle spread far beyond a turn moves as much across as along
		assertTrue(along / across > 1.08);
	}

	@Test(timeout = 10000)
	public void aJumpingWeightingPassEndsAtTheLastParticle() {
		// the locator flag flips as the program flips it: a model built while the lifecycle flag is on
		LifecycleComponent.toggled = true;
		BaseLocator2.jumpFlag = false;
		new GaussianMotionModel();
		assertTrue(BaseLocator2.jumpFlag);
		RpPointSet set = new RpPointSet();
		set.add(at(0f, 0f), 0.5f);
		set.add(at(1f, 0f), 0.5f);
		ParticleLocator locator = new ParticleLocator();

		locator.onEvent(set, new TrackSample(at(0f, 0f), 1f));
		locator.onEvent(set, new TimeStamp());

		assertEquals(2, set.size());
	}
}
