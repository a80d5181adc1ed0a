/*
 * Stops the running LE scan and then disconnects a device, when run on the driver's main-thread
 * handler. postStopLeScan creates it with the device id to pass on. Both the adapter and the scan
 * callback come from the driver, so the stop acts on the same callback that started the scan.
 */
package org.cyvadex.ios.nav.dev.ble;

class BLEDriverImplAndroid$2 implements Runnable {
    private static final String[] texts;
    final BLEDriverImplAndroid driver;

    /**
     * Captures the device id that run later forwards; the object does not change after
     * construction.
     */
    BLEDriverImplAndroid$2(BLEDriverImplAndroid driver, long deviceId) {
        this.driver = driver;
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        if (BLEDriverImplAndroid.log.isTraceEnabled())
            BLEDriverImplAndroid.log.trace(String.format(texts[0], texts[1]));
        // stopLeScan is matched by callback instance, so it must receive the one that startLeScan
        // was given.
        BLEDriverImplAndroid.getBluetoothAdapter(driver).stopLeScan(BLEDriverImplAndroid.getScanResultReceiver(driver));
        // forwardDelayedScan calls the driver's disconnectDevice with this same id, and only after
        // the scan has been stopped.
        BLEDriverImplAndroid.forwardDelayedScan(driver, deviceId);
    }

    private final long deviceId;

    static {
        // Two texts, built like the driver's own table: each character is XOR-ed with the key at
        // index % 5, so index 3 uses the fourth key, 12.
        String[] texts_ = new String[2];
        String text_;

        text_ = "".intern();
        {
            char[] chars = text_.toCharArray();
            for (int index = 0, length = chars.length; length > index; ++index) {
                char key = 0;
                switch (index % /* KEY_LENGTH */5) {
                    case 0:
                        key = /* KEY_0 */6;
                        break;
                    case 1:
                        key = /* KEY_1 */32;
                        break;
                    case 2:
                        key = /* KEY_2 */46;
                        break;
                    case 3:
                        key = /* KEY_3 */12;
                        break;
                    case 4:
                        key = /* KEY_4 */41;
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
                        key = /* KEY_0 */6;
                        break;
                    case 1:
                        key = /* KEY_1 */32;
                        break;
                    case 2:
                        key = /* KEY_2 */46;
                        break;
                    case 3:
                        key = /* KEY_3 */12;
                        break;
                    case 4:
                        key = /* KEY_4 */41;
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
