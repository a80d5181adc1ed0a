/*
 * Position consumer that reweights particles against reference points. A ReferenceSet event is
 * stored as the active source. Each later TimeStamp event matches every particle to its nearest
 * reference point, adds that point's weight, then normalizes and resamples the set. This repeats
 * until the source reports itself expired, at which point it is dropped. The matching interval
 * comes from a configuration key and is kept current by RefreshIntervalListener.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.ConfigListener;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.ref.locator.rpbased.Candidate;

public class ReferenceLocator4  implements PositionConsumer {
	private static final String[] strings;
	static
	{
		String[] a = new String[3];
		int b = -1;
		while (true) {
			char[] c = "".toCharArray();
			for (int d = 0, e = c.length; e > d; d++) {
				char f = c[d];
				switch (d % 5) {
				case 0:
					c[d] = (char) (f ^ 0x3b);
					break;
				case 1:
					c[d] = (char) (f ^ 0x70);
					break;
				case 2:
					c[d] = (char) (f ^ 0x6f);
					break;
				case 3:
					c[d] = (char) (f ^ 0x28);
					break;
				default:
					c[d] = (char) (f ^ 0x10);
					break;
				}
			}
			String g = new String(c).intern();
			b++;
			switch (b) {
			case 0:
				a[0] = g;
				continue;
			case 1:
				a[1] = g;
				continue;
			case 2:
				a[2] = g;
			}
			break;
		}
		strings = a;
	}

	protected static final Logger log = Logger.getLogger(ReferenceLocator4.class);
	
	/**
	 * Default used until the configuration reports another value; it is passed to RpPointSet when
	 * the reference points are built.
	 */
	private int intervalMs = 300;
	private ReferenceSet activeSource;
	
	public ReferenceLocator4()
	{
		ConfigListener c = new RefreshIntervalListener(this);
		// Registers the current default under the config key, together with the listener that
		// writes later changes back into intervalMs.
		Configuration2.addValue(strings[0], Integer.toString(intervalMs), c);			
 	}
	
	private void matchPositions(ParticleSet<? extends Position3D> set, Candidate[] candidates, long ts)
	{
		// With nothing to reweight, the early return also skips normalize and resample.
		if(set.isEmpty())
			return;
		
		RpPointSet rpSet = new RpPointSet(candidates, intervalMs);
		
		// With no reference points, the weights are left as they are rather than normalized.
		if(rpSet.isEmpty())
			return;
		
		SampleIterator<? extends Position3D> samples = set.iterator();
		
		while(samples.hasNext()) {
			Position3D p = samples.next();
			SampleIterator samples1 = rpSet.iterator();
			Position3D argRef = null;
			float tempWeight = 0;
			// Example: references at distances 2.0, 0.5 and 1.0 leave nearest at 0.5, so the
			// weight of that reference is the one added.
			float nearest = Float.POSITIVE_INFINITY;
			while(samples1.hasNext()) {
				Position3D ref = (Position3D) samples1.next();
				float tempDist = (float) ref.distance(p);
				// practically the same point: no closer reference can be found
				if(tempDist < 1E-3f)
				{
					tempWeight = samples1.getWeight();
					argRef = ref;
					break;
				}
				if(tempDist < nearest)
				{
					nearest = tempDist;
					tempWeight = samples1.getWeight();
					argRef = ref;
				}
			}
			if(argRef != null)
				samples.addWeight(tempWeight);
		}
		set.normalize();
		set.resample();
	}
	
	
  static void setIntervalMs(ReferenceLocator4 r, int intervalMs) {
	  r.intervalMs = intervalMs;
  }

	@Override
	  public final void onEvent(ParticleSet<? extends Position3D> particles, LocatorEvent event) {

		if(event instanceof TimeStamp) {
			TimeStamp ts = (TimeStamp) event;
			if(activeSource == null)
				return;
			if(activeSource.isExpired())
			{
				log.info(new StringBuilder(strings[1]).append(event.toString()).toString());
				activeSource = null;
				return;
			}
			else {
				matchPositions(particles, activeSource.getPoints(), ts.getElapsed());
				log.info(new StringBuilder(strings[2]).append(event.toString()).toString());
	      // Unless BaseLocator2.jumpFlag is set, a TimeStamp event ends here; when it is set,
	      // control reaches the ReferenceSet check below.
	      if (!BaseLocator2.jumpFlag)
	        return;
			}
		}
		// Handle reference source events
		if(event instanceof ReferenceSet) {
			activeSource = (ReferenceSet) event;
		}
	}
}
