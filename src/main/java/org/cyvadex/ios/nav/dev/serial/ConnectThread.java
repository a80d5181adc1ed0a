/*
 * Retries BluetoothSerialConnection.connect once a second on a background thread until it returns
 * true or flag or cancelled stops the loop.
 */
package org.cyvadex.ios.nav.dev.serial;

import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.util.SleepUtil;

class ConnectThread extends Thread {
    private boolean cancelled;
    final BluetoothSerialConnection owner;

    public ConnectThread(BluetoothSerialConnection owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        boolean flag = BluetoothSerialConnection.toggleFlag;
        while (!owner.connect() && !flag && !cancelled) {
            SleepUtil.sleepSeconds(1L);
        }
        // Clearing the reference lets the owner's startConnectThread create a fresh thread after a
        // later failure.
        owner.connectThread = null;
        if (LifecycleComponent.toggled)
            BluetoothSerialConnection.toggleFlag = !flag;
    }
}
