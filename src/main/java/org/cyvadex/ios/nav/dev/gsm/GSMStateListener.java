/*
 * Keeps one process-wide snapshot of GSM cell data and the last service state, updated by Android
 * telephony callbacks and read by the Android driver. Cell location and signal strength events
 * each rebuild the snapshot from the TelephonyManager and then add every neighbouring cell with
 * its RSSI. Service state events only record the raw state and log a label for it. The shared
 * fields are read and written under the instance lock, so a reader never sees a snapshot while a
 * callback is filling it.
 */
package org.cyvadex.ios.nav.dev.gsm;

import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import java.util.Iterator;

import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.data.GSMData;

/**
 * This singleton class collects GSM-related data and stores
 * the latest result until a new event arrives.
 */
public final class GSMStateListener extends PhoneStateListener {
    /**
     * Created lazily by getInstance.
     */
    private static GSMStateListener instance;
    /**
     * Log tags and message pieces; index 1 is the tag used by every log call in this class.
     */
    private static final String[]  strings = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Used by every callback and by stopListening.
     */
    private TelephonyManager telephony;
    private boolean listening;
    /**
     * Replaced by a new object on each location or signal event instead of being edited in place.
     */
    private GSMData cellData;
    /**
     * Holds -1 until the first service state event; the Android driver maps that value to level 4.
     */
    private int serviceState = -1;

    private GSMStateListener() {

    }

    /**
     * Decodes a string hidden with a rotating XOR key.
     */
    private static String decode(String encoded) {
        // Positions 0 and 3 of each group of five share the default key, so only four distinct
        // keys are used.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 95;
                    break;
                case 4:
                    key = 46;
                    break;
                default:
                    key = 60;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static synchronized GSMStateListener getInstance() {
        // Synchronized so that concurrent first calls create only one instance.
        if (instance == null) {
            instance = new GSMStateListener();
        }

        return instance;
    }

    /**
     * Stops listening to phone state changes
     */
    public synchronized void stopListening() {
        // LISTEN_NONE removes this listener from all telephony events.
        telephony.listen(this, PhoneStateListener.LISTEN_NONE);
        listening = false;
    }

    /**
     * Returns whether the listener is still active
     */
    public synchronized boolean isListening() {
        return listening;
    }

    /**
     * Returns a copy of the last heard GSM data
     */
    public GSMData getData() {
        synchronized (this) {
            // Taking the lock keeps a reader from seeing a snapshot that a callback has assigned
            // but not yet filled.
            return (GSMData) cellData.copy();
        }
    }

    /**
     * Gets last service state
     */
    public synchronized int getServiceState() {
        return serviceState;
    }

    @Override
    public void onCellLocationChanged(CellLocation location) {
        // Reads the global debug flag once, and every branch of this event uses that value.
        boolean debug = GSMDriverImpl.debug;
        super.onCellLocationChanged(location);

        synchronized (this) {
            // The new object is assigned before it is filled, which is why readers must hold the
            // same lock.
            cellData = new GSMData();
            cellData.setSignalStrength(Integer.parseInt(telephony.getSimOperator()));
            cellData.setOperatorName(telephony.getSimOperatorName());

            // Assumes a GSM network, because the location is cast to GsmCellLocation.
            GsmCellLocation gsmCell = (GsmCellLocation) location;
            cellData.setIds(gsmCell.getCid(), 99, gsmCell.getLac());
            Log.d(strings[1], strings[0] + 99);

            // Each neighbouring cell is stored under its cell id together with its RSSI.
            Iterator<NeighboringCellInfo> iterator = telephony.getNeighboringCellInfo().iterator();
            if (debug) {
                NeighboringCellInfo info = iterator.next();
                cellData.putCell(info.getCid(), info.getRssi());
            }
            // Adds every remaining neighbour and leaves the loop once the iterator is exhausted.
            while (true) {
                Object next;
                if (iterator.hasNext()) {
                    next = iterator.next();
                } else if (debug) {
                    next = this;
                } else {
                    break;
                }
                NeighboringCellInfo info = (NeighboringCellInfo) next;
                cellData.putCell(info.getCid(), info.getRssi());
            }
        }

        // When LifecycleComponent.toggled is set, the global debug flag is set to the opposite of
        // the value read on entry.
        if (LifecycleComponent.toggled) {
            GSMDriverImpl.debug = !debug;
        }
    }

    @Override
    public void onServiceStateChanged(ServiceState state) {
        boolean debug = GSMDriverImpl.debug;
        super.onServiceStateChanged(state);
        // Default label for any state value that the switch does not list.
        String stateType = strings[3];

        synchronized (this) {
            // with debug set, each case falls through to the next one
            switch (serviceState = state.getState()) {
                // Without debug, each listed state picks its own label and stops; serviceState is
                // updated whatever the state is.
                case ServiceState.STATE_IN_SERVICE:
                    stateType = strings[4];
                    if (!debug) {
                        break;
                    }

                case ServiceState.STATE_EMERGENCY_ONLY:
                    stateType = strings[7];
                    if (!debug) {
                        break;
                    }

                case ServiceState.STATE_OUT_OF_SERVICE:
                    stateType = strings[6];
                    if (!debug) {
                        break;
                    }

                case ServiceState.STATE_POWER_OFF:
                    stateType = strings[2];

                    if (debug) {
                        stateType = strings[3];
                    }
                    break;
            }
        }

        // Logged after the lock is released, and only the label is written, not the raw state.
        Log.i(strings[1], strings[5] + stateType);
    }

    @Override
    public void onSignalStrengthChanged(int signalStrength) {
        boolean debug = GSMDriverImpl.debug;
        super.onSignalStrengthChanged(signalStrength);

        synchronized (this) {
            // Rebuilds the snapshot the same way as onCellLocationChanged, except that the
            // location comes from the TelephonyManager and the reported strength goes into setIds.
            cellData = new GSMData();
            cellData.setSignalStrength(Integer.parseInt(telephony.getSimOperator()));
            cellData.setOperatorName(telephony.getSimOperatorName());

            GsmCellLocation gsmCell = (GsmCellLocation) telephony.getCellLocation();
            cellData.setIds(gsmCell.getCid(), signalStrength, gsmCell.getLac());

            Log.d(strings[1], strings[8] + signalStrength);

            // Neighbours are collected under the same lock as the rest of the snapshot.
            Iterator<NeighboringCellInfo> iterator = telephony.getNeighboringCellInfo().iterator();
            if (debug) {
                LifecycleComponent.toggled ^= true;
                NeighboringCellInfo info = iterator.next();
                cellData.putCell(info.getCid(), info.getRssi());
            }
            while (true) {
                Object next;
                if (iterator.hasNext()) {
                    next = iterator.next();
                } else if (debug) {
                    next = this;
                } else {
                    // Returning inside the synchronized block releases the lock, and nothing runs
                    // after the loop.
                    return;
                }
                NeighboringCellInfo info = (NeighboringCellInfo) next;
                cellData.putCell(info.getCid(), info.getRssi());
            }
        }
    }
}
