/*
 * Relays positions from a navigator, chosen through NavigatorFactory by a configured value, to the
 * locator engine. doInitialize has to run first: it fetches the navigator keyed by the outputSink
 * id, then replaces outputSink with that navigator's state. It fails if no navigator is returned,
 * or if the navigator is neither ready nor active. runTask then polls the navigator once per
 * pollPeriod and passes each non-null reading to engine. computePosition reads it once and falls
 * back to defaultPosition.
 */
package org.cyvadex.ios.nav.ref.locator.external;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.util.SleepUtil;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.NavigatorFactory;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionSensor;
import org.cyvadex.ios.nav.ref.locator.ReferenceLocator;

/**
 * Locator that takes its positions from a navigator chosen
 * by configuration.
 */
public final class PositionSourceLocator extends ReferenceLocator {
	/**
	 * Created on the first getInstance call and returned on every later call. create(id) builds
	 * separate objects that are never stored here.
	 */
	private static PositionSourceLocator instance;
	/**
	 * Four strings built by the static block: slots 0 and 1 are error log texts, and slots 3 and 2
	 * are the two arguments given to Configuration2.getValue in doInitialize.
	 */
	private static final String[] messages;
	private static final Logger logger;

	private PositionSensor positionSource;

	// decodes the message table
	static {
		String str = "";
		int i = -1;
		int index = 0;
		String[] s = new String[4];
		char[] c;
		// i starts at -1 and the loop breaks once i reaches 2, so slots 0 through 3 are filled.
		// Each character is XORed with one of five keys, picked by its position modulo 5.
		while (true) {
			c = str.toCharArray();
			for (int j = 0; j < c.length; j++) {
				switch (j % 5) {
				case 0:
					c[j] = (char) (c[j] ^ 84);
					break;
				case 1:
					c[j] = (char) (c[j] ^ 83);
					break;
				case 2:
					c[j] = (char) (c[j] ^ 31);
					break;
				case 3:
					c[j] = (char) (c[j] ^ 17);
					break;
				default:
					c[j] = (char) (c[j] ^ 22);
					break;
				}
			}
			s[index] = (new String(c)).intern();
			if (i == 2)
				break;
			str = "";
			i++;
			index++;
		}
		messages = s;
		logger = Logger.getLogger(PositionSourceLocator.class);
	}

	private PositionSourceLocator() {
		// Starts at the null site so currentPosition is non-null before the first reading arrives.
		currentPosition = new Position3D(Site.getNullSite());
	}
	
	private PositionSourceLocator(long id) {
		currentPosition = new Position3D(Site.getNullSite());
	}

	public static PositionSensor getInstance() {
		if (instance == null)
			instance = new PositionSourceLocator();
		
		return instance;
	}
	
	public static PositionSensor create(long id) {
		return new PositionSourceLocator(id);
	}

	@Override
	protected void runTask() {
		while (!stopping) {
			long sw = System.currentTimeMillis();

			// A null currentPosition is refilled from cachedPosition when one exists, otherwise
			// from defaultPosition.
			if (currentPosition == null)
				if (cachedPosition != null)
					currentPosition = cachedPosition;
				else
					currentPosition = defaultPosition;

			Position3D position = positionSource.getPosition();
			// A null reading leaves currentPosition as it was and skips the engine update for this
			// pass.
			if (position != null) {
				currentPosition = position;
				
				engine.setPosition(currentPosition);
			}
			
			// Passes the time this pass took, together with pollPeriod, so the wait can account
			// for work already done.
			SleepUtil.sleepBetween(System.currentTimeMillis() - sw, pollPeriod);
		}
	}

	@Override
	protected Position3D computePosition() {
		// Overwrites the shared currentPosition that runTask also writes.
		currentPosition = positionSource.getPosition();
		if (currentPosition == null)
			currentPosition = defaultPosition;
		
		return currentPosition;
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
	public void onStopped() {
	}

	@Override
	protected boolean doInitialize() {
		positionSource = NavigatorFactory.getCachedNavigator(
				Configuration2.getValue(messages[3], messages[2]), outputSink.getId());

		if (positionSource == null) {
			logger.error(messages[0]);
			return false;
		} else if (positionSource.isReady() || positionSource.isActive())
			this.outputSink = positionSource.getState();
		else {
			logger.error(messages[1]);
			return false;
		}
		
		return super.doInitialize();
	}

	@Override
	protected boolean doActivate() {
		if (!positionSource.isSuspended())
			positionSource.isPaused();
		
		return super.doActivate();
	}
}
