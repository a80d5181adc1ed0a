/*
 * Holds one ScanResult as a numeric BSSID, a signal level and a frequency, ordered by BSSID so the
 * scan receiver can sort entries before copying them into parallel arrays.
 */
package org.cyvadex.ios.nav.dev.wlan;

import android.net.wifi.ScanResult;

class WiFiDriverImplAndroid$WiFiScanResultEntry implements Comparable<WiFiDriverImplAndroid$WiFiScanResultEntry> {
    private long bssidValue;
    private float level;
    private int frequency;
    final WiFiDriverImplAndroid driver;

    public WiFiDriverImplAndroid$WiFiScanResultEntry(WiFiDriverImplAndroid instance, ScanResult scanResult)
    {
        this.driver = instance;
        // Colons are stripped and the rest is parsed as hex, e.g. 00:1a:2b:3c:4d:5e becomes
        // 0x001a2b3c4d5e; a BSSID that is not hex throws NumberFormatException.
        bssidValue = Long.valueOf(scanResult.BSSID.replace(":", ""), 16);
        level = scanResult.level;
        frequency = scanResult.frequency;
    }

    long getBssidValue() {
        return bssidValue;
    }

    float getLevel() {
        return level;
    }

    int getFrequency() {
        return frequency;
    }

    @Override
    public int compareTo(WiFiDriverImplAndroid$WiFiScanResultEntry another) {
        if (bssidValue > another.bssidValue)
            return 1;
        else if (bssidValue == another.bssidValue)
            return 0;
        return -1;
    }


}
