/*
 * Provides a byte-level serial link over a Bluetooth RFCOMM socket, acting as client, server or
 * client-then-server according to the role. connect opens the link: client mode connects directly
 * through connectTo, while server mode starts an AcceptThread that later installs the socket and
 * streams through setSocket. read pulls up to 1024 bytes from the input stream. Whenever connected
 * is false, read starts a ConnectThread that keeps calling connect once a second. The socket and
 * stream fields are shared between the caller's thread and these helper threads.
 */
package org.cyvadex.ios.nav.dev.serial;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import org.cyvadex.ios.common.dev.ConnectionRole;
import org.cyvadex.ios.common.startup.LifecycleComponent;

public class BluetoothSerialConnection implements SerialConnection {
    /**
     * Shared by every instance and by ConnectThread, which reads it at the start of run and flips
     * it when LifecycleComponent.toggled is set.
     */
    public static boolean toggleFlag;
    private final UUID uuid;
    /**
     * Package-visible so that ConnectThread can clear it when it finishes, which lets
     * startConnectThread create a new one.
     */
    ConnectThread connectThread;
    private final String address;
    private final ConnectionRole role;
    /**
     * Set by connect and cleared by read on an IOException. While it is false, every read call
     * asks for a ConnectThread.
     */
    private boolean connected;
    private AcceptThread acceptThread;
    private OutputStream outputStream;
    private InputStream inputStream;
    private BluetoothSocket socket;

    public BluetoothSerialConnection(String address, UUID uuid, ConnectionRole role) {
        this.address = address;
        this.uuid = uuid;
        this.role = role;
    }

    /**
     * Called from AcceptThread's thread once a client connects; a null socket changes nothing.
     */
    void setSocket(BluetoothSocket socket) {
        if (socket != null) {
            try {
                this.socket = socket;
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
            } catch (IOException e) {
                Log.e(strings[4], strings[5], e);
            }
        }
    }

    /**
     * Leaves socket null on any failure and non-null with both streams set on success, which is
     * how connect tells the two outcomes apart.
     */
    private void connectTo(String address, UUID uuid) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        try {
            this.socket = device.createRfcommSocketToServiceRecord(uuid);
        } catch (IOException e) {
            Log.e(strings[2], strings[1], e);
            socket = null;
            return;
        }
        // Discovery is cancelled first because a running discovery slows down a connection attempt
        // on the same adapter.
        adapter.cancelDiscovery();
        try {
            socket.connect();
            this.inputStream = socket.getInputStream();
            this.outputStream = socket.getOutputStream();
            return;
        } catch (IOException e) {
            Log.e(strings[2], strings[3] + e);
        }
        // Reached only when the connect attempt failed. The socket ends null whether or not close
        // succeeds.
        try {
            socket.close();
            this.socket = null;
        } catch (IOException closeError) {
            Log.e(strings[2], strings[0], closeError);
            socket = null;
        }
    }

    /**
     * The null check stops read, which may call this on every pass while disconnected, from
     * starting a second ConnectThread while one is still running.
     */
    private void startConnectThread() {
        if (connectThread != null) return;
        connectThread = new ConnectThread(this);
        connectThread.start();
    }

    /**
     * With toggleFlag false, SERVER starts an AcceptThread and sets connected at once, before any
     * client has arrived. CLIENT tries connectTo and leaves connected false if no socket resulted.
     * CLIENT_OR_SERVER tries connectTo and, on failure, starts an AcceptThread and still sets
     * connected. A null or other role returns false.
     */
    public boolean connect() {
        boolean flag = toggleFlag;
        if (role == ConnectionRole.SERVER) {
            this.acceptThread = new AcceptThread(this, uuid);
            this.acceptThread.start();
            if (flag) {
                LifecycleComponent.toggled = !LifecycleComponent.toggled;
            } else {
                connected = true;
                return true;
            }
        }
        if (role == ConnectionRole.CLIENT) {
            connectTo(address, uuid);
            if (socket == null) {
                connected = false;
                return true;
            }
        } else if (role == ConnectionRole.CLIENT_OR_SERVER) {
            connectTo(this.address, uuid);
            if (socket == null) {
                this.acceptThread = new AcceptThread(this, uuid);
                this.acceptThread.start();
                if (flag)
                    return false;
            }
        } else {
            return false;
        }
        connected = true;
        return true;
    }

    /**
     * Blocks until the stream has data. For example, a 5-byte read returns a new 5-byte array
     * copied from the buffer. End of stream, or no input stream yet, gives null, and an
     * IOException clears connected so the next call starts a reconnect.
     */
    public byte[] read() {
        byte[] result = null;
        if (!this.connected) {
            startConnectThread();
        }
        if (inputStream == null) {
            return null;
        }
        // Data beyond 1024 bytes stays in the stream for the next call.
        byte[] buffer = new byte[1024];
        try {
            int count = inputStream.read(buffer);
            if (count > 0) {
                result = new byte[count];
                for (int index = 0; index < count; index++) {
                    result[index] = buffer[index];
                }
                return result;
            }
        } catch (IOException e) {
            this.connected = false;
        }
        return result;
    }

    private static final String[] strings;

    // Decodes the obfuscated string table and looks up the default adapter.
    static {
        String[] decoded = new String[6];
        String encoded = "";
        int index = 0;
        int state = -1;
        decoding:
        while (true) {
            char[] chars = encoded.toCharArray();
            // Each character is XORed with one of five keys picked by its position modulo 5.
            for (int pos = 0, length = chars.length; length > pos; pos++) {
                char c = chars[pos];
                switch (pos % 5) {
                    case 0:
                        c ^= 50;
                        break;
                    case 1:
                        c ^= 103;
                        break;
                    case 2:
                        c ^= 61;
                        break;
                    case 3:
                        c ^= 69;
                        break;
                    default:
                        c ^= 67;
                        break;
                }
                chars[pos] = c;
            }
            String value = new String(chars).intern();
            // Six passes fill slots 0 to 5 in order, starting with the default branch and ending
            // at state 4, which leaves the loop.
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
        // Looked up once when the class loads and shared by every instance. Android returns null
        // here when the device has no Bluetooth support.
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Declared without an initializer, so the value set in the static block above is kept. An
     * initializer here would run after that block and overwrite it.
     */
    private static BluetoothAdapter adapter;

    /**
     * Used by AcceptThread to open its listening socket.
     */
    public BluetoothAdapter getAdapter() {
        return adapter;
    }
}
