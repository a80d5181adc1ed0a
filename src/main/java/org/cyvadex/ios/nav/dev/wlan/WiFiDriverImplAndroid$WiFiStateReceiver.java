/*
 * Switches scan result delivery on and off as Wi-Fi state broadcasts arrive. When Wi-Fi becomes
 * disabled it unregisters the scan receiver and clears the cached scan data. When Wi-Fi becomes
 * enabled it registers the scan receiver and calls connectDevice(0). Any other state, such as
 * enabling, disabling or unknown, changes nothing.
 */
package org.cyvadex.ios.nav.dev.wlan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import org.cyvadex.ios.nav.data.WLANData;

 final  class WiFiDriverImplAndroid$WiFiStateReceiver extends BroadcastReceiver {
    private static final String[] strings;
    final WiFiDriverImplAndroid driver;

    // decodes the string table
    static {
        String[] encoded = {"", "", "", ""};
        String[] outputs = new String[4];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 114;
                        break;
                    case 1:
                        key = 108;
                        break;
                    case 2:
                        key = 8;
                        break;
                    case 3:
                        key = 127;
                        break;
                    default:
                        key = 27;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
            }
            outputs[index] = new String(chars).intern();
        }
        strings = outputs;
    }


    public WiFiDriverImplAndroid$WiFiStateReceiver(WiFiDriverImplAndroid instance)
    {
        super();
        this.driver = instance;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra falls back to WIFI_STATE_UNKNOWN, which no case handles, so such an
        // intent is ignored.
        int state = intent.getIntExtra(strings[1],
                WifiManager.WIFI_STATE_UNKNOWN);

        switch (state) {
            case WifiManager.WIFI_STATE_DISABLED:
                if (WiFiDriverImplAndroid.log4.isInfoEnabled()) {
                    WiFiDriverImplAndroid.log4.info(String.format(strings[2],
                           strings[0]));
                }
                // Unregistering also ends the ScanChecker cycle, which re-posts only while the
                // scan receiver is registered. Clearing scanData makes getData return null until
                // new results arrive.
                WiFiDriverImplAndroid.unregisterScanReceiver(driver);
                WiFiDriverImplAndroid.setScanData( driver,(WLANData)null);
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                if (WiFiDriverImplAndroid.log4.isInfoEnabled()) {
                    WiFiDriverImplAndroid.log4.info(String.format(strings[
                            3],
                             strings[0]));
                }
                // Registration is guarded by the driver's flag, so a repeated ENABLED broadcast
                // does not register twice.
                WiFiDriverImplAndroid.registerScanReceiver(driver);
                WiFiDriverImplAndroid.cancelScanTimeout(driver, 0);
                break;
        }
    }
}
