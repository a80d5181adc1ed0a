package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.nav.pos.Position3D;

/**
 * Locator hub preloaded with the standard chain of locators.
 */
public class LocatorChain extends LocatorHub
{

	public LocatorChain( PositionProvider<? extends Position3D> initAveraging)
	{
		super( initAveraging);

		// Register the building blocks of the location network
		register(new SampleCollector());
		register(new SwitchingLocator(new GaussianMotionModel(), new NoisyMotionModel()));
		register(new WeightedPositionFilter());
		register(new ReferenceLocator4());
		register(new ParticleLocator());
		register(new ModeLocator());
		register(new ParticleLocator2());
	}
	
	public LocatorChain()
	{
		this( new AltitudePositionAverager());
	}
}
