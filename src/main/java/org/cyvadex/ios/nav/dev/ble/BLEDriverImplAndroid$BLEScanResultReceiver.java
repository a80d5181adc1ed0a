/*
 * Receives each LE sighting the adapter reports and turns it into a stored measurement on the
 * driver. When the driver's record-all option is on, a device may be recorded by its hardware
 * address. A device is also recorded by a number taken from its name when that name matches the
 * configured prefix pattern. Null devices are dropped.
 */
package org.cyvadex.ios.nav.dev.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class BLEDriverImplAndroid$BLEScanResultReceiver implements BluetoothAdapter.LeScanCallback {
    private static final String[] texts;
    final BLEDriverImplAndroid driver;

    public BLEDriverImplAndroid$BLEScanResultReceiver(BLEDriverImplAndroid driver) {
        this.driver = driver;
    }

    @Override
    public final void onLeScan(BluetoothDevice device, final int rssi, byte[] scanRecord) {
        boolean fastCheck = BLEDriverImpl.enabled;
        if (device != null) {
            // Record-all mode stores every device that reports an address, whatever its name.
            if (BLEDriverImplAndroid.isRecordAllDevices(driver) && device != null && device.getAddress() != null) {
                BLEDriverImplAndroid.forwardRecordByAddress(driver, device, rssi);
                // When BLEDriverImpl.enabled is false, the method ends after the address record,
                // so the same sighting is not also recorded by name.
                if (!fastCheck) return;
            }
            // matches() requires the whole name to fit a pattern made of the configured prefix
            // plus a fixed suffix text. Because the prefix is part of a regular expression, any
            // regex metacharacters in it keep their regex meaning.
            if (device.getName() != null && device.getName().matches(BLEDriverImplAndroid.getNamePrefix(driver) + texts[0])) {
                BLEDriverImplAndroid.forwardRecordByName(driver, device, rssi);
            }
        }
    }

    static {
        String[] texts_ = new String[1];
        String text_;

        text_ = "".intern();
        {
            char[] chars = text_.toCharArray();
            for (int index = 0, length = chars.length; length > index; ++index) {
                char key = 0;
                switch (index % /* KEY_LENGTH */5) {
                    case 0:
                        key = /* KEY_0 */65;
                        break;
                    case 1:
                        key = /* KEY_1 */125;
                        break;
                    case 2:
                        key = /* KEY_2 */9;
                        break;
                    case 3:
                        key = /* KEY_3 */7;
                        break;
                    case 4:
                        key = /* KEY_4 */47;
                        break;
                }
                chars[index] = (char) (key ^ chars[index]);
            }
            text_ = new String(chars).intern();
        }
        texts_[0] = text_;
        texts = texts_;
    }
}
