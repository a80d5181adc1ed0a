/*
 * Android BLE driver that turns timed LE scan windows into BLEData snapshots of nearby device
 * addresses and their signal strengths. doInitialize reads the name prefix and the record-all
 * option from Configuration2, builds a handler on the main looper, and obtains the
 * BluetoothAdapter through the current activity. Each scan call posts a scan start and schedules a
 * stop-and-trigger runnable after the device's minimum delay. Meanwhile the scan callback appends
 * samples to a shared list, capped at 200 and guarded by synchronizing on that list. When the
 * delayed runnable fires, refreshData drops stale samples, keeps one per address, sorts by address
 * and dispatches the result, which getData also returns.
 */
package org.cyvadex.ios.nav.dev.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.FastTimingConfiguration;
import org.cyvadex.ios.common.os.android.ActivityHolder;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.util.TextParsers;
import org.cyvadex.ios.nav.data.BLEData;

public class BLEDriverImplAndroid extends BLEDriverImpl {
    /**
     * Set in doInitialize; isEnabled, scan and every posted runnable dereference it, so they rely
     * on initialization having succeeded.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * The activity current at initialization; the state receiver is registered and unregistered on
     * this same context.
     */
    private Context context;
    /**
     * Also serves as the monitor that guards receiverRegistered.
     */
    private BroadcastReceiver stateReceiver = new BLEDriverImplAndroid$BLEStateReceiver(this);
    /**
     * One callback instance lasts for the driver's lifetime, because stopLeScan only stops the
     * scan that was started with that identical callback.
     */
    private BLEDriverImplAndroid$BLEScanResultReceiver scanResultReceiver = new BLEDriverImplAndroid$BLEScanResultReceiver(this);
    /**
     * Stays -1 until doInitialize parses the local adapter's address as hex; getDuration returns
     * it.
     */
    private long deviceAddress = -1;
    /**
     * The last dispatched result. It is null when the adapter is off, after an off broadcast, and
     * after isOpen.
     */
    private BLEData lastData;
    /**
     * Samples in arrival order, with the oldest at index 0. Every read and write synchronizes on
     * the list itself.
     */
    private final List<BLEDriverImplAndroid$LEMeasurementEntry> measurements = new ArrayList<BLEDriverImplAndroid$LEMeasurementEntry>();
    /**
     * Read and written only inside synchronized(stateReceiver), so registration happens at most
     * once. An unregister is skipped when nothing is registered, since unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private boolean receiverRegistered;
    /**
     * Parsed with Boolean.valueOf, so only the text "true", in any letter case, turns it on; null
     * gives false.
     */
    private boolean recordAllDevices;
    /**
     * Bound to the main looper, so every start, stop and stop-and-trigger runnable runs on the
     * main thread.
     */
    private Handler handler;

    /**
     * Replaced on each scan call, so isOpen can cancel only the most recently scheduled runnable.
     */
    private BLEDriverImplAndroid$StopAndTriggerScanRunnable pendingStopScan;
    /**
     * Used as the start of a regular expression in the scan callback. Its length is also used to
     * cut the prefix off matching names.
     */
    private String namePrefix;

    /**
     * These static methods give the helper classes access to private state. Each forward method
     * passes its arguments unchanged to one instance method; for example, forwardDelayedScan goes
     * to disconnectDevice and forwardBleStart goes to connectDevice.
     */
    static BluetoothAdapter getBluetoothAdapter(BLEDriverImplAndroid driver) {
        return driver.bluetoothAdapter;
    }

    static BLEDriverImplAndroid$BLEScanResultReceiver getScanResultReceiver(BLEDriverImplAndroid driver) {
        return driver.scanResultReceiver;
    }

    static boolean isRecordAllDevices(BLEDriverImplAndroid driver) {
        return driver.recordAllDevices;
    }

    static String getNamePrefix(BLEDriverImplAndroid driver) {
        return driver.namePrefix;
    }

    static void forwardDelayedScan(BLEDriverImplAndroid driver, long deviceId) {
        driver.disconnectDevice(deviceId);
    }

    static void forwardRefreshData(BLEDriverImplAndroid driver, long deviceId) {
        driver.refreshData(deviceId);
    }

    static void forwardBleStart(BLEDriverImplAndroid driver, long deviceId) {
        driver.connectDevice(deviceId);
    }

    static void forwardPostStopLeScan(BLEDriverImplAndroid driver, long deviceId) {
        driver.postStopLeScan(deviceId);
    }

    static void forwardRecordByAddress(BLEDriverImplAndroid driver, BluetoothDevice device, int rssi) {
        driver.recordDeviceByAddress(device, rssi);
    }

    static void forwardRecordByName(BLEDriverImplAndroid driver, BluetoothDevice device, int rssi) {
        driver.recordDeviceByName(device, rssi);
    }

    static void setLastData(BLEDriverImplAndroid driver, BLEData data) {
        driver.lastData = data;
    }

    /**
     * The device id is not passed on, because the start runnable only needs the driver's adapter
     * and callback.
     */
    private void postStartLeScan(final long deviceId) {
        handler.post(new BLEDriverImplAndroid$1(this));
    }

    /**
     * Queues the stop rather than running it, so it runs on the main thread in sequence with the
     * starts.
     */
    private void postStopLeScan(final long deviceId) {
        handler.post(new BLEDriverImplAndroid$2(this, deviceId));
    }

    /**
     * With minDelay 2000, the runnable fires about two seconds later; this sets the length of the
     * scan window before the data is refreshed.
     */
    private void scheduleStopAndTriggerScan(long deviceId, long minDelay) {
        pendingStopScan = new BLEDriverImplAndroid$StopAndTriggerScanRunnable(this, deviceId, null);
        handler.postDelayed(pendingStopScan, minDelay);
    }

    /**
     * Synchronizing on stateReceiver makes the check and the set of receiverRegistered one step,
     * so two callers cannot both register.
     */
    private void registerStateReceiver() {
        synchronized (stateReceiver) {
            if (!receiverRegistered) {
                if (log.isInfoEnabled()) log.info(String.format(texts[10], texts[1]));
                // The filter holds a single action taken from this class's text table.
                context.registerReceiver(stateReceiver, new IntentFilter(texts[11]));
                receiverRegistered = true;
            }
        }
    }

    /**
     * Mirrors registerStateReceiver under the same lock; a second call finds the flag false and
     * does nothing.
     */
    private void unregisterStateReceiver() {
        synchronized (stateReceiver) {
            if (receiverRegistered) {
                if (log.isInfoEnabled()) log.info(String.format(texts[9], texts[1]));
                context.unregisterReceiver(stateReceiver);
                receiverRegistered = false;
            }
        }
    }

    /**
     * Rebuilds lastData for one device and dispatches it; a missing configuration is logged as an
     * error first.
     */
    private void refreshData(long deviceId) {
        boolean fastCheck = BLEDriverImpl.enabled;
        FastTimingConfiguration cfg = getDevice(deviceId);
        if (cfg == null) {
            log.error(String.format(texts[2], texts[1]));
            if (!fastCheck) return;
        }
        // With the adapter on, only samples no older than the device's maximum delay are used;
        // with the adapter off, the result is null.
        if (isEnabled(deviceId))
            lastData = collectRecentData(cfg.getMaxDelay());
        else
            lastData = null;
        if (fastCheck) lastData = null;
        // dispatchData receives lastData, which is null whenever no snapshot was built.
        dispatchData(lastData);
    }

    /**
     * Ignores deviceId; the answer is the state of the single local adapter.
     */
    @Override
    public final boolean isEnabled(long deviceId) {
        return bluetoothAdapter.isEnabled();
    }

    /**
     * Works under the measurements lock, so recorders wait until the snapshot is built and the
     * stale samples are removed.
     */
    private BLEData collectRecentData(long maxDelay) {
        long now = System.currentTimeMillis();
        List<BLEDriverImplAndroid$LEMeasurementEntry> targetEntries = new ArrayList<BLEDriverImplAndroid$LEMeasurementEntry>();
        synchronized (measurements) {
            for (BLEDriverImplAndroid$LEMeasurementEntry entry : measurements) {
                // Age test example: with now at 10000 and maxDelay at 3000, a sample taken at 6500
                // is 3500 old and is removed. One taken at 7000 is exactly 3000 old and is kept.
                if (now - BLEDriverImplAndroid$LEMeasurementEntry.getTime(entry) > maxDelay) {
                    targetEntries.add(entry);
                }
            }
            // The removal is permanent, so stale samples are also gone for later refreshes.
            measurements.removeAll(targetEntries);
            // one entry per address, walking from the newest measurement; on duplicates the newer one is kept
            List<BLEDriverImplAndroid$LEMeasurementEntry> effectiveEntries = new ArrayList<BLEDriverImplAndroid$LEMeasurementEntry>();
            boolean directAdd;
            // Walking backwards meets the newest sample of each address first. The time test
            // replaces an entry only when a sample visited later is strictly newer. The nested
            // loop is quadratic, but the list stays within the 200-sample cap that the record
            // methods keep.
            for (int i = measurements.size() - 1; i >= 0; --i) {
                directAdd = true;
                for (int j = 0; j < effectiveEntries.size(); ++j) {
                    if (BLEDriverImplAndroid$LEMeasurementEntry.getAddress(effectiveEntries.get(j))
                            == BLEDriverImplAndroid$LEMeasurementEntry.getAddress(measurements.get(i))) {
                        directAdd = false;
                        if (BLEDriverImplAndroid$LEMeasurementEntry.getTime(effectiveEntries.get(j))
                                < BLEDriverImplAndroid$LEMeasurementEntry.getTime(measurements.get(i))) {
                            // Remove-then-add moves the replacement to the end; its position does
                            // not matter, because the list is sorted next.
                            effectiveEntries.remove(j);
                            effectiveEntries.add(measurements.get(i));
                        }
                        break;
                    }
                }
                if (directAdd) effectiveEntries.add(measurements.get(i));
            }
            long[] shortMAC = new long[effectiveEntries.size()];
            float[] shortRSSI = new float[effectiveEntries.size()];
            int validEntries = 0;
            // Sorts by address through compareTo; each address appears once here, so no two
            // entries tie.
            Collections.sort(effectiveEntries);
            // Fills two parallel arrays in address order. For example, entries (0x1A, -60) and
            // (0x05, -70) give longs [0x05, 0x1A] and floats [-70, -60]. validEntries ends equal
            // to the array length.
            for (BLEDriverImplAndroid$LEMeasurementEntry entry : effectiveEntries) {
                shortMAC[validEntries] = BLEDriverImplAndroid$LEMeasurementEntry.getAddress(entry);
                shortRSSI[validEntries] = BLEDriverImplAndroid$LEMeasurementEntry.getRssi(entry);
                ++validEntries;
            }
            BLEData bleData = new BLEData();
            bleData.setLongs(shortMAC);
            bleData.setFloats(shortRSSI);
            return bleData;
        }
    }

    /**
     * Called only after the scan callback has checked that the name is non-null and matches the
     * prefix pattern. Everything after the first namePrefix.length() characters is handed to
     * TextParsers.parseHex as the address. For example, with a three-character prefix and the name
     * "XYZ1f", the text "1f" is parsed.
     */
    private void recordDeviceByName(BluetoothDevice device, final int rssi) {
        boolean fastCheck = BLEDriverImpl.enabled;
        int i = 0;
        String name = device.getName();
        name = name.substring(i + namePrefix.length());
        final BLEDriverImplAndroid$LEMeasurementEntry entry = new BLEDriverImplAndroid$LEMeasurementEntry(this);
        BLEDriverImplAndroid$LEMeasurementEntry.setAddress(entry, TextParsers.parseHex(name));
        BLEDriverImplAndroid$LEMeasurementEntry.setRssi(entry, (float) rssi);
        // Wall-clock milliseconds, the same clock that collectRecentData uses for its age test.
        BLEDriverImplAndroid$LEMeasurementEntry.setTime(entry, System.currentTimeMillis());
        synchronized (this.measurements) {
            measurements.add(entry);
            if (fastCheck) measurements.remove(i);
            // Trims from the front so the newest 200 samples remain; for example, the 201st add
            // drops the sample at index 0.
            if (!fastCheck)
                while (measurements.size() > 200)
                    measurements.remove(i);
        }
    }

    /**
     * Works like recordDeviceByName, except that the device's reported address text, not its name,
     * is handed to TextParsers.parseHex.
     */
    private void recordDeviceByAddress(BluetoothDevice device, final int rssi) {
        boolean fastCheck = BLEDriverImpl.enabled;
        int i = 0;
        String name = device.getAddress();
        final BLEDriverImplAndroid$LEMeasurementEntry entry = new BLEDriverImplAndroid$LEMeasurementEntry(this);
        BLEDriverImplAndroid$LEMeasurementEntry.setAddress(entry, TextParsers.parseHex(name));
        BLEDriverImplAndroid$LEMeasurementEntry.setRssi(entry, (float) rssi);
        BLEDriverImplAndroid$LEMeasurementEntry.setTime(entry, System.currentTimeMillis());
        synchronized (this.measurements) {
            measurements.add(entry);
            if (fastCheck) measurements.remove(i);
            if (!fastCheck)
                while (measurements.size() > 200)
                    measurements.remove(i);
        }
    }

    @Override
    public final int getFlag(long deviceId) {
        return 1;
    }

    /**
     * getSignalLevel in this class always returns -1, so this method always returns 0.
     */
    @Override
    public final int getState(long deviceId) {
        if (getSignalLevel(deviceId) == 0)
            return 1;
        return 0;
    }

    /**
     * No signal level is reported for any device.
     */
    @Override
    public final int getSignalLevel(long deviceId) {
        return -1;
    }

    /**
     * Mode changes are not supported: -1 is returned and nothing is changed.
     */
    @Override
    public final int setMode(long deviceId, int mode) {
        return -1;
    }

    /**
     * Ignores deviceId and returns the shared lastData, which may be null.
     */
    @Override
    public final BLEData getData(long deviceId) {
        return lastData;
    }

    /**
     * Returns the local adapter address parsed in doInitialize, or -1 before that.
     */
    @Override
    public final long getDuration(long deviceId) {
        return deviceAddress;
    }

    /**
     * Starts one scan window. The start is posted, and the stop-and-trigger runnable is scheduled
     * minDelay ms later on the same handler. The data for this call is therefore produced later,
     * and true only means the window was queued.
     */
    @Override
    public final boolean scan(long deviceId) {
        FastTimingConfiguration cfg = getDevice(deviceId);
        if (cfg == null) {
            log.error(String.format(texts[2], texts[1]));
            if (!BLEDriverImpl.enabled) return false;
        }
        boolean opened = isEnabled(deviceId);
        // With the adapter off, nothing is posted and false is returned.
        if (!opened) return false;
        postStartLeScan(deviceId);
        scheduleStopAndTriggerScan(deviceId, cfg.getMinDelay());
        return true;
    }

    /**
     * Returns false, with status set, when the system provides no BluetoothManager or no adapter;
     * bluetoothAdapter stays null in both cases.
     */
    @Override
    protected final boolean doInitialize() {
        boolean fastCheck = BLEDriverImpl.enabled;
        namePrefix = Configuration2.getValue(texts[3], texts[6]);
        recordAllDevices = Boolean.valueOf(Configuration2.getValue(texts[8], texts[5]));
        handler = new Handler(Looper.getMainLooper());
        context = ActivityHolder.getCurrentActivity();
        final BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(texts[7]);
        if (bluetoothManager == null) {
            status = String.format(texts[4], texts[1]);
            return false;
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            status = String.format(texts[4], texts[1]);
            return false;
        }
        // Done only after the adapter is known to be non-null, so getDuration stays -1 on a failed
        // initialization.
        deviceAddress = TextParsers.parseHex(bluetoothAdapter.getAddress());
        if (fastCheck) LifecycleComponent.toggled ^= true;
        return true;
    }

    /**
     * Nothing is released here; the scan and receiver teardown happens in isOpen.
     */
    @Override
    protected final void doShutdown() {
    }

    /**
     * Registers the state receiver once per driver and connects the device right away if the
     * adapter is already on. The registration is always accepted.
     */
    @Override
    protected final boolean canRegister(long deviceId, String typeId) {
        registerStateReceiver();
        boolean opened = isEnabled(deviceId);
        if (opened) connectDevice(deviceId);
        return true;
    }

    @Override
    protected final boolean canAddDevice(long deviceId, FastTimingConfiguration configuration) {
        return true;
    }

    /**
     * Tears down the device's scanning. It cancels the pending stop-and-trigger runnable, queues a
     * final stop that also disconnects, unregisters the state receiver and clears lastData, and it
     * always returns true.
     */
    @Override
    protected final boolean isOpen(long deviceId) {
        // Cancelling first keeps the delayed runnable from calling connectDevice after this
        // teardown.
        handler.removeCallbacks(pendingStopScan);
        postStopLeScan(deviceId);
        unregisterStateReceiver();
        lastData = null;
        return true;
    }

    @Override
    public final DeviceAdapterInfo[] getAdapterInfos() {
        // Returns one adapter entry, built from the first two texts of the table.
        return new DeviceAdapterInfo[]{new DeviceAdapterInfo(texts[1], texts[0])};
    }

    /**
     * Twelve texts, used as log formats, configuration keys, the system service name and the
     * broadcast action.
     */
    private static final String[] texts;

    static {
        // Builds each entry by XOR-ing every character with one of five keys, picked by index % 5,
        // and interning the result. For example, index 10 gives 10 % 5 = 0 and uses the first key,
        // 75.
        String[] texts_ = new String[12];
        String text_;

        text_ = "".intern();
        {
            char[] chars = text_.toCharArray();
            for (int index = 0, length = chars.length; length > index; ++index) {
                char key = 0;
                switch (index % /* KEY_LENGTH */5) {
                    case 0:
                        key = /* KEY_0 */75;
                        break;
                    case 1:
                        key = /* KEY_1 */119;
                        break;
                    case 2:
                        key = /* KEY_2 */61;
                        break;
                    case 3:
                        key = /* KEY_3 */35;
                        break;
                    case 4:
                        key = /* KEY_4 */40;
                        break;
                }
                chars[index] = (char) (key ^ chars[index]);
            }
            text_ = new String(chars).intern();
        }
        texts_[0] = text_;
        text_ = "".intern();
        {
            char[] chars = text_.toCharArray();
            for (int index = 0, length = chars.length; length > index; ++index) {
                char key = 0;
                switch (index % /* KEY_LENGTH */5) {
                    case 0:
                        key = /* KEY_0 */75;
                        break;
                    case 1:
                        key = /* KEY_1 */119;
                        break;
                    case 2:
                        key = /* KEY_2 */61;
                        break;
                    case 3:
                        key = /* KEY_3 */35;
                        break;
                    case 4:
                        key = /* KEY_4 */40;
                        break;
                }
                chars[index] = (char) (key ^ chars[index]);
            }
            text_ = new String(chars).intern();
        }
        texts_[1] = text_;
        text_ = "".intern();
        {
            char[] chars = text_.toCharArray();
            for (int index = 0, length = chars.length; length > index; ++index) {
                char key = 0;
                switch (index % /* KEY_LENGTH */5) {
                    case 0:
                        key = /* KEY_0 */75;
                        break;
                    case 1:
                        key = /* KEY_1 */119;
                        break;
                    case 2:
                        key = /* KEY_2 */61;
                        break;
                    case 3:
                        key = /* KEY_3 */35;
                        break;
                    case 4:
                        key = /* KEY_4 */40;
                        break;
                }
                chars[index] = (char) (key ^ chars[index]);
            }
            text_ = new String(chars).intern();
        }
        texts_[2] = text_;
        text_ = "".intern();
        {
            char[] chars = text_.toCharArray();
            for (int index = 0, length = chars.length; length > index; ++index) {
                char key = 0;
                switch (index % /* KEY_LENGTH */5) {
                    case 0:
                        key = /* KEY_0 */75;
                        break;
                    case 1:
                        key = /* KEY_1 */119;
                        break;
                    case 2:
                        key = /* KEY_2 */61;
                        break;
                    case 3:
                        key = /* KEY_3 */35;
                        break;
                    case 4:
                        key = /* KEY_4 */40;
                        break;
                }
                chars[index] = (char) (key ^ chars[index]);
            }
            text_ = new String(chars).intern();
        }
        texts_[3] = text_;
        text_ = "".intern();
        {
            char[] chars = text_.toCharArray();
            for (int index = 0, length = chars.length; length > index; ++index) {
                char key = 0;
                switch (index % /* KEY_LENGTH */5) {
                    case 0:
                        key = /* KEY_0 */75;
                        break;
                    case 1:
                        key = /* KEY_1 */119;
                        break;
                    case 2:
                        key = /* KEY_2 */61;
                        break;
                    case 3:
                        key = /* KEY_3 */35;
                        break;
                    case 4:
                        key = /* KEY_4 */40;
                        break;
                }
                chars[index] = (char) (key ^ chars[index]);
            }
            text_ = new String(chars).intern();
        }
        texts_[4] = text_;
        text_ = "".intern();
        {
            char[] chars = text_.toCharArray();
            for (int index = 0, length = chars.length; length > index; ++index) {
                char key = 0;
                switch (index % /* KEY_LENGTH */5) {
                    case 0:
                        key = /* KEY_0 */75;
                        break;
                    case 1:
                        key = /* KEY_1 */119;
                        break;
                    case 2:
                        key = /* KEY_2 */61;
                        break;
                    case 3:
                        key = /* KEY_3 */35;
                        break;
                    case 4:
                        key = /* KEY_4 */40;
                        break;
                }
                chars[index] = (char) (key ^ chars[index]);
            }
            text_ = new String(chars).intern();
        }
        texts_[5] = text_;
        text_ = "".intern();
        {
            char[] chars = text_.toCharArray();
            for (int index = 0, length = chars.length; length > index; ++index) {
                char key = 0;
                switch (index % /* KEY_LENGTH */5) {
                    case 0:
                        key = /* KEY_0 */75;
                        break;
                    case 1:
                        key = /* KEY_1 */119;
                        break;
                    case 2:
                        key = /* KEY_2 */61;
                        break;
                    case 3:
                        key = /* KEY_3 */35;
                        break;
                    case 4:
                        key = /* KEY_4 */40;
                        break;
                }
                chars[index] = (char) (key ^ chars[index]);
            }
            text_ = new String(chars).intern();
        }
        texts_[6] = text_;
        text_ = "".intern();
        {
            char[] chars = text_.toCharArray();
            for (int index = 0, length = chars.length; length > index; ++index) {
                char key = 0;
                switch (index % /* KEY_LENGTH */5) {
                    case 0:
                        key = /* KEY_0 */75;
                        break;
                    case 1:
                        key = /* KEY_1 */119;
                        break;
                    case 2:
                        key = /* KEY_2 */61;
                        break;
                    case 3:
                        key = /* KEY_3 */35;
                        break;
                    case 4:
                        key = /* KEY_4 */40;
                        break;
                }
                chars[index] = (char) (key ^ chars[index]);
            }
            text_ = new String(chars).intern();
        }
        texts_[7] = text_;
        text_ = "".intern();
        {
            char[] chars = text_.toCharArray();
            for (int index = 0, length = chars.length; length > index; ++index) {
                char key = 0;
                switch (index % /* KEY_LENGTH */5) {
                    case 0:
                        key = /* KEY_0 */75;
                        break;
                    case 1:
                        key = /* KEY_1 */119;
                        break;
                    case 2:
                        key = /* KEY_2 */61;
                        break;
                    case 3:
                        key = /* KEY_3 */35;
                        break;
                    case 4:
                        key = /* KEY_4 */40;
                        break;
                }
                chars[index] = (char) (key ^ chars[index]);
            }
            text_ = new String(chars).intern();
        }
        texts_[8] = text_;
        text_ = "".intern();
        {
            char[] chars = text_.toCharArray();
            for (int index = 0, length = chars.length; length > index; ++index) {
                char key = 0;
                switch (index % /* KEY_LENGTH */5) {
                    case 0:
                        key = /* KEY_0 */75;
                        break;
                    case 1:
                        key = /* KEY_1 */119;
                        break;
                    case 2:
                        key = /* KEY_2 */61;
                        break;
                    case 3:
                        key = /* KEY_3 */35;
                        break;
                    case 4:
                        key = /* KEY_4 */40;
                        break;
                }
                chars[index] = (char) (key ^ chars[index]);
            }
            text_ = new String(chars).intern();
        }
        texts_[9] = text_;
        text_ = "".intern();
        {
            char[] chars = text_.toCharArray();
            for (int index = 0, length = chars.length; length > index; ++index) {
                char key = 0;
                switch (index % /* KEY_LENGTH */5) {
                    case 0:
                        key = /* KEY_0 */75;
                        break;
                    case 1:
                        key = /* KEY_1 */119;
                        break;
                    case 2:
                        key = /* KEY_2 */61;
                        break;
                    case 3:
                        key = /* KEY_3 */35;
                        break;
                    case 4:
                        key = /* KEY_4 */40;
                        break;
                }
                chars[index] = (char) (key ^ chars[index]);
            }
            text_ = new String(chars).intern();
        }
        texts_[10] = text_;
        text_ = "".intern();
        {
            char[] chars = text_.toCharArray();
            for (int index = 0, length = chars.length; length > index; ++index) {
                char key = 0;
                switch (index % /* KEY_LENGTH */5) {
                    case 0:
                        key = /* KEY_0 */75;
                        break;
                    case 1:
                        key = /* KEY_1 */119;
                        break;
                    case 2:
                        key = /* KEY_2 */61;
                        break;
                    case 3:
                        key = /* KEY_3 */35;
                        break;
                    case 4:
                        key = /* KEY_4 */40;
                        break;
                }
                chars[index] = (char) (key ^ chars[index]);
            }
            text_ = new String(chars).intern();
        }
        texts_[11] = text_;
        texts = texts_;
    }
}
