package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.util.SleepUtil;
import org.cyvadex.ios.nav.dev.MeasurementPack;
import org.cyvadex.ios.nav.dev.WifiInsNavigator;
import org.cyvadex.ios.nav.ref.ReferencePointSet;
import org.cyvadex.ios.nav.ref.ReferencePoint;

/**
 * A simple locator that finds the closest RP to the current measurement
 * sample
 */
public class DirectRpLocator extends AbstractRpLocator implements
        PositionSource {

    /**
     * The offloaded search mechanism implementation
     */
    private ReferencePointIndex engine;

    /**
     * The required initializer method
     *
     * @param navigator         communication channel for the position events
     * @param locator           engine object that resolves an RP for the current config
     * @param measurementSource source of the incoming measurement packs
     */
    public DirectRpLocator(DivReferencePointNavigator navigator,
            ReferencePointLocator2 locator, WifiInsNavigator measurementSource) {
        super(navigator, locator, measurementSource);
    }

    /**
     * Estimates the closest reference point to the latest measurement pack
     *
     * @param measurement the reference point, not used by this locator
     * @return the closest reference point, or null
     */
    @Override
    public final ReferencePoint locate(ReferencePoint measurement) {
        return locateWith(measurement, null);
    }

    /**
     * Estimates the closest reference point to a measurement pack
     *
     * @param measurement the reference point, not used by this locator
     * @param config      if not null, the first member is the MeasurementPack
     *                    to use and the second is the ReferencePointSet to
     *                    search in; otherwise the latest pack is used
     * @return the closest reference point, or null
     */
    @Override
    public final ReferencePoint locateWith(ReferencePoint measurement,
            Object[] config) {
        long now = System.currentTimeMillis();
        MeasurementPack pack;
        if (config == null) {
            pack = measurementSource.copyLatestPack();
        } else {
            try {
                pack = (MeasurementPack) config[0];
                referenceSource = (ReferencePointSet) config[1];
            } catch (ClassCastException e) {
                return null;
            }
        }
        if (pack != null) {
            ReferencePoint point = engine.findPoint(
                    pack, referenceSource);
            if (point != null) {
                point.timestamp = System.currentTimeMillis();
                return point;
            }
        }
        SleepUtil.sleepBetween(System.currentTimeMillis() - now,
                lastTimestamp);
        return null;
    }

    /**
     * Listener method for the reference set change notifier
     *
     * @param nearby the new reference point set
     */
    @Override
    public final void addObserver(ReferencePointSet nearby) {
        position = null;
        lastReferencePoint = null;
        if (locator != null) {
            locator.reset();
        }
        if (positionFilter != null) {
            positionFilter.reset();
        }
        engine.rebuild(nearby);
        referenceSource = nearby;
    }

    @Override
    public final boolean isReady() {
        unregisterConfigListeners();
        engine = new ReferencePointIndex();
        registerConfig(new String[]{decodedStrings[0], decodedStrings[3]},
                new ReferenceLocationListener(this));
        registerConfig(new String[]{decodedStrings[2], decodedStrings[1]},
                new LongSettingListener(this));
        return super.isReady();
    }

    private static final String[] decodedStrings;

    static {
        String[] strings = new String[4];
        String tempDecodedString = "";
        int intermediate = -1;
        int gridX = 0;
        decode:
        do {
            char[] tempChars = tempDecodedString.toCharArray();
            int tempLen = tempChars.length;
            for (int j = 0; tempLen > j; j++) {
                int mod = j % 5;
                int key = mod == 0 ? 43 : mod == 1 ? 104 : mod == 2 ? 99 : mod == 3 ? 79 : 76;
                tempChars[j] = (char) (tempChars[j] ^ key);
            }
            tempDecodedString = new String(tempChars).intern();
            switch (intermediate) {
                case 0:
                    intermediate = 1;
                    strings[gridX] = tempDecodedString;
                    tempDecodedString = "";
                    gridX = 2;
                    break;
                case 1:
                    intermediate = 2;
                    strings[gridX] = tempDecodedString;
                    tempDecodedString = "";
                    gridX = 3;
                    break;
                case 2:
                    strings[gridX] = tempDecodedString;
                    break decode;
                default:
                    intermediate = 0;
                    strings[gridX] = tempDecodedString;
                    tempDecodedString = "";
                    gridX = 1;
                    break;
            }
        } while (true);
        decodedStrings = strings;
    }

}
