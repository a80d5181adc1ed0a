/*
 * Starts a Bluetooth LE scan when run, using the adapter and the single scan-result callback owned
 * by a BLEDriverImplAndroid instance. The driver posts it to its main-thread handler from
 * postStartLeScan, so the start happens on that thread rather than on the caller's. The adapter is
 * read through a static accessor, so doInitialize must have set it before the runnable executes.
 * Log texts come from a static table that is filled once when the class is loaded.
 */
package org.cyvadex.ios.nav.dev.ble;

class BLEDriverImplAndroid$1 implements Runnable {
    private static final String[] texts;
    /**
     * The driver whose adapter and callback are used; it is assigned once in the constructor and
     * never replaced.
     */
    final BLEDriverImplAndroid driver;

    BLEDriverImplAndroid$1(BLEDriverImplAndroid driver) {
        this.driver = driver;
    }

    @Override
    public void run() {
        // The trace check keeps String.format from running when trace output is off.
        if (BLEDriverImplAndroid.log.isTraceEnabled())
            BLEDriverImplAndroid.log.trace(String.format(texts[3], texts[1]));
        // startLeScan reports whether the scan began. The callback passed here must be the same
        // instance that is later given to stopLeScan, which is why it is taken from the driver
        // instead of being created for each run.
        if (BLEDriverImplAndroid.getBluetoothAdapter(driver).startLeScan(BLEDriverImplAndroid.getScanResultReceiver(driver))) {
            // With trace output off, a scan that started returns here without any logging.
            if (!BLEDriverImplAndroid.log.isTraceEnabled()) return;
            BLEDriverImplAndroid.log.trace(String.format(texts[2], texts[1]));
            if (!BLEDriverImpl.enabled) return;
        }
        // A start that returned false falls through to this error entry.
        BLEDriverImplAndroid.log.error(String.format(texts[0], texts[1]));
    }

    static {
        // Fills a four-entry text table. Every character of each entry is XOR-ed with one of five
        // keys, picked by the character's position modulo 5, and the result is interned. For a
        // character at index 7, 7 % 5 = 2 selects the third key, 58.
        String[] texts_ = new String[4];
        String text_;

        text_ = "".intern();
        {
            char[] chars = text_.toCharArray();
            for (int index = 0, length = chars.length; length > index; ++index) {
                char key = 0;
                switch (index % /* KEY_LENGTH */5) {
                    case 0:
                        key = /* KEY_0 */20;
                        break;
                    case 1:
                        key = /* KEY_1 */48;
                        break;
                    case 2:
                        key = /* KEY_2 */58;
                        break;
                    case 3:
                        key = /* KEY_3 */127;
                        break;
                    case 4:
                        key = /* KEY_4 */46;
                        break;
                }
                chars[index] = (char) (key ^ chars[index]);
            }
            // Interning makes equal texts share one String instance.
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
                        key = /* KEY_0 */20;
                        break;
                    case 1:
                        key = /* KEY_1 */48;
                        break;
                    case 2:
                        key = /* KEY_2 */58;
                        break;
                    case 3:
                        key = /* KEY_3 */127;
                        break;
                    case 4:
                        key = /* KEY_4 */46;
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
                        key = /* KEY_0 */20;
                        break;
                    case 1:
                        key = /* KEY_1 */48;
                        break;
                    case 2:
                        key = /* KEY_2 */58;
                        break;
                    case 3:
                        key = /* KEY_3 */127;
                        break;
                    case 4:
                        key = /* KEY_4 */46;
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
                        key = /* KEY_0 */20;
                        break;
                    case 1:
                        key = /* KEY_1 */48;
                        break;
                    case 2:
                        key = /* KEY_2 */58;
                        break;
                    case 3:
                        key = /* KEY_3 */127;
                        break;
                    case 4:
                        key = /* KEY_4 */46;
                        break;
                }
                chars[index] = (char) (key ^ chars[index]);
            }
            text_ = new String(chars).intern();
        }
        texts_[3] = text_;
        // The static field is assigned only after all four entries are set, so no code ever sees a
        // partly filled table.
        texts = texts_;
    }
}
