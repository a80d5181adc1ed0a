/*
 * Smooths per-MAC signal readings in place across successive measurement packs. Each MAC keeps a
 * SensorSample with a smoothed value and the time of its last update. When that update lies within
 * windowMillis, setPack blends the pack's new RSSI into the stored value and writes the result
 * back into the pack, then keeps the pack for getPack. Configuration listeners are registered in
 * the constructor, the static setters let other package classes change decay, gain and window, and
 * reset forgets all per-MAC history.
 */
package org.cyvadex.ios.nav.dev;

import java.util.HashMap;
import java.util.Map;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;

public class MeasurementSmoother extends LifecycleComponent implements MeasurementHolder {
    private static final String[] STRINGS = {decode(""), decode(""), decode(""), decode("")};
    private float decay;
    private float gain;
    /**
     * Last pack passed to setPack, kept by reference after its RSSI values were overwritten; null
     * until the first call.
     */
    private MeasurementPack last;
    private Map<Long, SensorSample> states = new HashMap<>();
    /**
     * Zero until set, in which case, for non-decreasing timestamps, no earlier sample counts as
     * recent and every RSSI passes through unchanged.
     */
    private long windowMillis;

    static float getDecay(MeasurementSmoother smoother) {
        return smoother.decay;
    }

    static void setDecay(MeasurementSmoother smoother, float decay) {
        smoother.decay = decay;
    }

    static void setWindowMillis(MeasurementSmoother smoother, long windowMillis) {
        smoother.windowMillis = windowMillis;
    }

    static void setGain(MeasurementSmoother smoother, float gain) {
        smoother.gain = gain;
    }

    public MeasurementSmoother() {
        Configuration2.addValue(STRINGS[2], STRINGS[3], new LongSettingListener(this));
        Configuration2.addValue(STRINGS[0], STRINGS[1], new ScaleConfigListener(this));
    }

    @Override // org.cyvadex.ios.nav.dev.MeasurementHolder
    public final MeasurementPack getPack() {
        return this.last;
    }

    @Override // org.cyvadex.ios.nav.dev.MeasurementHolder
    public final void setPack(MeasurementPack measurementPack) {
        int counter = WifiMeasurementFilter.controlCounter;
        int i = 0;
        // MAC and RSSI are read at the same index, so RSSI must be at least as long as MAC; an
        // empty MAC array skips the loop, but the pack is still stored.
        if (counter != 0 || i < measurementPack.MAC.length) {
            do {
                long mac = measurementPack.MAC[i];
                SensorSample sensorSample = this.states.get(mac);
                // A MAC seen for the first time starts from its raw RSSI, and the pack keeps its
                // value unchanged.
                if (sensorSample == null) {
                    sensorSample = new SensorSample(this);
                    SensorSample.setValue(sensorSample, measurementPack.RSSI[i]);
                    SensorSample.setTimestamp(sensorSample, measurementPack.timestamp);
                    this.states.put(mac, sensorSample);
                    if (counter == 0) {
                        continue;
                    }
                }
                if (measurementPack.timestamp - SensorSample.getTimestamp(sensorSample) < this.windowMillis) {
                    // Recent sample: blend the new value into the smoothed one
                    SensorSample.setValue(sensorSample, SensorSample.getValue(sensorSample) * this.decay);
                    SensorSample.setValue(sensorSample, SensorSample.getValue(sensorSample) + measurementPack.RSSI[i]);
                    SensorSample.setValue(sensorSample, SensorSample.getValue(sensorSample) / this.gain);
                    SensorSample.setTimestamp(sensorSample, measurementPack.timestamp);
                    measurementPack.RSSI[i] = SensorSample.getValue(sensorSample);
                    if (counter == 0) {
                        continue;
                    }
                }
                // A sample older than the window restarts from the raw RSSI, and the pack keeps
                // its raw value.
                SensorSample.setValue(sensorSample, measurementPack.RSSI[i]);
                SensorSample.setTimestamp(sensorSample, measurementPack.timestamp);
            } while (++i < measurementPack.MAC.length);
        }
        this.last = measurementPack;
    }

    @Override // org.cyvadex.ios.nav.dev.MeasurementHolder
    public final void reset() {
        // Only the per-MAC history is cleared; getPack still returns the last pack.
        this.states.clear();
    }

    // Decodes an XOR-obfuscated string literal
    private static String decode(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }
}
