/*
 * Implements the GSM driver on Android by reading the GSMStateListener singleton, so every query
 * ignores the lastUpdate handle. The service state is reduced to a signal level of 0 or 4, and
 * both connection and availability come from that level. doInitialize must run before any query,
 * because it is what fetches the listener.
 */
package org.cyvadex.ios.nav.dev.gsm;

import android.util.Log;

import org.cyvadex.ios.common.dev.CommandConfiguration;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.nav.data.GSMData;

public class GSMDriverImplAndroid extends GSMDriverImpl {
    /**
     * Indices 0 and 1 build the adapter info, and indices 2 and 3 form the startup log message.
     */
    private static final String[] strings = {
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    private GSMStateListener stateListener;

    /**
     * Decodes a string hidden with a rotating XOR key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 122;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public int isConnected(long lastUpdate) {
        int result = 0;

        // Level 0 stands for listener service states 0 and 1, so only those states count as
        // connected. Any other state, including the initial -1, gives 0.
        if (getSignalLevel(lastUpdate) == 0) {
            result = 1;
        }

        return result;
    }

    @Override
    public int setMode(long lastUpdate, int mode) {
        // Modes are not supported here; the -1 makes GSMDeviceImpl.supportsChannel return false.
        return -1;
    }

    @Override
    protected boolean isOpen(long lastUpdate) {
        return true;
    }

    @Override
    protected boolean canRegister(long protocol, String name) {
        return true;
    }

    @Override
    protected boolean canAddDevice(long protocol, CommandConfiguration configuration) {
        return true;
    }

    @Override
    public DeviceAdapterInfo[] getAdapterInfos() {
        return new DeviceAdapterInfo[]{new DeviceAdapterInfo(strings[1], strings[0])};
    }

    @Override
    public int isEnabled(long lastUpdate) {
        return 1;
    }

    @Override
    public int getSignalLevel(long lastUpdate) {
        // Maps the raw state to 0 for states 0 and 1 and to 4 for every other state. For example,
        // -1 before any event has arrived gives 4.
        int result = stateListener.getServiceState();
        if (result == 0 || result == 1) {
            result = 0;
        } else {
            result = 4;
        }

        return result;
    }

    @Override
    public int isAvailable(long lastUpdate) {
        int result = 0;

        // Uses the same test as isConnected, so the two methods always agree.
        if (getSignalLevel(lastUpdate) == 0) {
            result = 1;
        }

        return result;
    }

    @Override
    protected boolean doInitialize() {
        // Success depends on the listener's listening flag, which stopListening clears.
        stateListener = GSMStateListener.getInstance();
        Log.d(strings[3], strings[2]);
        return stateListener.isListening();
    }
    @Override
    protected void doShutdown() {
        // The listener is a process-wide singleton, so stopping it here affects every other user
        // of it.
        stateListener.stopListening();
        super.doShutdown();
    }
    
    @Override
    public GSMData getData(long lastUpdate) {
        // Hands back the listener's latest cell snapshot.
        return stateListener.getData();
    }
}
