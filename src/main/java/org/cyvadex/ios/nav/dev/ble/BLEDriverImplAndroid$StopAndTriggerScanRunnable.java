/*
 * Ends one scan window and publishes its result, when run on the driver's handler after the
 * configured minimum delay. It stops the LE scan and disconnects the device. It then has the
 * driver rebuild and dispatch its data from the samples gathered so far, and finally calls
 * connectDevice. The driver keeps the latest instance as its pending stop, so that isOpen can
 * cancel it.
 */
package org.cyvadex.ios.nav.dev.ble;

import org.cyvadex.ios.common.startup.LifecycleComponent;

final class BLEDriverImplAndroid$StopAndTriggerScanRunnable implements Runnable {
    private static final String[] texts;
    final BLEDriverImplAndroid driver;

    private BLEDriverImplAndroid$StopAndTriggerScanRunnable(BLEDriverImplAndroid driver, long deviceId) {
        this.driver = driver;
        this.deviceId = deviceId;
    }

    /**
     * The third argument is not read; scheduleStopAndTriggerScan passes null for it.
     */
    BLEDriverImplAndroid$StopAndTriggerScanRunnable(BLEDriverImplAndroid driver, long deviceId,
            BLEDriverImplAndroid$StopAndTriggerScanRunnable ignored) {
        this(driver, deviceId);
    }

    @Override
    public void run() {
        boolean fastCheck = BLEDriverImpl.enabled;
        if (BLEDriverImplAndroid.log.isTraceEnabled())
            BLEDriverImplAndroid.log.trace(String.format(texts[1], texts[0]));
        // Stopping first ends the callbacks for this window; stopLeScan needs the same callback
        // instance that started the scan.
        BLEDriverImplAndroid.getBluetoothAdapter(driver).stopLeScan(BLEDriverImplAndroid.getScanResultReceiver(driver));
        // The order is disconnectDevice, then refreshData on the collected samples, then
        // connectDevice. refreshData reads the measurements under their lock, so a late callback
        // that adds a sample cannot interleave with the collection.
        BLEDriverImplAndroid.forwardDelayedScan(driver, deviceId);
        BLEDriverImplAndroid.forwardRefreshData(driver, deviceId);
        BLEDriverImplAndroid.forwardBleStart(driver, deviceId);
        if (LifecycleComponent.toggled)
            BLEDriverImpl.enabled = !fastCheck;
    }

    private final long deviceId;

    static {
        // Builds two texts by XOR-ing each character with the key at index % 5. For example, index
        // 6 gives 6 % 5 = 1 and uses the second key, 55.
        String[] texts_ = new String[2];
        String text_;

        text_ = "".intern();
        {
            char[] chars = text_.toCharArray();
            for (int index = 0, length = chars.length; length > index; ++index) {
                char key = 0;
                switch (index % /* KEY_LENGTH */5) {
                    case 0:
                        key = /* KEY_0 */11;
                        break;
                    case 1:
                        key = /* KEY_1 */55;
                        break;
                    case 2:
                        key = /* KEY_2 */44;
                        break;
                    case 3:
                        key = /* KEY_3 */86;
                        break;
                    case 4:
                        key = /* KEY_4 */23;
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
                        key = /* KEY_0 */11;
                        break;
                    case 1:
                        key = /* KEY_1 */55;
                        break;
                    case 2:
                        key = /* KEY_2 */44;
                        break;
                    case 3:
                        key = /* KEY_3 */86;
                        break;
                    case 4:
                        key = /* KEY_4 */23;
                        break;
                }
                chars[index] = (char) (key ^ chars[index]);
            }
            text_ = new String(chars).intern();
        }
        texts_[1] = text_;
        texts = texts_;
    }
}
