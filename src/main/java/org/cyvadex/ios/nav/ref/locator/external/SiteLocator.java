/*
 * Polls the PositionRegistry for the position stored under one id and forwards it to the locator
 * engine. loadConfig resolves that id: it is either the value given to create, or, for the
 * getInstance object (id -1), a number read from configuration. The id is turned into a cached
 * outputSink whose getId is later used as the registry key. doInitialize runs loadConfig and then
 * the registry lookup, and fails on either. runTask and computePosition tag every position they
 * find with provider at 1.0f.
 */
package org.cyvadex.ios.nav.ref.locator.external;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.LabelledEnum;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.ValueCache;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.util.SleepUtil;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.FilterablePositionSource;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionSensor;
import org.cyvadex.ios.nav.pos.ValueStore;
import org.cyvadex.ios.nav.ref.locator.ReferenceLocator;
import org.cyvadex.ios.nav.tool.PositionRegistry;

/**
 * Locator that polls the position registry for the position stored
 * under a configured id.
 */
public final class SiteLocator extends ReferenceLocator implements FilterablePositionSource {
	private static SiteLocator instance;
	/**
	 * Seven strings from the static block: slots 0 and 1 label and key the sink, slots 2 and 3 are
	 * the configuration arguments, and slots 4 to 6 are error log texts.
	 */
	private static final String[] messages;
	private static final Logger logger;

	private PositionRegistry fingerprintMatcher;
	private final long siteId;

	// decodes the message table
	static {
		String str = "";
		int i = -1;
		int index = 0;
		String[] s = new String[7];
		char[] c;
		while (true) {
			c = str.toCharArray();
			for (int j = 0; j < c.length; j++) {
				switch (j % 5) {
				case 0:
					c[j] = (char) (c[j] ^ 94);
					break;
				case 1:
					c[j] = (char) (c[j] ^ 22);
					break;
				case 2:
					c[j] = (char) (c[j] ^ 58);
					break;
				case 3:
					c[j] = (char) (c[j] ^ 40);
					break;
				default:
					c[j] = (char) (c[j] ^ 6);
					break;
				}
			}
			s[index] = (new String(c)).intern();
			if (i == 5)
				break;
			str = "";
			i++;
			index++;
		}
		messages = s;
		logger = Logger.getLogger(SiteLocator.class);
	}

	private SiteLocator() {
		currentPosition = new Position3D(Site.getNullSite());
		// -1 tells loadConfig to read the id from configuration instead of using this field.
		siteId = -1;
	}
	
	private SiteLocator(long id) {
		currentPosition = new Position3D(Site.getNullSite());

		siteId = id;
	}

	public static PositionSensor getInstance() {
		if (instance == null)
			instance = new SiteLocator();
		
		return instance;
	}
	
	public static PositionSensor create(long id) {
		return new SiteLocator(id);
	}
	
	private boolean loadConfig() {
		// For example, create(42) uses 42 directly. The getInstance object parses the configured
		// value instead, and a non-numeric value or a value of -1 makes loadConfig return false.
		long id = siteId;
		if (id == -1) {
			try {
				id = Long.parseLong(Configuration2.getValue(messages[3], messages[2]));
			} catch (NumberFormatException e) {
				logger.error(messages[4]);
				return false;
			}
			
			if (id == -1)
				return false;
		}
			
		// The cache key is the hashCode of messages[1] followed by the id, so two locators with
		// the same id share one outputSink entry.
		outputSink = ValueCache.getOrCreateKind((messages[1] + id).hashCode(), LabelledEnum.KIND_B);
		outputSink.setPrimary(messages[0]);
		outputSink.setSecondary(messages[0]);
		outputSink.setCachedNumber(id);
		outputSink.setCachedName(messages[0]);
		
		return true;
	}

	@Override
	protected void runTask() {
		// The fallback runs before the stopping check, so currentPosition is filled even when the
		// loop never starts.
		if (currentPosition == null) {
			if (cachedPosition != null) {
				currentPosition = cachedPosition;
			} else {
				currentPosition = defaultPosition;
			}
		}

		if (stopping)
			return;

		do {
			Position3D position = fingerprintMatcher.getPosition(outputSink.getId());
			// A missing position only causes a sleep; continue goes straight to the stopping
			// condition, and the last position stays in currentPosition.
			if (position == null) {
				SleepUtil.sleep(pollPeriod);
				continue;
			}

			currentPosition = position;
			
			// extras is created lazily so that the provider tag can be stored on a registry
			// position that has none.
			if (currentPosition.extras == null)
				currentPosition.extras = new ValueStore(currentPosition);
			
			currentPosition.extras.put(provider, 1.0f);

			engine.setPosition(currentPosition);

			SleepUtil.sleep(pollPeriod);
		} while (!stopping);
	}

	@Override
	protected Position3D computePosition() {
		currentPosition = fingerprintMatcher.getPosition(outputSink.getId());
		if (currentPosition == null) {
			// The default is returned without the provider tag that found positions receive.
			currentPosition = defaultPosition;
			return currentPosition;
		}
		
		if (currentPosition.extras == null)
			currentPosition.extras = new ValueStore(currentPosition);
		
		currentPosition.extras.put(provider, 1.0f);
		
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
		// The first object to initialize becomes the shared instance, even one built by create.
		if (instance == null)
			instance = this;
		
		if (!loadConfig()) {
			logger.error(messages[6]);
			return false;
		} else if ((fingerprintMatcher = (PositionRegistry) RegistryFacade.lookup(PositionRegistry.class)) == null) {
			logger.error(messages[5]);
			return false;
		}

		return super.doInitialize();
	}
}
