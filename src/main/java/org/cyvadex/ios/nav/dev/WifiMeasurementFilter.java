/*
 * Keeps a table of access points keyed by MAC, each with an averaged RSSI, a last-seen time and a
 * frequency index, and turns it into an output MeasurementPack. setPack folds each new pack into
 * the table, using a weighted running average for known MACs and adding entries for unseen ones.
 * It then drops entries not seen within timeoutMillis and calls rebuildOutput. rebuildOutput
 * reuses the previous MAC order when nothing was added or expired, and otherwise rebuilds the pack
 * and passes it to WifiDataSorter.sortPackByMac. It also records whether any RSSI exceeds
 * threshold, and getPack returns null when none does.
 */
package org.cyvadex.ios.nav.dev;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.data.WifiDataSorter;

public class WifiMeasurementFilter extends LifecycleComponent implements MeasurementHolder {
    /**
     * Read once at entry by setPack, rebuildOutput and doInitialize and by the other measurement
     * classes in this package; the behaviour described in these comments is the path taken when it
     * is zero.
     */
    public static int controlCounter;
    private static final String[] STRINGS = {decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
    private static final Logger LOG = Logger.getLogger(WifiMeasurementFilter.class);
    /**
     * Hashtable keyed by MAC; reset replaces it rather than clearing it.
     */
    private Map<Long, TimedReading> accessPoints;
    /**
     * Weight of the old average in setPack; at its default of zero, each reading simply replaces
     * the stored value.
     */
    private float averagingCount;
    /**
     * changed is set when setPack adds a MAC and stale when it expires one; both are cleared at
     * the start of each setPack and decide whether rebuildOutput may keep the previous MAC order.
     */
    private boolean changed;
    private boolean enabled;
    /**
     * Starts true, so getPack returns null until a pack has been processed.
     */
    private boolean lowSignal;
    private MeasurementPack output;
    private boolean stale;
    private long timeoutMillis;
    private short threshold;

    static void setAveragingCount(WifiMeasurementFilter filter, float averagingCount) {
        filter.averagingCount = averagingCount;
    }

    static void setTimeoutMillis(WifiMeasurementFilter filter, long timeoutMillis) {
        filter.timeoutMillis = timeoutMillis;
    }

    static void setThreshold(WifiMeasurementFilter filter, short threshold) {
        filter.threshold = threshold;
    }

    static boolean isEnabled(WifiMeasurementFilter filter) {
        return filter.enabled;
    }

    static long getTimeoutMillis(WifiMeasurementFilter filter) {
        return filter.timeoutMillis;
    }

    public WifiMeasurementFilter() {
        this.accessPoints = new Hashtable<>();
        this.output = new MeasurementPack();
        this.lowSignal = true;
    }

    private void rebuildOutput(MeasurementPack measurementPack) {
        int counter = controlCounter;
        int size = this.accessPoints.size();
        float[] rssi = new float[size];
        int[] frequencies = new int[this.accessPoints.size()];
        int index;
        // With no additions, no expiries and an unchanged count, the previous output's MAC order
        // is reused and no sort is needed.
        if (!this.changed && !this.stale && size == this.output.MAC.length) {
            // Same access points as before: keep the previous MAC order
            this.lowSignal = true;
            long[] macs = this.output.MAC.clone();
            long[] previousMacs = this.output.MAC;
            int length = previousMacs.length;
            int position = 0;
            index = 0;
            if (counter != 0 || position < length) {
                do {
                    long mac = previousMacs[position];
                    frequencies[index] = this.accessPoints.get(mac).getIndex();
                    rssi[index] = TimedReading.getValue(this.accessPoints.get(mac));
                    // With threshold -80 and readings -85 and -70, lowSignal is cleared because
                    // -70 > -80; with only -85 and -90 it stays true and getPack returns null.
                    if (rssi[index] > this.threshold) {
                        this.lowSignal = false;
                    }
                    index++;
                } while (++position < length);
            }
            this.output = new MeasurementPack();
            this.output.timestamp = measurementPack.timestamp;
            this.output.MAC = macs;
            this.output.RSSI = rssi;
            this.output.setFrequencies(frequencies);
            if (counter == 0) {
                return;
            }
        } else {
            index = 0;
        }
        this.lowSignal = true;
        long[] macs = new long[this.accessPoints.size()];
        // Rebuild path: walks the table's keys in Hashtable order and sorts only once the pack is
        // complete.
        Iterator<Long> it = this.accessPoints.keySet().iterator();
        if (counter != 0) {
            Long key = it.next();
            macs[index] = key;
            frequencies[index] = this.accessPoints.get(key).getIndex();
            rssi[index] = TimedReading.getValue(this.accessPoints.get(key));
            if (rssi[index] > this.threshold) {
                this.lowSignal = false;
            }
            index++;
        }
        while (true) {
            Object next;
            // When the keys run out, the pack is assembled; an empty table yields empty arrays and
            // leaves lowSignal true.
            if (!it.hasNext()) {
                this.output = new MeasurementPack();
                this.output.timestamp = measurementPack.timestamp;
                this.output.MAC = macs;
                this.output.RSSI = rssi;
                this.output.setFrequencies(frequencies);
                next = this.output;
                if (counter == 0) {
                    WifiDataSorter.sortPackByMac(this.output);
                    break;
                }
            } else {
                next = it.next();
            }
            Long key = (Long) next;
            macs[index] = key;
            frequencies[index] = this.accessPoints.get(key).getIndex();
            rssi[index] = TimedReading.getValue(this.accessPoints.get(key));
            if (rssi[index] > this.threshold) {
                this.lowSignal = false;
            }
            index++;
        }
    }

    @Override // org.cyvadex.ios.nav.dev.MeasurementHolder
    public MeasurementPack getPack() {
        if (this.lowSignal) {
            return null;
        }
        return this.output;
    }

    @Override // org.cyvadex.ios.nav.dev.MeasurementHolder
    public synchronized void setPack(MeasurementPack measurementPack) {
        int counter = controlCounter;
        int index = 0;
        // A null pack still clears the flags before returning, so getPack then hands out the last
        // output even if it was held back before.
        this.lowSignal = false;
        this.changed = false;
        this.stale = false;
        if (measurementPack == null) {
            return;
        }
        int i = 0;
        if (counter != 0 || i < measurementPack.MAC.length) {
            do {
                long mac = measurementPack.MAC[i];
                if (this.accessPoints.containsKey(mac)) {
                    TimedReading timedReading = this.accessPoints.get(mac);
                    // Running average weighted by the configured sample count
                    TimedReading.setValue(timedReading, (TimedReading.getValue(timedReading) * this.averagingCount + measurementPack.RSSI[i]) / (this.averagingCount + 1.0f));
                    TimedReading.setTime(timedReading, measurementPack.timestamp);
                    // Inside the do-while, continue jumps to the loop test, so a known MAC is
                    // never re-added.
                    if (counter == 0) {
                        continue;
                    }
                }
                TimedReading newReading;
                // The frequency index comes from the pack's frequencies at the same position when
                // that array is non-empty, otherwise 0.
                if (measurementPack.getFrequencies() != null && measurementPack.getFrequencies().length > 0) {
                    newReading = new TimedReading(this, measurementPack.RSSI[i], measurementPack.timestamp, measurementPack.getFrequencies()[i]);
                    if (counter != 0) {
                        newReading = new TimedReading(this, measurementPack.RSSI[i], measurementPack.timestamp, 0);
                    }
                } else {
                    newReading = new TimedReading(this, measurementPack.RSSI[i], measurementPack.timestamp, 0);
                }
                this.accessPoints.put(mac, newReading);
                this.changed = true;
            } while (++i < measurementPack.MAC.length);
        }
        // Expired keys are collected first and removed afterwards, because removing from the
        // Hashtable while its key iterator is live makes that iterator throw
        // ConcurrentModificationException.
        List<Long> expired = new ArrayList<>();
        Iterator<Long> it = this.accessPoints.keySet().iterator();
        if (counter != 0 || it.hasNext()) {
            do {
                Long key = it.next();
                Object entry = this.accessPoints.get(key);
                while (true) {
                    TimedReading timedReading = (TimedReading) entry;
                    // Every MAC in the current pack now carries its timestamp, so with
                    // timeoutMillis 0 only those MACs survive; the older ones expire and stale is
                    // set.
                    if (measurementPack.timestamp - TimedReading.getTime(timedReading) > this.timeoutMillis) {
                        expired.add(key);
                        if (counter != 0) {
                            entry = this;
                            continue;
                        }
                        this.stale = true;
                    }
                    break;
                }
            } while (it.hasNext());
        }
        if (counter != 0) {
            this.accessPoints.remove(expired.get(index));
            index++;
        }
        while (true) {
            if (index >= expired.size()) {
                // rebuildOutput runs only after every expired key is removed, so the output never
                // lists an expired MAC.
                rebuildOutput(measurementPack);
                if (counter == 0) {
                    return;
                }
            } else {
                this.accessPoints.remove(expired.get(index));
            }
            index++;
        }
    }

    @Override // org.cyvadex.ios.nav.dev.MeasurementHolder
    public void reset() {
        // output and lowSignal are untouched, so getPack keeps returning the last output until the
        // next setPack.
        this.accessPoints = new Hashtable<>();
    }

    @Override // org.cyvadex.ios.common.startup.LifecycleComponent
    protected boolean doInitialize() {
        int counter = controlCounter;
        // enabled becomes true only when the setting parses as true, ignoring case, and is never
        // set back to false here.
        if (Boolean.valueOf(Configuration2.getValue(STRINGS[5], FlagConstants.DEFAULT_VALUE))) {
            this.enabled = true;
        }
        // Each call registers three configuration listeners bound to this instance; initialization
        // always reports success.
        Configuration2.addValue(STRINGS[4], STRINGS[3], new TimeoutSettingHandler(this));
        Configuration2.addValue(STRINGS[1], STRINGS[0], new FloatFieldSetter(this));
        Configuration2.addValue(STRINGS[2], STRINGS[6], new ShortSettingHandler(this));
        if (LifecycleComponent.stateFlag) {
            controlCounter = counter + 1;
        }
        return true;
    }

    // Decodes an XOR-obfuscated string literal
    private static String decode(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
