/*
 * Acts as a MeasurementHolder that neither stores nor returns packs: getPack always returns null
 * and setPack ignores its argument. It holds a four-element key array, a four-element weight
 * array, a label, an entry list and a threshold. doInitialize takes the threshold from the offset
 * of a WiFiDevice obtained from DeviceFactory and registers a configuration listener. reset clears
 * the entry list.
 */
package org.cyvadex.ios.nav.dev;

import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.dev.DeviceFactory;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.dev.wlan.WiFiDevice;

public class WifiPositionDevice extends LifecycleComponent implements MeasurementHolder {
    private static final String[] STRINGS = {decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
    private static final Logger LOG = Logger.getLogger(WifiPositionDevice.class);
    /**
     * Null until setEntries is called, so reset before that throws NullPointerException.
     */
    private List<EmptyHolder> entries;
    private final String[] keys;
    private String label;
    private float threshold;
    private final double[] weights;

    static void setLabel(WifiPositionDevice device, String label) {
        device.label = label;
    }

    static void setEntries(WifiPositionDevice device, List entries) {
        device.entries = entries;
    }

    @Override // org.cyvadex.ios.nav.dev.MeasurementHolder
    public final MeasurementPack getPack() {
        return null;
    }

    @Override // org.cyvadex.ios.nav.dev.MeasurementHolder
    public void setPack(MeasurementPack measurementPack) {
    }

    public WifiPositionDevice() {
        int counter = WifiMeasurementFilter.controlCounter;
        this.keys = new String[]{STRINGS[1], STRINGS[3], STRINGS[2], STRINGS[0]};
        // The weights total 0.9.
        this.weights = new double[]{0.02d, 0.08d, 0.3d, 0.5d};
        if (counter != 0) {
            LifecycleComponent.stateFlag ^= true;
        }
    }

    @Override // org.cyvadex.ios.nav.dev.MeasurementHolder
    public final void reset() {
        this.entries.clear();
    }

    @Override // org.cyvadex.ios.common.startup.LifecycleComponent
    protected final boolean doInitialize() {
        // The device returned by DeviceFactory must be a WiFiDevice, or the cast throws
        // ClassCastException.
        this.threshold = ((WiFiDevice) DeviceFactory.getDevice(STRINGS[4], 0)).getOffset();
        Configuration2.addValue(STRINGS[5], STRINGS[3], new ListResetHandler(this));
        return true;
    }

    // Decodes an XOR-obfuscated string literal
    private static String decode(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 42;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
}
