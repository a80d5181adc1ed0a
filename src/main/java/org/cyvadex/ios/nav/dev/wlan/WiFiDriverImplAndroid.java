/*
 * Android Wi-Fi measurement driver built on WifiManager, with three helper classes that reach its
 * private state through package-level static bridges. doInitialize binds a main-looper Handler,
 * acquires a scan-only Wi-Fi lock and starts the ScanChecker watchdog. canRegister registers the
 * state receiver, which then registers or drops the scan result receiver as Wi-Fi is enabled or
 * disabled. scan posts a task that stamps lastScanTime and calls startScan; the scan receiver then
 * filters, converts and dispatches the results and caches them in scanData for getData. lock4
 * guards lastScanTime between the scan task and the watchdog.
 */
package org.cyvadex.ios.nav.dev.wlan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.DeviceSettings2;
import org.cyvadex.ios.common.os.android.ActivityHolder;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.data.WLANData;
import org.cyvadex.ios.nav.dev.MacAddressUtil;

/**
 * Android implementation of WiFi measurement driver.
 */
public class WiFiDriverImplAndroid extends WiFiDriverImpl {
    /**
     * The interval is in ms for Handler and the timeout in ns for elapsedRealtimeNanos. Because 6
     * s exceeds 5 s, a check falling 5 s after a request does not fire.
     */
    static final long SCAN_CHECK_INTERVAL_MS = 5000L;
    static final long SCAN_CHECK_TIMEOUT_NS = 6000000000L;

    private static final String[] strings4;
    private static final String[] scanStrings;

    // decodes the string tables
    static {
        // Both tables XOR each char with a five-key cycle chosen by position modulo 5 and intern
        // the result; each table has its own keys.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        String[] outputs = new String[11];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 47;
                        break;
                    case 1:
                        key = 42;
                        break;
                    case 2:
                        key = 66;
                        break;
                    case 3:
                        key = 112;
                        break;
                    default:
                        key = 115;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
            }
            outputs[index] = new String(chars).intern();
        }
        strings4 = outputs;

        String[] scanEncoded = {"", "", "", ""};
        String[] scanOutputs = new String[4];
        for (int index = 0; index < scanEncoded.length; index++) {
            char[] chars = scanEncoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 38;
                        break;
                    case 1:
                        key = 118;
                        break;
                    case 2:
                        key = 73;
                        break;
                    case 3:
                        key = 26;
                        break;
                    default:
                        key = 44;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
            }
            scanOutputs[index] = new String(chars).intern();
        }
        scanStrings = scanOutputs;
    }

    private WifiManager wifiManager;
    private Handler handler;
    private BroadcastReceiver scanResultReceiver = new WiFiDriverImplAndroid$WiFiScanResultReceiver(this);
    private BroadcastReceiver stateReceiver = new WiFiDriverImplAndroid$WiFiStateReceiver(this);
    private WLANData scanData;
    private WifiManager.WifiLock wifiLock;
    private Context context;
    private boolean frequencyIncluded;
    /**
     * Guards lastScanTime, which the scan task writes and ScanChecker compares.
     */
    private Object lock4 = new Object();
    private WiFiDriverImplAndroid$ScanChecker scanChecker = new WiFiDriverImplAndroid$ScanChecker(this);
    private long lastScanTime;
    /**
     * These flags make register and unregister idempotent; Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private boolean scanReceiverRegistered;
    /**
     * Set from the settings' tokens in canAddDevice; null or empty disables filtering.
     */
    private String[] ssidFilter;
    private boolean stateReceiverRegistered;

    /**
     * Static bridges for the helper classes. cancelScanTimeout forwards to connectDevice and
     * cancelScan forwards to disconnectDevice.
     */
    static void registerScanReceiver(WiFiDriverImplAndroid driver) {
        driver.registerScanReceiverLocked();
    }

    static void cancelScanTimeout(WiFiDriverImplAndroid driver, long dev) {
        driver.connectDevice(dev);
    }

    static void publishData(WiFiDriverImplAndroid driver, Data data) {
        driver.dispatchData(data);
    }

    static void setScanData(WiFiDriverImplAndroid driver, WLANData data) {
        driver.scanData = data;
    }

    static boolean isSsidAllowed(WiFiDriverImplAndroid driver, String ssid) {
        return driver.isSsidAllowed(ssid);
    }

    static void unregisterScanReceiver(WiFiDriverImplAndroid driver) {
        driver.unregisterScanReceiver();
    }

    static void cancelScan(WiFiDriverImplAndroid driver, long dev) {
        driver.disconnectDevice(dev);
    }

    static WifiManager getWifiManager(WiFiDriverImplAndroid driver) {
        return driver.wifiManager;
    }

    static WLANData getScanData(WiFiDriverImplAndroid driver) {
        return driver.scanData;
    }

    static long getLastScanTime(WiFiDriverImplAndroid driver) {
        return driver.lastScanTime;
    }

    static boolean isFrequencyIncluded(WiFiDriverImplAndroid driver) {
        return driver.frequencyIncluded;
    }

    static boolean isScanReceiverRegistered(WiFiDriverImplAndroid driver) {
        return driver.scanReceiverRegistered;
    }

    static Object getLock(WiFiDriverImplAndroid driver) {
        return driver.lock4;
    }

    static Handler getHandler(WiFiDriverImplAndroid driver) {
        return driver.handler;
    }

    static WiFiDriverImplAndroid$ScanChecker getScanChecker(WiFiDriverImplAndroid driver) {
        return driver.scanChecker;
    }

    @Override
    protected final boolean canAddDevice(long dev, DeviceSettings2 settings) {
        // Each added device replaces the previous filter rather than merging with it.
        ssidFilter = settings.getTokens();
        return true;
    }

    private boolean isSsidAllowed(String ssid) {
        String[] filters = ssidFilter;
        // no filter configured: every SSID is accepted
        if (filters == null || filters.length == 0) {
            return true;
        }
        for (String filter : filters) {
            // Matching is exact and case-sensitive through equals, so a null ssid matches no
            // entry.
            if (filter.equals(ssid)) {
                return true;
            }
        }
        return false;
    }


    private void registerStateReceiver() {
        if (!stateReceiverRegistered) {
            context.registerReceiver(stateReceiver,
                    new IntentFilter(strings4[2]));
            stateReceiverRegistered = true;
            if (log4.isInfoEnabled()) {
                log4.info(String.format(strings4[0],
                       strings4[1]));
            }
        }
    }

    private void registerScanReceiverLocked() {
        // Locking on the receiver serializes this with unregisterScanReceiver, so the flag and the
        // real registration change together.
        synchronized (scanResultReceiver) {
            if (!scanReceiverRegistered) {
                context.registerReceiver(scanResultReceiver,
                        new IntentFilter(strings4[10]));
                scanReceiverRegistered = true;
                if (log4.isInfoEnabled()) {
                    log4.info(String.format(strings4[9],
                           strings4[1]));
                }
            }
        }
    }

    private void unregisterStateReceiver() {
        synchronized (stateReceiver) {
            if (stateReceiverRegistered) {
                context.unregisterReceiver(stateReceiver);
                stateReceiverRegistered = false;
                if (log4.isInfoEnabled()) {
                    log4.info(String.format(strings4[7],
                           strings4[1]));
                }
            }
        }
    }

    private void unregisterScanReceiver() {
        synchronized (scanResultReceiver) {
            if (scanReceiverRegistered) {
                context.unregisterReceiver(scanResultReceiver);
                scanReceiverRegistered = false;
                if (log4.isInfoEnabled()) {
                    log4.info(String.format(strings4[8],
                           strings4[1]));
                }
            }
        }
    }

    @Override
    protected final boolean isOpen(long dev) {
        // The state receiver goes first, so no later state broadcast can register the scan
        // receiver again after it is removed.
        unregisterStateReceiver();
        unregisterScanReceiver();
        return true;
    }

    @Override
    protected final boolean canRegister(long dev, String channelId) {

        // The scan receiver is registered later, by the state receiver on WIFI_STATE_ENABLED.
        registerStateReceiver();
        return true;
    }

    @Override
    public final synchronized float getRssi2(long dev) {
        return wifiManager.getConnectionInfo().getRssi();
    }

    @Override
    public final synchronized long getMacAddress2(long dev) {
        return MacAddressUtil.parseMac(wifiManager.getConnectionInfo().getMacAddress());
    }

    @Override
    public final synchronized int setPowerMode(long dev, int powerMode) {
        // Only modes 0 and 4 act; 1 to 3 and out-of-range values return -1. Mode 0 enables Wi-Fi
        // and, with debugFlag 0, returns 0 if that fails and 1 otherwise. Mode 4 disables Wi-Fi,
        // returning 0 on failure, then 1 with debugFlag 0 and -1 otherwise.
        if (powerMode > -1 && powerMode < 5) {
            int failResult;
            if (powerMode == 0) {
                if (!wifiManager.setWifiEnabled(true)) {
                    return 0;
                }
                if (debugFlag == 0) {
                    return 1;
                }
                failResult = 1;
            } else if (powerMode == 4) {
                failResult = 0;
            } else {
                return -1;
            }
            if (!wifiManager.setWifiEnabled(false)) {
                return failResult;
            }
            if (debugFlag != 0) {
                return -1;
            }
            return 1;
        }
        return -1;
    }

    @Override
    public final synchronized int getMinPowerMode(long dev) {
        return 1;
    }

    @Override
    public final synchronized int getMaxPowerMode(long dev) {
        return 1;
    }

    @Override
    public final synchronized DeviceAdapterInfo[] getAdapterInfos() {
        return new DeviceAdapterInfo[] {
                new DeviceAdapterInfo(strings4[1], strings4[3]) };
    }

    @Override
    public final WLANData getData(long dev) {
        // Returns the cache from the last scan broadcast: null before the first one, after Wi-Fi
        // is disabled or after shutdown.
        return scanData;
    }

    @Override
    protected final boolean doInitialize() {
        if (!super.doInitialize()) {
            return false;
        }
        // With the main looper, scan requests and watchdog checks run on the thread that also
        // receives broadcasts registered without a handler.
        handler = new Handler(Looper.getMainLooper());
        frequencyIncluded = Boolean.parseBoolean(Configuration2.getValue(strings4[5],
                FlagConstants.DEFAULT_VALUE));
        context = ActivityHolder.getCurrentActivity();
        wifiManager = (WifiManager) context.getSystemService(strings4[1]);
        // Failing here returns before the Wi-Fi lock is taken and before the watchdog is posted;
        // doShutdown's null checks allow for this.
        if (wifiManager == null) {
            status = String.format(strings4[4], strings4[1]);
            log4.error(status);
            return false;
        }
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_SCAN_ONLY,
                strings4[6]);
        // The lock is held for the driver's lifetime and released in doShutdown.
        wifiLock.acquire();

        handler.postDelayed(scanChecker, SCAN_CHECK_INTERVAL_MS);
        return true;
    }

    @Override
    protected final void doShutdown() {
        // Receivers are not touched here; isOpen unregisters them.
        if (handler != null) {
            handler.removeCallbacks(scanChecker);
        }
        if (wifiLock != null) {
            wifiLock.release();
        }
        scanData=null;
    }

    @Override
    public final int getPowerMode(long dev) {
        boolean wifiEnabled;
        synchronized (this) {
            wifiEnabled = wifiManager.isWifiEnabled();
        }
        // Wi-Fi on maps to mode 0 and off to mode 4, the two modes setPowerMode acts on.
        if(wifiEnabled) return 0;
        else
            return 4;

    }

    @Override
    public final int getWiFiState(long dev) {
        boolean wifiEnabled;
        synchronized (this) {
            wifiEnabled = wifiManager.isWifiEnabled();
        }
        if(wifiEnabled) return 1;
        else
            return 0;
    }

    @Override
    public final boolean scan(long dev) {
        // The work is posted, so scan returns true at once whatever startScan reports later; a
        // failure shows only in the error log.
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock4) {
                    // The stamp is set before startScan, even when no receiver is registered. It
                    // resets the watchdog and sets the cutoff toWlanData uses to drop stale
                    // results.
                    lastScanTime = SystemClock.elapsedRealtimeNanos();
                }
                // No scan is started without a registered receiver, since nothing would pick up
                // its results.
                if (scanReceiverRegistered) {
                    if (log4.isTraceEnabled()) {
                        log4.trace(String.format(scanStrings[1],
                               scanStrings[3]));
                    }
                    if (!wifiManager.startScan()) {
                        log4.error(String.format(scanStrings[0],
                               scanStrings[3]));
                    } else if (log4.isTraceEnabled()) {
                        log4.trace(String.format(scanStrings[2],
                               scanStrings[3]));
                    }
                }
            }
        });
        return true;
    }

}
