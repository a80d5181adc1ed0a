/*
 * Waits on a background thread for one incoming RFCOMM connection on behalf of a
 * BluetoothSerialConnection. The constructor opens a listening server socket on the owner's
 * adapter under the given UUID. run then blocks in accept until a client connects and passes the
 * socket to the owner's setSocket, which takes its streams. BluetoothSerialConnection.connect
 * starts one of these for the SERVER role and as the CLIENT_OR_SERVER fallback.
 */
package org.cyvadex.ios.nav.dev.serial;

import android.bluetooth.BluetoothServerSocket;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

class AcceptThread extends Thread {
    final BluetoothSerialConnection owner;
    private BluetoothServerSocket serverSocket;

    /**
     * A failed listen is only logged and leaves serverSocket null.
     */
    public AcceptThread(BluetoothSerialConnection owner, UUID uuid) {
        this.owner = owner;
        try {
            this.serverSocket = owner.getAdapter().listenUsingRfcommWithServiceRecord(strings[1], uuid);
        } catch (IOException e) {
            Log.e(strings[2], strings[3], e);
        }
    }

    /**
     * Accepts a single connection and then ends, so a later connection needs a new thread. An
     * IOException, for example when the server socket is closed, is logged and leaves the owner's
     * socket as it was.
     */
    @Override
    public void run() {
        setName(strings[1]);
        try {
            owner.setSocket(serverSocket.accept());
        } catch (IOException e) {
            Log.e(strings[2], strings[0], e);
        }
    }

    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[4];
        String encoded = "";
        int state = -1;
        int index = 0;
        decoding:
        while (true) {
            char[] chars = encoded.toCharArray();
            // Each character is XORed with one of five keys picked by its position modulo 5.
            for (int pos = 0, length = chars.length; length > pos; pos++) {
                char c = chars[pos];
                switch (pos % 5) {
                    case 0:
                        c ^= 37;
                        break;
                    case 1:
                        c ^= 55;
                        break;
                    case 2:
                        c ^= 43;
                        break;
                    case 3:
                        c ^= 14;
                        break;
                    default:
                        c ^= 83;
                        break;
                }
                chars[pos] = c;
            }
            String value = new String(chars).intern();
            // Four passes fill slots 0 to 3 in order, starting with the default branch and ending
            // at state 2, which leaves the loop.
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
}
