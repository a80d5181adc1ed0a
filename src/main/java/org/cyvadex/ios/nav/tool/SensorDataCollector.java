/*
 * Reads payloads from a PageContext reader on a worker thread and sorts them into one buffer per
 * sensor type, plus a generic buffer when collect-all is configured. The sort learns the reader's
 * level for each type. A payload whose level matches no learned type goes to route, which
 * identifies it by instanceof, records its level in the matching Type field and buffers it. Later
 * payloads at that level are matched by level alone. Callers empty the buffers through the drain
 * methods, and through tryActivate for MFS data, each under that buffer's own lock. doInitialize
 * must run before doActivate, which opens the reader on the enabled modules.
 */
package org.cyvadex.ios.nav.tool;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.ModuleRegistry;
import org.cyvadex.ios.common.PageContext;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.Resource;
import org.cyvadex.ios.common.Tag;
import org.cyvadex.ios.common.TreeNode;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.KeyType;
import org.cyvadex.ios.common.startup.ThreadedComponent;
import org.cyvadex.ios.nav.data.AccelerationData;
import org.cyvadex.ios.nav.data.BLEData;
import org.cyvadex.ios.nav.data.CompassData;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.data.GPSData;
import org.cyvadex.ios.nav.data.GSMData;
import org.cyvadex.ios.nav.data.GyroData;
import org.cyvadex.ios.nav.data.MFSData;
import org.cyvadex.ios.nav.data.WLANData;

public class SensorDataCollector extends ThreadedComponent {

    /** encoded string table **/
    private static final String[] STRINGS = { decode(""), decode("") };

    private Resource dataReader;
    private PageContext service;
    /**
     * When set, runTask puts each payload into dataBuffer instead of sorting it by type, while
     * Reading.counter is 0.
     */
    private boolean collectAll;

    /**
     * Each buffer is guarded by its own monitor, and its add and drain methods lock the same list,
     * so different sensor types do not block each other.
     */
    private final List<WLANData> wlanBuffer = new ArrayList<WLANData>();
    private final List<GPSData> gpsBuffer = new ArrayList<GPSData>();
    private final List<BLEData> bleBuffer = new ArrayList<BLEData>();
    private final List<GSMData> gsmBuffer = new ArrayList<GSMData>();
    private final List<AccelerationData> accelerationBuffer = new ArrayList<AccelerationData>();
    private final List<CompassData> compassBuffer = new ArrayList<CompassData>();
    private final List<GyroData> gyroBuffer = new ArrayList<GyroData>();
    private final List<MFSData> mfsBuffer = new ArrayList<MFSData>();
    private final List<Data> dataBuffer = new ArrayList<Data>();

    /** XOR with a repeating five character key **/
    private static String decode(String s) {
        // Each character is XORed with one of five key values chosen by index mod 5; the result is
        // interned.
        char[] cs = s.toCharArray();
        for(int i = 0; i < cs.length; i++) {
            int key;
            switch(i % 5) {
                case 0: key = 41; break;
                case 1: key = 10; break;
                case 2: key = 66; break;
                case 3: key = 28; break;
                default: key = 44;
            }
            cs[i] = (char) (key ^ cs[i]);
        }
        return new String(cs).intern();
    }

    private void addAcceleration(AccelerationData d) {
        synchronized(this.accelerationBuffer) {
            this.accelerationBuffer.add(d);
        }
    }

    private void addGps(GPSData d) {
        synchronized(this.gpsBuffer) {
            this.gpsBuffer.add(d);
        }
    }

    private void addGsm(GSMData d) {
        synchronized(this.gsmBuffer) {
            this.gsmBuffer.add(d);
        }
    }

    private void addGyro(GyroData d) {
        synchronized(this.gyroBuffer) {
            this.gyroBuffer.add(d);
        }
    }

    private void addGeneric(Data d) {
        synchronized(this.dataBuffer) {
            this.dataBuffer.add(d);
        }
    }

    private void addWlan(WLANData d) {
        synchronized(this.wlanBuffer) {
            this.wlanBuffer.add(d);
        }
    }

    private void addBle(BLEData d) {
        synchronized(this.bleBuffer) {
            this.bleBuffer.add(d);
        }
    }

    private void addCompass(CompassData d) {
        synchronized(this.compassBuffer) {
            this.compassBuffer.add(d);
        }
    }

    private void addMfs(MFSData d) {
        synchronized(this.mfsBuffer) {
            this.mfsBuffer.add(d);
        }
    }

    public final List<WLANData> drainWlanData() {
        synchronized(this.wlanBuffer) {
            // An empty buffer gives a fresh empty list, so callers never share a list with the
            // buffer.
            if(this.wlanBuffer.isEmpty()) {
                return(new ArrayList<WLANData>());
            }
            // The copy and the clear happen under one lock, so each WLAN sample is returned by
            // exactly one call.
            List<WLANData> temp = new ArrayList();
            temp.addAll(this.wlanBuffer);
            this.wlanBuffer.clear();
            return(temp);
        }
    }

    public final List<AccelerationData> drainAccelerationData() {
        synchronized(this.accelerationBuffer) {
            if(this.accelerationBuffer.isEmpty()) {
                return(new ArrayList<AccelerationData>());
            }
            List<AccelerationData> all = new ArrayList<AccelerationData>();
            all.addAll(this.accelerationBuffer);
            // Clearing inside the lock keeps samples added by the worker thread from being lost
            // between the copy and the clear.
            this.accelerationBuffer.clear();
            return(all);
        }
    }

    public final List<GyroData> drainGyroData() {
        synchronized(this.gyroBuffer) {
            if(this.gyroBuffer.isEmpty()) {
                return(new ArrayList<GyroData>());
            }
            List<GyroData> all = new ArrayList<GyroData>();
            all.addAll(this.gyroBuffer);
            this.gyroBuffer.clear();
            return(all);
        }
    }

    /**
     * Drains the MFS buffer and returns its content.
     */
    public final List<MFSData> tryActivate() {
        // Works like the other drain methods: a fresh empty list when nothing is buffered,
        // otherwise a copy taken and the buffer cleared under the lock.
        synchronized(this.mfsBuffer) {
            if(this.mfsBuffer.isEmpty()) {
                return(new ArrayList<MFSData>());
            }
            List<MFSData> temp = new ArrayList<MFSData>();
            temp.addAll(this.mfsBuffer);
            this.mfsBuffer.clear();
            return(temp);
        }
    }

    /**
     * -1 marks a type whose level has not been learned; route replaces it with the level reported
     * by the handle.
     */
    private int wlanType = -1;
    private int bleType = -1;
    private int gpsType = -1;
    private int gsmType = -1;
    private int accelerationType = -1;
    private int compassType = -1;
    private int gyroType = -1;
    private int mfsType = -1;

    /** Learns the level of an unknown data type and stores the data. **/
    private void route(Data data, int level) {
        /** debugging **/
        int debug = Reading.counter;
        /** acquire data type **/
        if(data instanceof WLANData) {
            this.wlanType = level;
            this.addWlan((WLANData) data);
            if(debug == 0) {
                return;
            }
        }
        if(data instanceof GPSData) {
            this.gpsType = level;
            this.addGps((GPSData) data);
            if(debug == 0) {
                return;
            }
        }
        if(data instanceof BLEData) {
            this.bleType = level;
            this.addBle((BLEData) data);
            if(debug == 0) {
                return;
            }
        }
        if(data instanceof GSMData) {
            this.gsmType = level;
            this.addGsm((GSMData) data);
            if(debug == 0) {
                return;
            }
        }
        if(data instanceof AccelerationData) {
            this.accelerationType = level;
            this.addAcceleration((AccelerationData) data);
            if(debug == 0) {
                return;
            }
        }
        if(data instanceof CompassData) {
            this.compassType = level;
            this.addCompass((CompassData) data);
            if(debug == 0) {
                return;
            }
        }
        if(data instanceof GyroData) {
            this.gyroType = level;
            this.addGyro((GyroData) data);
            if(debug == 0) {
                return;
            }
        }
        if(data instanceof MFSData) {
            this.mfsType = level;
            this.addMfs((MFSData) data);
        }
    }

    @Override
    protected final void runTask() {
        /** debugging **/
        int debug = Reading.counter;
        // Each pass handles one handle from the reader until stopping is set.
        for(; !this.stopping;) {
            Data data = null;
            int level = -1;
            TreeNode rh = this.dataReader.getHandle();
            dispatch: {
                // A null handle skips sorting, but the reader is still closed for that pass.
                if(rh != null) {
                    data = (Data) rh.getPayload();
                    // With collectAll set and Reading.counter 0, the payload lands only in
                    // dataBuffer and never in a typed buffer.
                    if(this.collectAll) {
                        this.addGeneric(data);
                        if(debug == 0) {
                            break dispatch;
                        }
                    }
                    // The level is compared with the learned levels in the order WLAN, GPS, BLE,
                    // GSM, acceleration, gyro, compass, MFS. If the first WLANData arrives at
                    // level 3, nothing matches and route sets wlanType to 3. The next payload at
                    // level 3 then goes straight to the WLAN buffer.
                    level = rh.getLevel();
                    if(level == this.wlanType) {
                        // The cast relies on the learned level mapping to exactly one payload
                        // type.
                        this.addWlan((WLANData) data);
                        if(debug == 0) {
                            break dispatch;
                        }
                    }
                    if(level == this.gpsType) {
                        this.addGps((GPSData) data);
                        if(debug == 0) {
                            break dispatch;
                        }
                    }
                    if(level == this.bleType) {
                        this.addBle((BLEData) data);
                        if(debug == 0) {
                            break dispatch;
                        }
                    }
                    if(level == this.gsmType) {
                        this.addGsm((GSMData) data);
                        if(debug == 0) {
                            break dispatch;
                        }
                    }
                    if(level == this.accelerationType) {
                        this.addAcceleration((AccelerationData) data);
                        if(debug == 0) {
                            break dispatch;
                        }
                    }
                    if(level == this.gyroType) {
                        this.addGyro((GyroData) data);
                        if(debug == 0) {
                            break dispatch;
                        }
                    }
                    if(level == this.compassType) {
                        this.addCompass((CompassData) data);
                        if(debug == 0) {
                            break dispatch;
                        }
                    }
                    if(level == this.mfsType) {
                        this.addMfs((MFSData) data);
                        if(debug != 0) {
                            this.route(data, level);
                        }
                    } else {
                        // No learned level matched, so route identifies the payload by its class
                        // and remembers its level for later payloads.
                        this.route(data, level);
                    }
                }
            }
            // The reader is closed after each pass, whatever happened to the payload.
            this.dataReader.close();
        }
    }

    @Override
    protected final boolean doInitialize() {
        // parseBoolean is true only for "true" in any case, and the PathConstants default applies
        // when the key is unset.
        collectAll = Boolean.parseBoolean(Configuration2.getValue(STRINGS[0], PathConstants.defaultCollectAll, KeyType.FIRST));
        this.service = (PageContext) RegistryFacade.lookup(PageContext.class);
        // Without a registered PageContext, initialization fails and the base doInitialize is not
        // called.
        if(this.service == null) {
            logger.error(STRINGS[1]);
            return(false);
        }
        return(super.doInitialize());
    }

    @Override
    protected final boolean doActivate() {
        /** generic **/
        List<Tag> keys = ModuleRegistry.enabledModules();
        /** use the handle **/
        this.dataReader = this.service.open(keys.toArray(new Tag[keys.size()]));
        if(this.dataReader == null) {
            return(false);
        }
        return(super.doActivate());
    }

    private static final Logger logger = Logger.getLogger(SensorDataCollector.class);
}
