/*
 * Presents either a WiFi device or a BLE device as a single RSS device. The constructor picks the
 * source by comparing the adapter address with two entries of the string table. doInitialize then
 * fetches the matching device from DeviceFactory and hands this object to it. onData converts
 * WLANData or BLEData into RSSData, keeps it as latestData and forwards a copy to every registered
 * listener, while getData and getMeasurementPack read latestData. The other getters delegate to
 * the chosen device, and the static toggleFlag, shared by all instances, steers which branch
 * several of them take.
 */
package org.cyvadex.ios.nav.dev.rss;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.Marker3;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.DeviceBase;
import org.cyvadex.ios.common.dev.DeviceConfiguration;
import org.cyvadex.ios.common.dev.DeviceFactory;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.DataListener;
import org.cyvadex.ios.nav.data.BLEData;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.data.RSSData;
import org.cyvadex.ios.nav.data.WLANData;
import org.cyvadex.ios.nav.dev.MeasurementPack;
import org.cyvadex.ios.nav.dev.ble.BLEDevice;
import org.cyvadex.ios.nav.dev.wlan.WiFiDevice;

/**
 * Acts as a device toward its own listeners and as a DataListener toward the underlying WiFi or
 * BLE device.
 */
public class RSSDeviceImpl extends DeviceBase implements RSSDevice, DataListener {
    private static final Logger log = Logger.getLogger(RSSDeviceImpl.class);
    /**
     * Static, so one value is shared by every instance. It is read by the constructor, onData and
     * each delegating getter, and onData flips it when LifecycleComponent.toggled is set.
     */
    public static boolean toggleFlag;
    /**
     * Registered listeners in insertion order. Duplicates are kept, since supports adds without
     * checking, and iteration must hold the list's own lock, as onData does.
     */
    private final List<DataListener> listeners = Collections.synchronizedList(new LinkedList<DataListener>());
    /**
     * Only the delegate matching source is assigned, in doInitialize, and the other stays null, so
     * the delegating getters need doInitialize to have run first.
     */
    private WiFiDevice wifiDevice;
    private BLEDevice bleDevice;
    /**
     * Copied into every RSSData built by onData. It is set in the constructor from the same table
     * entry that doInitialize uses to look up the device.
     */
    private String sourceDeviceName;
    /**
     * Most recent converted reading, null until onData handles its first WLANData or BLEData.
     */
    private RSSData latestData;
    /**
     * Set only in the constructor. It decides which delegate doInitialize creates and which branch
     * each getter takes.
     */
    private RSSDeviceSource source;

    /**
     * With toggleFlag false, an address equal to the third table entry selects WIFI and one equal
     * to the sixth selects BLE, each returning early. Any other address is logged and leaves
     * source UNKNOWN, under which doInitialize returns false and the getters return zero or false.
     */
    public RSSDeviceImpl(String name, Integer id, DeviceAdapterInfo deviceAdapterInfo) {
        super(name, id, deviceAdapterInfo);
        boolean flag = toggleFlag;
        if (strings[2].equals(deviceAdapterInfo.getAddress())) {
            source = RSSDeviceSource.WIFI;
            this.sourceDeviceName = strings[4];
            if (!flag) {
                return;
            }
            LifecycleComponent.toggled = !LifecycleComponent.toggled;
        }
        if (strings[5].equals(deviceAdapterInfo.getAddress())) {
            source = RSSDeviceSource.BLE;
            this.sourceDeviceName = strings[3];
            if (!flag) {
                return;
            }
        }
        log.error(strings[1] + deviceAdapterInfo.getAddress());
        source = RSSDeviceSource.UNKNOWN;
    }

    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[6];
        String encoded = "";
        int index = 0;
        int state = -1;
        decoding:
        while (true) {
            // Each pass XORs every character with one of five keys chosen by its position modulo
            // 5, so the keys repeat in a cycle along the string.
            char[] chars = encoded.toCharArray();
            for (int pos = 0, length = chars.length; pos < length; pos++) {
                char c = chars[pos];
                switch (pos % 5) {
                    case 0:
                        c ^= 2;
                        break;
                    case 1:
                        c ^= 25;
                        break;
                    case 2:
                        c ^= 23;
                        break;
                    case 3:
                        c ^= 83;
                        break;
                    default:
                        c ^= 121;
                }
                chars[pos] = c;
            }
            String value = new String(chars).intern();
            // The state walks from -1 through 4: the default branch fills slot 0, states 0 to 3
            // fill slots 1 to 4, and state 4 fills slot 5 and leaves the loop, so the table is
            // complete after six passes.
            switch (state) {
                case 0:
                    decoded[index] = value;
                    encoded = "";
                    index = 2;
                    state = 1;
                    break;
                case 1:
                    decoded[index] = value;
                    encoded = "";
                    index = 3;
                    state = 2;
                    break;
                case 2:
                    decoded[index] = value;
                    encoded = "";
                    index = 4;
                    state = 3;
                    break;
                case 3:
                    decoded[index] = value;
                    index = 5;
                    encoded = "";
                    state = 4;
                    break;
                case 4:
                    decoded[index] = value;
                    break decoding;
                default:
                    decoded[index] = value;
                    encoded = "";
                    index = 1;
                    state = 0;
                    break;
            }
        }
        strings = decoded;
    }

    @Override
    public final int getChannelCount() {
        // With toggleFlag false, a WIFI source returns the WiFi channel count. With the flag set,
        // or for BLE, the BLE count is returned, and UNKNOWN gives 0. The other delegating getters
        // follow this same dispatch.
        switch (source) {
            case WIFI:
                int value = wifiDevice.getChannelCount();
                if (!toggleFlag) {
                    return value;
                }
                // falls through while the toggle flag is set
            case BLE:
                value = bleDevice.getChannelCount();
                return value;
            default:
        }
        return 0;
    }

    @Override
    public final Data getData() {
        // Null until the first handled reading. After that, each call returns a fresh result of
        // latestData.copy() rather than the stored object.
        if (latestData == null) {
            return null;
        }
        return latestData.copy();
    }

    @Override
    public final void onData(Data data) {
        // Reads the static flag once, so the whole call works with one value even if toggleFlag
        // changes meanwhile.
        boolean flag = toggleFlag;
        boolean handled = false;
        // Built fresh on each call. The input's RSSI or float values become the samples, and its
        // MAC or long values go into setTimestamps, which getMeasurementPack later exposes as
        // pack.MAC.
        RSSData rssData = new RSSData();
        if (data instanceof WLANData) {
            WLANData wlanData = (WLANData) data;
            rssData.setSamples(wlanData.getRssi());
            rssData.setTimestamps(wlanData.getMac());
            rssData.setTimeStamp(wlanData.getTimeStamp());
            rssData.setSourceDeviceName(sourceDeviceName);
            handled = true;
        }
        // With flag false, BLEData is only examined when the WLANData branch did not match.
        if ((!handled || flag) && data instanceof BLEData) {
            BLEData bleData = (BLEData) data;
            rssData.setSamples(bleData.getFloats());
            rssData.setTimestamps(bleData.getLongs());
            rssData.setTimeStamp(bleData.getTimeStamp());
            rssData.setSourceDeviceName(sourceDeviceName);
            handled = true;
        }
        // Input of any other type leaves latestData and the listeners untouched.
        if (handled) {
            latestData = rssData;
            List<DataListener> lock = listeners;
            // Iterating a synchronizedList requires holding the list's own lock. Without it, a
            // concurrent supports or canHandle could break the walk with
            // ConcurrentModificationException.
            synchronized (lock) {
                Iterator<DataListener> iterator = listeners.iterator();
                boolean fetch = flag;
                // With flag false this is a plain walk: hasNext sets fetch, the next pass takes
                // the element, and fetch is cleared after each delivery. Once hasNext fails, the
                // loop breaks.
                while (true) {
                    Object next;
                    if (fetch) {
                        next = iterator.next();
                    } else if (iterator.hasNext()) {
                        fetch = true;
                        continue;
                    } else if (!flag) {
                        break;
                    } else {
                        next = lock;
                    }
                    DataListener listener = (DataListener) next;
                    // Each listener gets its own copy. An exception from one listener is logged,
                    // so the remaining listeners are still called.
                    try {
                        listener.onData(latestData.copy());
                    } catch (Exception e) {
                        log.error(strings[0] + e.toString());
                    }
                    fetch = false;
                }
            }
        }
        // Flips the shared flag relative to the value read at entry, which affects every instance.
        if (LifecycleComponent.toggled) {
            toggleFlag = !flag;
        }
    }

    @Override
    public final boolean isReady2() {
        // Same dispatch as getChannelCount, returning false for UNKNOWN.
        switch (source) {
            case WIFI:
                boolean value = wifiDevice.isReady2();
                if (!toggleFlag) {
                    return value;
                }
                // falls through while the toggle flag is set
            case BLE:
                value = bleDevice.isReady2();
                return value;
            default:
        }
        return false;
    }

    @Override
    public final boolean supportsChannel(int i) {
        // Passes the channel number to the selected delegate, using the same dispatch as
        // getChannelCount and returning false for UNKNOWN.
        switch (source) {
            case WIFI:
                boolean value = wifiDevice.supportsChannel(i);
                if (!toggleFlag) {
                    return value;
                }
                // falls through while the toggle flag is set
            case BLE:
                value = bleDevice.supportsChannel(i);
                return value;
            default:
        }
        return false;
    }

    /**
     * Returns true for any configuration, including null, because the body never inspects it.
     */
    public final boolean accepts(DeviceConfiguration configuration) {
        return true;
    }

    @Override
    public final boolean supports(Marker3 candidate) {
        // Registers a DataListener to receive onData output and returns the list's add result. Any
        // candidate that is not a listener is refused with false.
        if (candidate instanceof DataListener) {
            DataListener listener = (DataListener) candidate;
            return listeners.add(listener);
        }
        return false;
    }

    @Override
    public final MeasurementPack getMeasurementPack() {
        MeasurementPack pack = new MeasurementPack();
        // Returns null rather than an empty pack until a reading arrives. With data present and
        // toggleFlag false, pack.MAC comes from getTimestamps and pack.RSSI from getSamples.
        if (latestData != null) {
            RSSData data = latestData;
            pack.MAC = data.getTimestamps();
            pack.RSSI = data.getSamples();
            pack.timestamp = data.getTimeStamp();
            if (!toggleFlag) {
                return pack;
            }
        }
        return null;
    }

    @Override
    public final boolean isScanning() {
        // Same dispatch as getChannelCount, returning false for UNKNOWN.
        switch (source) {
            case WIFI:
                boolean value = wifiDevice.isScanning();
                if (!toggleFlag) {
                    return value;
                }
                // falls through while the toggle flag is set
            case BLE:
                boolean bleValue = bleDevice.isScanning();
                return bleValue;
            default:
        }
        return false;
    }

    @Override
    public final boolean canHandle(Marker3 candidate) {
        // Unregisters a DataListener, removing only the first occurrence if it was added more than
        // once, and returns whether one was found.
        if (candidate instanceof DataListener) {
            DataListener listener = (DataListener) candidate;
            return listeners.remove(listener);
        }
        return false;
    }

    @Override
    public final int getSampleCount() {
        // Takes the WiFi poll interval or the BLE version under the same dispatch as
        // getChannelCount, and 0 for UNKNOWN.
        switch (source) {
            case WIFI:
                int value = wifiDevice.getPollInterval();
                if (!toggleFlag) {
                    return value;
                }
                // falls through while the toggle flag is set
            case BLE:
                value = bleDevice.getVersion();
                return value;
            default:
        }
        return 0;
    }

    @Override
    public final boolean isActive2() {
        // Same dispatch as getChannelCount, returning false for UNKNOWN.
        switch (source) {
            case WIFI:
                boolean value = wifiDevice.isActive2();
                if (!toggleFlag) {
                    return value;
                }
                // falls through while the toggle flag is set
            case BLE:
                boolean bleValue = bleDevice.isActive2();
                return bleValue;
            default:
        }
        return false;
    }

    @Override
    public final long getLastUpdateTime() {
        // Takes WiFi getDelay or BLE getLatency under the same dispatch as getChannelCount, and 0
        // for UNKNOWN.
        switch (source) {
            case WIFI:
                long value = wifiDevice.getDelay();
                if (!toggleFlag) {
                    return value;
                }
                // falls through while the toggle flag is set
            case BLE:
                long bleValue = bleDevice.getLatency();
                return bleValue;
            default:
        }
        return 0L;
    }

    @Override
    public final DeviceConfiguration getConfiguration() {
        // Always null, so callers must cope with a missing configuration.
        return null;
    }

    @Override
    protected final boolean doInitialize() {
        // Looks up the delegate by the same table entry stored as sourceDeviceName, casts it and
        // hands this DataListener to its supports, which doShutdown undoes with canHandle. A
        // factory result of another type fails the cast with ClassCastException, and UNKNOWN
        // creates nothing and returns false.
        boolean initialized = false;
        if (source == RSSDeviceSource.WIFI) {
            wifiDevice = (WiFiDevice) DeviceFactory.getDevice(strings[4], 0);
            wifiDevice.supports(this);
            initialized = true;
        }
        if (source == RSSDeviceSource.BLE) {
            bleDevice = (BLEDevice) DeviceFactory.getDevice(strings[3], 0);
            bleDevice.supports(this);
            initialized = true;
        }
        return initialized;
    }

    @Override
    protected final void doShutdown() {
        // Both null checks are needed, because only the delegate for source is ever assigned, and
        // neither is assigned if doInitialize never ran.
        if (wifiDevice != null)
            wifiDevice.canHandle(this);
        if (bleDevice != null)
            bleDevice.canHandle(this);
    }

    @Override
    public final float getMinRssi() {
        // Takes WiFi getOffset or BLE getBias under the same dispatch as getChannelCount, and 0
        // for UNKNOWN.
        switch (source) {
            case WIFI:
                float value = wifiDevice.getOffset();
                if (!toggleFlag) {
                    return value;
                }
                // falls through while the toggle flag is set
            case BLE:
                float bleValue = bleDevice.getBias();
                return bleValue;
            default:
        }
        return 0.0f;
    }

    @Override
    public final float tryInitialize() {
        // Takes WiFi getScale or the BLE device's own tryInitialize under the same dispatch as
        // getChannelCount, and 0 for UNKNOWN.
        switch (source) {
            case WIFI:
                float value = wifiDevice.getScale();
                if (!toggleFlag) {
                    return value;
                }
                // falls through while the toggle flag is set
            case BLE:
                float bleValue = bleDevice.tryInitialize();
                return bleValue;
            default:
        }
        return 0.0f;
    }

    @Override
    public final synchronized long getAverageRssi() {
        switch (source) {
            case WIFI:
                long value = wifiDevice.getMacAddress();
                if (!toggleFlag) {
                    return value;
                }
                // falls through while the toggle flag is set
            case BLE:
                long bleValue = bleDevice.getDuration();
                return bleValue;
            default:
        }
        return 0L;
    }

}
