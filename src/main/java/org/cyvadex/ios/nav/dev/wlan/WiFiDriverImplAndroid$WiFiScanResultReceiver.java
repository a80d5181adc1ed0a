/*
 * Handles scan-complete broadcasts. It first calls disconnectDevice(0) through the driver, then
 * turns the WifiManager's current scan results into a WLANData, stores it as the driver's
 * scanData, dispatches it and finally calls connectDevice(0). Conversion keeps results seen after
 * the last scan request whose SSID passes the driver's filter, sorts them by BSSID and fills
 * parallel MAC, RSSI and optional frequency arrays. When device 0 has no data listener it logs an
 * error and stops there, unless debugFlag is nonzero.
 */
package org.cyvadex.ios.nav.dev.wlan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cyvadex.ios.nav.data.WLANData;

final class WiFiDriverImplAndroid$WiFiScanResultReceiver extends BroadcastReceiver {
    private static final String[] strings;
    final WiFiDriverImplAndroid driver;

    // decodes the string table
    static {
        String[] encoded = {"", ""};
        String[] outputs = new String[2];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 71;
                        break;
                    case 1:
                        key = 117;
                        break;
                    case 2:
                        key = 32;
                        break;
                    case 3:
                        key = 78;
                        break;
                    default:
                        key = 93;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
            }
            outputs[index] = new String(chars).intern();
        }
        strings = outputs;
    }


    WiFiDriverImplAndroid$WiFiScanResultReceiver(WiFiDriverImplAndroid instance)
    {
        super();
        this.driver = instance;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WiFiDriverImplAndroid.cancelScan(driver, 0);
        // Returning here leaves scanData unchanged and skips both the dispatch and the trailing
        // connectDevice(0) call.
        if (driver.getDataListener(0) == null) {
            WiFiDriverImplAndroid.log4.error(String.format(strings[1],
                   strings[0]));
            if (WiFiDriverImpl.debugFlag == 0) {
                return;
            }
        }
        // scanData is replaced before dispatch, so getData returns the same object that listeners
        // receive.
        WiFiDriverImplAndroid.setScanData(driver,toWlanData(WiFiDriverImplAndroid.getWifiManager(driver).getScanResults()));
        WiFiDriverImplAndroid.publishData(driver,WiFiDriverImplAndroid.getScanData(driver));
        WiFiDriverImplAndroid.cancelScanTimeout(driver, 0);
    }

    private WLANData toWlanData(List<ScanResult> scanResults) {
        // keep only results newer than the last scan request
        List<ScanResult> recentResults = new ArrayList<ScanResult>();
        for (ScanResult scanResult : scanResults) {
            // ScanResult.timestamp is in microseconds since boot, while lastScanTime comes from
            // elapsedRealtimeNanos, hence the division by 1000. Example: a request at
            // 5,000,000,000 ns gives 5,000,000 µs, and a result last seen at 4,900,000 µs is
            // dropped as stale.
            if (scanResult.timestamp > WiFiDriverImplAndroid.getLastScanTime(driver) / 1000.) {
                recentResults.add(scanResult);
            }
        }
        List<WiFiDriverImplAndroid$WiFiScanResultEntry> entries = new ArrayList<WiFiDriverImplAndroid$WiFiScanResultEntry>();
        for (ScanResult scanResult : recentResults) {
            final boolean isAllowed = WiFiDriverImplAndroid.isSsidAllowed(driver,scanResult.SSID);
            if (isAllowed) {
                entries.add(new WiFiDriverImplAndroid$WiFiScanResultEntry(driver,scanResult));
            }
        }
        // Sorts into ascending BSSID order; Collections.sort is stable, so duplicate BSSIDs keep
        // their scan order.
        Collections.sort(entries);
        WLANData data = new WLANData();
        long[] mac = new long[entries.size()];
        float[] rssi = new float[entries.size()];
        // mac[i] and rssi[i] describe the same access point; with no matching results both arrays
        // are empty rather than null.
        for (int cnt = 0; cnt < entries.size(); cnt++) {
            WiFiDriverImplAndroid$WiFiScanResultEntry entry = entries.get(cnt);
            mac[cnt] = entry.getBssidValue();
            rssi[cnt] = entry.getLevel();
        }
        // Frequencies are attached only when the driver's frequencyIncluded setting is true.
        // setPgs runs on every pass with the same array, so with zero entries it is never called.
        if (WiFiDriverImplAndroid.isFrequencyIncluded(driver)) {
            int[] frequencies = new int[entries.size()];
            for (int cnt = 0; cnt < entries.size(); cnt++) {
                WiFiDriverImplAndroid$WiFiScanResultEntry entry = entries.get(cnt);
                frequencies[cnt] = entry.getFrequency();
                data.setPgs(frequencies);
            }
        }
        data.setMac(mac);
        data.setRssi(rssi);
        return data;
    }
}
