/*
 * Holds one scan sighting: a device address as a long, a signal strength as a float, and the
 * wall-clock time in milliseconds when it was recorded. The driver fills entries through the
 * static setters and reads them through the static getters while building BLEData.
 */
package org.cyvadex.ios.nav.dev.ble;

class BLEDriverImplAndroid$LEMeasurementEntry implements Comparable<BLEDriverImplAndroid$LEMeasurementEntry> {
    private long address;
    private float rssi;
    private long time;
    final BLEDriverImplAndroid driver;

    BLEDriverImplAndroid$LEMeasurementEntry(BLEDriverImplAndroid driver) {
        this.driver = driver;
    }

    static void setRssi(BLEDriverImplAndroid$LEMeasurementEntry entry, float rssi) {
        entry.rssi = rssi;
    }

    static void setAddress(BLEDriverImplAndroid$LEMeasurementEntry entry, long address) {
        entry.address = address;
    }

    static long getTime(BLEDriverImplAndroid$LEMeasurementEntry entry) {
        return entry.time;
    }

    static void setTime(BLEDriverImplAndroid$LEMeasurementEntry entry, long time) {
        entry.time = time;
    }

    static long getAddress(BLEDriverImplAndroid$LEMeasurementEntry entry) {
        return entry.address;
    }

    static float getRssi(BLEDriverImplAndroid$LEMeasurementEntry entry) {
        return entry.rssi;
    }

    /**
     * Orders entries by address alone, using explicit comparisons. Two entries for one address
     * compare equal whatever their time or strength, and no long difference is ever cast to int.
     */
    @Override
    public int compareTo(BLEDriverImplAndroid$LEMeasurementEntry another) {
        if (address > another.address)
            return 1;
        if (address == another.address)
            return 0;
        return -1;
    }
}
