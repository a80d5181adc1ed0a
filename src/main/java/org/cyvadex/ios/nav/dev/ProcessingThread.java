/*
 * Runs the navigator's sampling loop: until a stop is requested it pulls a pack from the Wi-Fi
 * device, discards packs whose first MAC entry is 1, runs processPack and then sleeps for the rest
 * of the configured interval. processPack writes every intermediate result back into the shared
 * WifiInsNavigator through its static accessors. The raw pack is offset-adjusted in place and fed
 * to the engine, the engine's resulting pack is filtered by the reference store, and the measuring
 * flag and timestamp are updated. Because all state lives in the processor, other code reading
 * those fields sees each step's results as the loop advances.
 */
package org.cyvadex.ios.nav.dev;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.util.SleepUtil;
import org.cyvadex.ios.nav.dev.wlan.FloatArrayAdjuster;

class ProcessingThread extends Thread {

    // Message texts, stored encoded
    private static final String[] MESSAGES = { decode(""), decode("") };
	
    final WifiInsNavigator processor;

    public ProcessingThread(WifiInsNavigator processor) {
        this.processor = processor;
    }

    /**
     * Decodes a stored message text.
     *
     * @param text The encoded text.
     * @return The decoded text.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int keyIndex = pos % 5;
            int key = keyIndex == 0 ? 20 : keyIndex == 1 ? 16 : keyIndex == 2 ? 17 : keyIndex == 3 ? 48 : 68;
            chars[pos] = (char) (key ^ chars[pos]);
        }
        return new String(chars).intern();
    }

    /**
     * Processes an RSSI vector using the specified offset and scale factors.
     *
     * @param pack The pack to adjust, may be null.
     */
    private MeasurementPack applyRssiFilter(MeasurementPack pack) {
        // Check the parameters
        if (pack != null && WifiInsNavigator.getOffset(this.processor) != 0f) {
            // Modify the vector
            FloatArrayAdjuster.addAndClampMin(pack.RSSI, WifiInsNavigator.getOffset(this.processor),
                    WifiInsNavigator.getScale(this.processor));
        }

        // The pack is changed in place and the same object is returned; processPack ignores the
        // return value and rereads the raw pack instead.
        return pack;
    }

    private boolean processPack(MeasurementPack pack) {
        WifiInsNavigator.setCurrentPack(this.processor, pack);
        WifiInsNavigator.setRawPack(this.processor, pack);

        // A missing pack clears the measuring flag before any engine work; run ignores the
        // returned false.
        if (pack == null) {
            WifiInsNavigator.setMeasuring(this.processor, false);
            return false;
        }

        // The current pack and the raw pack are the same object, so this adjustment is also
        // visible through the current pack.
        this.applyRssiFilter(WifiInsNavigator.getRawPack(this.processor));

        WifiInsNavigator.getEngine(this.processor).setPack(WifiInsNavigator.getRawPack(this.processor));
        WifiInsNavigator.setPrevPack(this.processor, WifiInsNavigator.getEngine(this.processor).getPack());

        WifiInsNavigator.setLatestPack(this.processor, WifiInsNavigator.getReferenceStore(this.processor).filter(
                new MeasurementPack(WifiInsNavigator.getPrevPack(this.processor))));

        // Measuring ends when the filter produced a result, the engine gave no pack, or fewer than
        // 3 MAC entries were seen; a pack with 2 MACs, for example, stops measuring and returns
        // true.
        if (WifiInsNavigator.getLatestPack(this.processor) != null || WifiInsNavigator.getPrevPack(this.processor) == null
                || WifiInsNavigator.getPrevPack(this.processor).MAC.length < 3) {
            WifiInsNavigator.setMeasuring(this.processor, false);
            return true;
        }

        // The timer restarts whenever measuring was off or the store has no whitelist, so the
        // window only grows over consecutive unmatched passes with a whitelist present.
        if (!WifiInsNavigator.isMeasuring(this.processor) || !WifiInsNavigator.getReferenceStore(this.processor).hasWhitelist()) {
            WifiInsNavigator.setLastTimestamp(this.processor, System.currentTimeMillis());
        }

        WifiInsNavigator.setMeasuring(this.processor, true);
        // After more than 20000 ms of unbroken unmatched measuring the configuration is queried
        // and the window restarts; a window begun at 0 fires at 20001 and restarts from that
        // moment.
        if (System.currentTimeMillis() - WifiInsNavigator.getLastTimestamp(this.processor) > (long) 20000) {
            Configuration2.hasEntry(MESSAGES[0]);

            WifiInsNavigator.setLastTimestamp(this.processor, System.currentTimeMillis());
            if (DeviceManager.legacyMode) {
                WifiInsNavigator.setMeasuring(this.processor, false);
            }
        }

        return true;
    }

    @Override
    public void run() {
        while (!WifiInsNavigator.isStopRequested(this.processor)) {
            // Taken before the fetch so the interval covers both fetching and processing.
            long requestTimestamp = System.currentTimeMillis();

            // Retrieve the next pack
            MeasurementPack pack = WifiInsNavigator.getWifiDevice(this.processor).getMeasurementPack();

            // Detect error condition
            if (pack != null && pack.MAC.length > 0 && pack.MAC[0] == 1) {
                // The pack is then treated as missing, which clears the measuring flag in
                // processPack.
                WifiInsNavigator.getLog().error(MESSAGES[1]);
                pack = null;
            }

            // Process the pack
            this.processPack(pack);

            // Sleep to maintain the period
            long sleepTime = System.currentTimeMillis() - requestTimestamp;
            // The value passed is the time already spent this pass, given together with the
            // configured interval.
            SleepUtil.sleepBetween(sleepTime,
                WifiInsNavigator.getIntervalMs(this.processor));
        }
    }
}
