package org.cyvadex.ios.nav.ref.locator.fixposition;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.LabelledEnum;
import org.cyvadex.ios.common.ValueCache;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionSensor;
import org.cyvadex.ios.nav.ref.locator.ReferenceLocator;

/**
 * A position estimation device that simply provides a fixed location
 * to any listening devices.
 *
 */
public final class FixedPositionNavigator extends ReferenceLocator {
		
	/**
	 * Returns the shared simulated location sensor that provides a constant
	 * position on the current site, with its id taken from configuration
	 * @return non-null position sensor
	 */
	public static PositionSensor getInstance() {
		if (instance == null) {
			instance = new FixedPositionNavigator();
		}
		return instance;
	}
	
	/**
	 * Returns a new simulated location sensor that provides a constant
	 * position on the current site
	 * @param id the id of the position source
	 * @return non-null position sensor
	 */
	public static PositionSensor forId(long id) {
		return new FixedPositionNavigator(id);
	}
	
	@Override
	public void save() {
		restart();
	}
	
	@Override
	public void tryActivate() {
		releaseEngine();
	}
	
	@Override
	protected void prepareRestart() {
	}

	@Override
	protected Position3D computePosition() {
		return currentPosition;
	}
	
	@Override
	protected boolean doInitialize() {
		if (!loadId()) {
			log62.error(keys[2]);
			return false;
		}
		currentPosition = new Position3D(ModelRegistry.SiteLookup.getCurrentSite());
		pollPeriod = Long.parseLong(Configuration2.getValue(keys[1], keys[0]));
		return super.doInitialize();
	}

	@Override
	public void onStopped() {
		currentPosition = new Position3D(ModelRegistry.SiteLookup.getCurrentSite());
	}
	
	/**
	 * Resolves the sensor id from config or the provided source id and sets up the output key
	 * @return false if no valid id is available
	 */
	private boolean loadId() {
		long sensorId = interval;
		if (sensorId == -1) {
			try {
				sensorId = Long.parseLong(Configuration2.getValue(keys[3], keys[7])); 
			} catch (NumberFormatException nfe) {
				log62.error(keys[4]);
				return false;
			}
			if (sensorId == -1) {
				// invalid id provided
				return false;
			}
		}
		String name = keys[6]+sensorId;
		outputSink = ValueCache.getOrCreateKind(name.hashCode(), LabelledEnum.KIND_B);
		outputSink.setPrimary(keys[5]);
		outputSink.setSecondary(keys[5]);
		outputSink.setCachedNumber(sensorId);
		outputSink.setCachedName(keys[5]);
		return true;
	}
	
	private FixedPositionNavigator() {
		interval = -1l;
	}
	
	private FixedPositionNavigator(long id) {
		interval = id;
	}
	
	private static FixedPositionNavigator instance;
	private static final Logger log62;
	private static final String[] keys;
	
	static {
		String s = decode("");
		String s2 = decode("");
		String s3 = decode("");
		String s4 = decode("");
		String s5 = decode("");
		String s6 = decode("");
		String s7 = decode("");
		String s8 = decode("");
		keys = new String[] { s, s2, s3, s4, s5, s6, s7, s8 };
		log62 = Logger.getLogger(FixedPositionNavigator.class);
	}

	/**
	 * Reverses the XOR masking of an encoded key
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int mask;
			switch (n % 5) {
			case 0: mask = 45; break;
			case 1: mask = 65; break;
			case 2: mask = 34; break;
			case 3: mask = 19; break;
			default: mask = 43; break;
			}
			chars[n] = (char) (chars[n] ^ mask);
		}
		return new String(chars).intern();
	}
}
