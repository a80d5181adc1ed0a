/*
 * Reacts to adapter state broadcasts for a BLEDriverImplAndroid, which registers it in
 * registerStateReceiver and removes it in isOpen. When the adapter reports that it is on, the
 * receiver calls the driver's connectDevice. When it reports off, it queues a scan stop that also
 * disconnects, and it clears the driver's last data. Both paths pass device id 0 rather than an id
 * taken from the intent. Messages are formatted from a static text table.
 */
package org.cyvadex.ios.nav.dev.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Holds only the driver that every forward call targets; the receiver keeps no state of its own.
 */
final class BLEDriverImplAndroid$BLEStateReceiver extends BroadcastReceiver {
    private static final String[] texts;
    final BLEDriverImplAndroid driver;

    public BLEDriverImplAndroid$BLEStateReceiver(BLEDriverImplAndroid driver) {
        super();
        this.driver = driver;
    }

    /**
     * Android calls this on the main thread, because registerStateReceiver registers the receiver
     * without a handler.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the one action held in the text table is handled; any other action leaves the
        // driver untouched.
        String action = intent.getAction();
        if (action.equals(texts[3])) {
            // A missing state extra yields BluetoothAdapter.ERROR, which matches no case below, so
            // such intents are ignored.
            int state = intent.getIntExtra(texts[4], BluetoothAdapter.ERROR);
            // Only STATE_ON and STATE_OFF have cases, so transitional states such as
            // STATE_TURNING_ON and STATE_TURNING_OFF do nothing.
            switch (state) {
                case BluetoothAdapter.STATE_ON:
                    if (BLEDriverImplAndroid.log.isInfoEnabled())
                        BLEDriverImplAndroid.log.info(String.format(texts[2], texts[0]));
                    // forwardBleStart calls connectDevice(0L) on the driver, so the device is
                    // connected again once the adapter is usable.
                    BLEDriverImplAndroid.forwardBleStart(driver, 0L);
                    if (!BLEDriverImpl.enabled)
                        break;
                    // otherwise continues with the switched-off handling
                case BluetoothAdapter.STATE_OFF:
                    if (BLEDriverImplAndroid.log.isInfoEnabled())
                        BLEDriverImplAndroid.log.info(String.format(texts[1], texts[0]));
                    // forwardPostStopLeScan calls postStopLeScan(0L). That posts a runnable to the
                    // main-thread handler, which stops the LE scan and then calls
                    // disconnectDevice(0L). The stop therefore runs later, not inside this
                    // callback.
                    BLEDriverImplAndroid.forwardPostStopLeScan(driver, 0L);
                    // Clearing lastData makes getData return null until refreshData stores a new
                    // result.
                    BLEDriverImplAndroid.setLastData(driver, null);
                    break;
            }
        }
    }

    static {
        // Builds five texts. Each is produced by XOR-ing every character with the key chosen by
        // index % 5 and interning the result. For example, index 9 gives 9 % 5 = 4 and uses the
        // fifth key, 27.
        String[] texts_ = new String[5];
        String text_;

        text_ = "".intern();
        {
            char[] chars = text_.toCharArray();
            for (int index = 0, length = chars.length; length > index; ++index) {
                char key = 0;
                switch (index % /* KEY_LENGTH */5) {
                    case 0:
                        key = /* KEY_0 */115;
                        break;
                    case 1:
                        key = /* KEY_1 */60;
                        break;
                    case 2:
                        key = /* KEY_2 */65;
                        break;
                    case 3:
                        key = /* KEY_3 */62;
                        break;
                    case 4:
                        key = /* KEY_4 */27;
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
                        key = /* KEY_0 */115;
                        break;
                    case 1:
                        key = /* KEY_1 */60;
                        break;
                    case 2:
                        key = /* KEY_2 */65;
                        break;
                    case 3:
                        key = /* KEY_3 */62;
                        break;
                    case 4:
                        key = /* KEY_4 */27;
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
                        key = /* KEY_0 */115;
                        break;
                    case 1:
                        key = /* KEY_1 */60;
                        break;
                    case 2:
                        key = /* KEY_2 */65;
                        break;
                    case 3:
                        key = /* KEY_3 */62;
                        break;
                    case 4:
                        key = /* KEY_4 */27;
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
                        key = /* KEY_0 */115;
                        break;
                    case 1:
                        key = /* KEY_1 */60;
                        break;
                    case 2:
                        key = /* KEY_2 */65;
                        break;
                    case 3:
                        key = /* KEY_3 */62;
                        break;
                    case 4:
                        key = /* KEY_4 */27;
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
                        key = /* KEY_0 */115;
                        break;
                    case 1:
                        key = /* KEY_1 */60;
                        break;
                    case 2:
                        key = /* KEY_2 */65;
                        break;
                    case 3:
                        key = /* KEY_3 */62;
                        break;
                    case 4:
                        key = /* KEY_4 */27;
                        break;
                }
                chars[index] = (char) (key ^ chars[index]);
            }
            text_ = new String(chars).intern();
        }
        texts_[4] = text_;
        texts = texts_;
    }
}
