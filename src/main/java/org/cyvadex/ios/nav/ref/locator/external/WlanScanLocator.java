/*
 * Turns the latest WLAN scan from a device into a position through two services. Each pass copies
 * the newest measurement pack and hands its MAC, RSSI and timestamp to the SensorLogService under
 * inputSource. After 100 ms it asks the RemotePositionService for a position for that same
 * inputSource and stores the result with the current site. doInitialize must find the device and
 * both services, and it reads pollPeriod from configuration. computePosition only returns what
 * runTask last stored.
 */
package org.cyvadex.ios.nav.ref.locator.external;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.ValueCache;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.RemotePositionService;
import org.cyvadex.ios.nav.SensorLogService;
import org.cyvadex.ios.nav.data.WLANData;
import org.cyvadex.ios.nav.dev.MeasurementPack;
import org.cyvadex.ios.nav.dev.WifiInsNavigator;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionSensor;
import org.cyvadex.ios.nav.pos.PositionWGS84;
import org.cyvadex.ios.nav.ref.locator.PositionLocatorThread;
import org.cyvadex.ios.nav.ref.locator.ReferenceLocator;
import org.cyvadex.ios.nav.ref.locator.rpbased.RpLocatorService;

/**
 * Feeds the latest WLAN measurements to the collector and queries the
 * remote position service for the resulting position.
 */
public final class WlanScanLocator extends ReferenceLocator {
	private static volatile WlanScanLocator instance;
	private static final String[] messages;
	private static final Logger logger;

	private SensorLogService wlanCollector;
	private RemotePositionService positionSolver;
	private WifiInsNavigator measurementSource;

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
					c[j] = (char) (c[j] ^ 6);
					break;
				case 1:
					c[j] = (char) (c[j] ^ 93);
					break;
				case 2:
					c[j] = (char) (c[j] ^ 72);
					break;
				case 3:
					c[j] = (char) (c[j] ^ 111);
					break;
				default:
					c[j] = (char) (c[j] ^ 119);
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
		logger = Logger.getLogger(WlanScanLocator.class);
	}

	private WlanScanLocator() {
	}
	
	private WlanScanLocator(long id) {
		// The cache entry is keyed by the id and labelled with its decimal text; for example, id
		// 17 gives the label "17".
		inputSource = ValueCache.getOrCreate(id);
		inputSource.setPrimary(String.valueOf(id));
	}
	
	public static PositionSensor getInstance() {
		if (instance == null)
			instance = new WlanScanLocator();
		
		return instance;
	}
	
	public static WlanScanLocator create(long id) {
		return new WlanScanLocator(id);
	}

	@Override
	protected void runTask() {
		logger.info(messages[6]);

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
			long sw = System.currentTimeMillis();
			// A null pack means no new scan data, so the pass ends with only the throttle.
			MeasurementPack measurement = measurementSource.copyLatestPack();

			if (measurement != null) {
				WLANData data = new WLANData();
				data.setMac(measurement.MAC);
				data.setRssi(measurement.RSSI);
				data.setTimeStamp(measurement.timestamp);
				
				// The data is handed to the collector before the query, so the solver can work
				// from this scan.
				wlanCollector.onWlanData(inputSource, data);

				try {
					// Puts a fixed 100 ms gap between handing over the data and asking for a
					// position.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// An interrupt skips the query, and continue returns directly to the stopping
					// condition.
					logger.warn(messages[5]);
					continue;
				}

				PositionWGS84 position = positionSolver.queryPosition(inputSource);

				if (position == null) {
					// A failed query clears the current position instead of keeping the previous
					// one.
					setCurrentPosition(null);
					continue;
				}

				Position3D pos = position.getPosition3D();
				// The site is overwritten with the one ModelRegistry currently reports.
				pos.site = ModelRegistry.SiteLookup.getCurrentSite();

				setCurrentPosition(pos);
			}
			throttle(sw);
		} while (!stopping);
	}

	@Override
	protected Position3D computePosition() {
		return currentPosition;
	}

	@Override
	public void save() {
		tryActivate();

		// The old engine is released first; the new thread starts from the current position, the
		// current site and pendingSnapshot().
		engine = new PositionLocatorThread(this, inputSource, this.currentPosition, ModelRegistry.SiteLookup.getCurrentSite(),
				pendingSnapshot());

		// While suspended, the new engine is told to force an update.
		if (isSuspended())
			engine.setForceUpdate(true);

		engine.startLocating();
	}

	@Override
	public void tryActivate() {
		releaseEngine();
	}

	@Override
	public void onStopped() {
	}

	/**
	 * Sleeps for the rest of pollPeriod: with pollPeriod 500 and a 120 ms pass it sleeps 380 ms,
	 * and a 700 ms pass gives max(0, -200), so it does not sleep at all. An interrupt is only
	 * logged.
	 */
	public void throttle(long sw) {
		long diff = System.currentTimeMillis() - sw;

		try {
			Thread.sleep(Math.max(0, pollPeriod - diff));
		} catch (InterruptedException e) {
			logger.warn(e);
		}
	}

	@Override
	protected boolean doInitialize() {
		// Every initialization resets currentPosition to an empty position at the current site.
		currentPosition = new Position3D(ModelRegistry.SiteLookup.getCurrentSite());

		// The three lookups run in order, and the first one that returns null logs its own message
		// and stops initialization.
		if ((measurementSource = RpLocatorService.getInstance()
				.getDevice(inputSource.getId())) == null) {
			logger.error(messages[3]);
			return false;
		} else if ((positionSolver = (RemotePositionService) RegistryFacade.lookup(RemotePositionService.class)) == null) {
			logger.error(messages[4]);
			return false;
		} else if ((wlanCollector = (SensorLogService) RegistryFacade.lookup(SensorLogService.class)) == null) {
			logger.error(messages[2]);
			return false;
		}

		// Long.parseLong throws NumberFormatException out of doInitialize if the configured value
		// is not a whole number.
		pollPeriod = Long.parseLong(Configuration2.getValue(messages[1], messages[0]));

		return super.doInitialize();
	}
}
