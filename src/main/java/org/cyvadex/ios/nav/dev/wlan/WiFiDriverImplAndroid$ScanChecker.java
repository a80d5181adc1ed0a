/*
 * Watchdog that runs on the driver's main-looper handler and keeps scan results flowing. Each run
 * checks, under the driver's lock4, how long ago the last scan was requested. If that is longer
 * than SCAN_CHECK_TIMEOUT_NS, it re-registers the scan result receiver and calls connectDevice(0)
 * through the driver's bridge. The next run is posted only while the scan receiver is registered,
 * so the cycle ends once the receiver is unregistered.
 */
package org.cyvadex.ios.nav.dev.wlan;

import android.os.SystemClock;

final class WiFiDriverImplAndroid$ScanChecker implements Runnable {
    private static final String[] strings;
    final WiFiDriverImplAndroid driver;

    // decodes the string table
    static {
        // Each char is XOR-ed with one of five keys, chosen by its position modulo 5, and the
        // result is interned at the same index.
        String[] encoded = {"", ""};
        String[] outputs = new String[2];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 16;
                        break;
                    case 1:
                        key = 45;
                        break;
                    case 2:
                        key = 85;
                        break;
                    case 3:
                        key = 69;
                        break;
                    default:
                        key = 59;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
            }
            outputs[index] = new String(chars).intern();
        }
        strings = outputs;
    }


    WiFiDriverImplAndroid$ScanChecker(WiFiDriverImplAndroid instance) {
        this.driver = instance;

    }

    @Override
    public void run() {
        if (WiFiDriverImplAndroid.isScanReceiverRegistered(driver)) {


            // The time is read before waiting for the lock, so any wait for the lock shortens the
            // measured gap rather than lengthening it.
            long timeNow = SystemClock.elapsedRealtimeNanos();
            // The scan runnable writes lastScanTime under this same lock. Example: for a request
            // at 0 s, the check at 5 s (5e9 ns, not over 6e9) does nothing and the check at 10 s
            // re-registers. While lastScanTime is still 0, the first check fires once uptime
            // exceeds 6 s.
            synchronized (WiFiDriverImplAndroid.getLock(driver)) {

                // no scan activity for too long: re-register the scan receiver
                if (timeNow - WiFiDriverImplAndroid.getLastScanTime(driver) >
                        WiFiDriverImplAndroid.SCAN_CHECK_TIMEOUT_NS) {
                    WiFiDriverImplAndroid.log4.trace(strings[0] +
                            timeNow +
                            strings[ 1] +
                            WiFiDriverImplAndroid.getLastScanTime(driver));
                    // Unregister first, because it clears scanReceiverRegistered; otherwise
                    // registerScanReceiver would see the flag still set and do nothing.
                    WiFiDriverImplAndroid.unregisterScanReceiver(driver);
                    WiFiDriverImplAndroid.registerScanReceiver(driver);
                    WiFiDriverImplAndroid.cancelScanTimeout(driver, 0);
                }
            }



            // Re-arms the check 5000 ms later, reusing the single instance held by the driver.
            WiFiDriverImplAndroid.getHandler(driver).postDelayed(WiFiDriverImplAndroid.getScanChecker(driver),
                    WiFiDriverImplAndroid.SCAN_CHECK_INTERVAL_MS);
        }
    }
}
