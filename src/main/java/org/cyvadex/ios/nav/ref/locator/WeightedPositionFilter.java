package org.cyvadex.ios.nav.ref.locator;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.ConfigListener;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.tool.GaussianMath;

/**
 * Weights the particles of a particle set by the Gaussian density of their
 * x, y and z positions around the latest fix position. Particles farther
 * from the fix than the configured threshold get zero weight.
 */
public class WeightedPositionFilter
	implements PositionConsumer {

	private static final String[] strings;
	static {
		String[] values = new String[4];
		String str = "";
		int step = -1;
		int index = 0;
		decode: while (true) {
			char[] chars = str.toCharArray();
			for (int pos = 0; chars.length > pos; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 68;
					break;
				case 1:
					key = 77;
					break;
				case 2:
					key = 50;
					break;
				case 3:
					key = 104;
					break;
				default:
					key = 83;
					break;
				}
				chars[pos] = (char) (key ^ chars[pos]);
			}
			String decoded = new String(chars).intern();
			switch (step) {
			case 0:
				values[index] = decoded;
				str = "";
				index = 2;
				step = 1;
				continue decode;
			case 1:
				values[index] = decoded;
				str = "";
				index = 3;
				step = 2;
				continue decode;
			case 2:
				values[index] = decoded;
				break decode;
			default:
				values[index] = decoded;
				str = "";
				step = 0;
				index = 1;
				continue decode;
			}
		}
		strings = values;
		log = Logger.getLogger(WeightedPositionFilter.class);
	}
	protected static final Logger log;
	
	/** distance beyond which particles get zero weight */
	private float threshold = Float.POSITIVE_INFINITY;
	private GpsFixPosition source;
	
	/**
	 * Creates the filter and registers for threshold configuration updates.
	 */
	public WeightedPositionFilter() {
		ConfigListener cl;
		cl = new FloatConfigListener2(this);
		Configuration2.addValue(strings[3],
				Float.toString(threshold), cl);
	}
	
	/**
	 * Weight the particles against the fix position, then reset and swap the
	 * particle set.
	 * @param particleSet the particle set updated
	 * @param device the fix
	 * @param elapsed time between aiding updates
	 */
	private void applyFilter(ParticleSet<? extends Position3D> particleSet,
			GpsFixPosition device, long elapsed) {
		Position3D devicePos, particlePos;
		SampleIterator<? extends Position3D> sI;
		double sigma;
		boolean jump;
		jump = BaseLocator2.jumpFlag;
		if (particleSet.isEmpty()) {
			return;
		}
		devicePos = device.toPosition();
		if (devicePos == null) {
			return;
		}
		sigma = device.getScaledError() * device.elapsedIntervals(elapsed);
		if (sigma == Double.POSITIVE_INFINITY) {
			return;
		}
		sI = particleSet.iterator();
		first: {
			if (!jump) {
				do {
					if (sI.hasNext()) {
						break first;
					}
					particleSet.updateWeights();
					particleSet.resample();
				} while (jump);
				return;
			}
		}
		samples: while (true) {
			particlePos = sI.next();
			if (threshold > devicePos.distance(particlePos)) {
				sI.addWeight((float) GaussianMath.gaussianDensity(particlePos.x, devicePos.x, sigma)
						* (float) GaussianMath.gaussianDensity(particlePos.y, devicePos.y, sigma)
						* (float) GaussianMath.gaussianDensity(particlePos.z, devicePos.z, sigma));
				if (jump) {
					sI.addWeight(0.0F);
				}
			} else {
				sI.addWeight(0.0F);
			}
			do {
				if (sI.hasNext()) {
					continue samples;
				}
				particleSet.updateWeights();
				particleSet.resample();
			} while (jump && sI.hasNext());
			break;
		}
	}
	
	/**
	 * @param threshold the threshold to set
	 */
	static void setThreshold(WeightedPositionFilter that, 
			float threshold) {
		that.threshold = threshold;
	}
	
	/**
	 * Add weight by the gaussian density if the distance between the two
	 * positions is within the configured value.
	 * @see org.cyvadex.ios.nav.ref.locator.PositionConsumer#update(org.cyvadex.ios.nav.ref.locator.ParticleSet, org.cyvadex.ios.nav.ref.locator.LocatorEvent)
	 */
	@Override
	public final void onEvent(
			ParticleSet<? extends Position3D> particleSet, LocatorEvent event) {
		TimeStamp ts;
		if (event instanceof TimeStamp) {
			ts = ((TimeStamp) event);
			// no fix yet
			if (source == null) {
				return;
			}
			// drop an expired fix
			if (source.isExpired()) {
				log.info(strings[0] + event);
				source = null;
				particleSet.setProperty(strings[1],
						new Float(0f));
				return;
			}
			// weight the particles against the fix
			applyFilter(particleSet, source, ts.getElapsed());
			float w;
			w = ts.elapsedIntervals(ts.getElapsed());
			particleSet.setProperty(strings[1],
					new Float(w));
			log.info(strings[2] + event);
			if (!BaseLocator2.jumpFlag) {
				return;
			}
		}
		if (event instanceof GpsFixPosition) {
			source = (GpsFixPosition) event;
		}
	}

}
