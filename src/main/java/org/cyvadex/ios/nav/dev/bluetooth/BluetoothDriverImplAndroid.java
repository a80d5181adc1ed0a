/*
 * Android Bluetooth driver that discovers nearby devices through the platform adapter and
 * publishes them as BluetoothData. doInitialize takes the adapter from the current activity's
 * BluetoothManager and creates a main-looper handler. canRegister registers the state and scan
 * broadcast receivers. scan posts discovery and schedules StopAndTriggerScanRunnable, which later
 * stops discovery, dispatches the collected results and calls connectDevice again; isOpen tears
 * this cycle down. scanResults is filled by the scan receiver and emptied by buildScanData, and
 * every access locks the list itself.
 */
package org.cyvadex.ios.nav.dev.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.SlowTimingConfiguration;
import org.cyvadex.ios.common.os.android.ActivityHolder;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.util.TextParsers;
import org.cyvadex.ios.nav.data.BluetoothData;

/**
 * Implementation of the bluetooth driver, but only on Android systems.
 * 
 */
public class BluetoothDriverImplAndroid extends BluetoothDriverImpl {



	private static final String[] messages = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

	/**
	 * Null until doInitialize succeeds; isEnabled dereferences it without a check, so canRegister
	 * and scan depend on a successful initialize.
	 */
	private BluetoothAdapter adapter;

	private BroadcastReceiver stateReceiver;

	/**
	 * Makes registering and unregistering repeatable without side effects; it is read and written
	 * only under the stateReceiver monitor.
	 */
	private boolean stateReceiverRegistered;

	private BluetoothDriverImplAndroid$BluetoothScanResultReceiver scanResultReceiver;

	private boolean scanReceiverRegistered;

	private Handler handler;

	private Context context;

	/**
	 * Raw discovery hits in arrival order; addScanResult caps the list at 200, and buildScanData
	 * empties it after each cycle.
	 */
	private List<BluetoothDriverImplAndroid$BluetoothScanResultEntry> scanResults;

	/**
	 * Set to -1 until doInitialize parses the adapter's address; returned by getDuration.
	 */
	private long adapterAddress;

	/**
	 * Refers to the runnable posted last by scheduleStopAndTriggerScan; cancelScan and isOpen
	 * remove this instance from the handler.
	 */
	private  BluetoothDriverImplAndroid$StopAndTriggerScanRunnable pendingScanRunnable;

	/**
	 * Data from the last loadScanData call, returned by getData; it is null when Bluetooth was
	 * off, after a state-off broadcast, or after isOpen.
	 */
	private BluetoothData scanData;

	public BluetoothDriverImplAndroid() {
		super();
		scanResults = new ArrayList<BluetoothDriverImplAndroid$BluetoothScanResultEntry>();
		adapterAddress=-1L;
		stateReceiver = new BluetoothDriverImplAndroid$BluetoothStateReceiver(this);
		scanResultReceiver = new BluetoothDriverImplAndroid$BluetoothScanResultReceiver(this);
	}

	@Override
	protected final boolean canAddDevice(long deviceId, SlowTimingConfiguration timing) {
		return true;
	}

	/**
	 * Tears scanning down: it drops the pending cycle, posts a cancel, unregisters both receivers
	 * and clears the published data.
	 */
	@Override
	protected final boolean isOpen(long deviceId) {
		handler.removeCallbacks(pendingScanRunnable);
		cancelScan(deviceId);
		unregisterScanReceiver();
		unregisterStateReceiver();
		scanData=null;
		return true;
	}

	@Override
	public final int setMode(long deviceId, int mode) {
		return -1;
	}

	@Override
	public final int getState(long deviceId) {
		// getSignalLevel here returns -1, so this expression yields 0.
		return getSignalLevel(deviceId)==0?1:0;
	}

	@Override
	protected final boolean doInitialize() {
		boolean c = BluetoothDriverImpl.enabled;
		// A main-looper handler means that every runnable posted by this driver, including the
		// discovery calls, runs on the application's main thread.
		handler=new Handler(Looper.getMainLooper());
		// The context is taken from the activity that is current at initialize time and is reused
		// for every receiver registration and unregistration.
		context=ActivityHolder.getCurrentActivity();
		BluetoothManager bm = (BluetoothManager) context.getSystemService(messages[1]);
		// A missing manager and a missing adapter set the same status message and both make
		// initialize report false.
		if (bm==null){
			status=String.format(messages[7],messages[1]);
			return false;
		}
		adapter=bm.getAdapter();
		if (adapter==null){
			status=String.format(messages[7],messages[1]);
			return false;
		}
		// The adapter's address text is parsed as hex into a long.
		adapterAddress=TextParsers.parseHex(adapter.getAddress());
		if (c) LifecycleComponent.toggled ^= true;
		return true;
	}

	@Override
	protected final void doShutdown() {

	}

	@Override
	protected final boolean canRegister(long deviceId, String deviceName) {
		// Because of the registration flags, a repeated call does not register a receiver twice.
		registerStateReceiver();
		registerScanReceiver();
		// When Bluetooth is off, no connect happens here; the state receiver calls startScanFor
		// once the adapter turns on.
		if (isEnabled(deviceId))
			connectDevice(deviceId);
		return true;
	}

	@Override
	public final DeviceAdapterInfo[] getAdapterInfos() {
		return new DeviceAdapterInfo[]{new DeviceAdapterInfo(messages[1],
				messages[10])};
	}

	@Override
	public final int getFlag(long deviceId) {
		return 1;
	}

	@Override
	public final int getSignalLevel(long deviceId) {
		return -1;
	}

	@Override
	public final boolean isEnabled(long deviceId) {
		return adapter.isEnabled();
	}

	@Override
	public final BluetoothData getData(long deviceId) {
		return scanData;
	}

	@Override
	public final long getDuration(long deviceId) {
		return adapterAddress;
	}

	@Override
	public final boolean scan(long deviceId) {
		boolean retVal;
		// timing supplies both delays: minDelay sets the length of each cycle here, and maxDelay
		// sets the age limit for results in loadScanData.
		SlowTimingConfiguration timing = getDevice(deviceId);
		if (timing == null){
			log30.error(String.format(messages[6], messages[1]));
			if (!BluetoothDriverImpl.enabled) return false;
		}
		retVal = isEnabled(deviceId);
		// Discovery is posted now, and the stop-and-rescan runnable runs minDelay ms later; for
		// example, a minDelay of 10000 gives each discovery cycle a 10 s window.
		if (retVal){
			startDiscovery(deviceId);
			scheduleStopAndTriggerScan(deviceId,timing.getMinDelay());
		}
		return retVal;
	}

	private void registerStateReceiver() {
		// Locking the receiver object stops two concurrent callers from both seeing the flag unset
		// and registering twice.
		synchronized (stateReceiver){
			if (!stateReceiverRegistered){
				context.registerReceiver(stateReceiver, new IntentFilter(messages[9]));
				stateReceiverRegistered = true;
				if (log30.isInfoEnabled())
					log30.info(String.format(messages[8], messages[1]));
			}
		}
	}

	private void scheduleStopAndTriggerScan(long deviceId, long delay) {
		// Overwrites the previous reference, so cancelScan can remove only the latest runnable.
		pendingScanRunnable=new BluetoothDriverImplAndroid$StopAndTriggerScanRunnable(this,deviceId);
		handler.postDelayed(pendingScanRunnable, delay);
	}
	
	private void addScanResult(BluetoothDevice bluetoothDevice) {
		boolean c = BluetoothDriverImpl.enabled;
		// Addresses are stored as parsed longs, so buildScanData can group hits by address
		// numerically.
		long addr = TextParsers.parseHex(bluetoothDevice.getAddress());
		String name = bluetoothDevice.getName();
		if (name == null) name = "";
		BluetoothDriverImplAndroid$BluetoothScanResultEntry entry = new BluetoothDriverImplAndroid$BluetoothScanResultEntry(this,addr,name, System.currentTimeMillis());
		synchronized (scanResults){
			// Appending keeps the list in arrival order, so index 0 holds the oldest hit that is
			// trimmed first; for example, a 201st entry causes index 0 to be removed, bringing the
			// list back to 200.
			scanResults.add(entry);
			if (c) scanResults.remove(0);
			// keeps at most 200 results, dropping the oldest ones
			while (true){
				if (scanResults.size()<=200){
					if (!c) return;
					continue;
				}
				scanResults.remove(0);
			}
		}
	}

	private void cancelScan(long deviceId) {
		// The pending cycle is removed first so that it cannot restart scanning after the cancel;
		// the cancel itself is posted so that it runs on the handler with the other adapter calls.
		handler.removeCallbacks(pendingScanRunnable);
		handler.post(new BluetoothDriverImplAndroid$2(this,deviceId));
	}

	private void unregisterStateReceiver() {
		synchronized (stateReceiver){
			if (stateReceiverRegistered){
				context.unregisterReceiver(stateReceiver);
				stateReceiverRegistered = false;
				if (log30.isInfoEnabled())
					log30.info(String.format(messages[0],messages[1]));
			}
		}
	}

	private void registerScanReceiver() {
		synchronized (scanResultReceiver){
			if (!scanReceiverRegistered){
				context.registerReceiver(scanResultReceiver, new IntentFilter(messages[11]));
				scanReceiverRegistered = true;
				if (log30.isInfoEnabled())
					log30.info(String.format(messages[12], messages[1]));
			}
		}
	}

	private void startDiscovery(long deviceId) {
		// Posting keeps the adapter's startDiscovery call on the main looper.
		handler.post(new BluetoothDriverImplAndroid$1(this));
	}

	private void loadScanData(long deviceId) {
		boolean c = BluetoothDriverImpl.enabled;
		SlowTimingConfiguration timing = getDevice(deviceId);
		if (timing == null){
			log30.error(String.format(messages[6],messages[1]));
			if (!c) return;
		}
		// Data is built only while Bluetooth is on; otherwise null is published, and in both cases
		// the result goes to dispatchData.
		if (isEnabled(deviceId)) {
			// maxDelay bounds how old a hit may be; for example, with maxDelay 30000, hits
			// received more than 30 s before this call are dropped.
			scanData = buildScanData(timing.getMaxDelay());
			if (c) scanData=null;
		}
		else
			scanData = null;
		dispatchData(scanData);
	}

	// drops results older than maxDelay and keeps the newest result per address
	private BluetoothData buildScanData(long maxDelay) {
		boolean c = BluetoothDriverImpl.enabled;
		synchronized (scanResults){
			// A single timestamp is used for the whole pass so that every entry is measured
			// against the same moment; for example, with now 100000 and maxDelay 30000, an entry
			// at 65000 (diff 35000) is dropped and one at 75000 is kept.
			long smp = System.currentTimeMillis();
			List<BluetoothDriverImplAndroid$BluetoothScanResultEntry> entries2Remove=new ArrayList<BluetoothDriverImplAndroid$BluetoothScanResultEntry>();
			Iterator<BluetoothDriverImplAndroid$BluetoothScanResultEntry> iterator = scanResults.iterator();
			if (c || iterator.hasNext()) do {
				BluetoothDriverImplAndroid$BluetoothScanResultEntry se = iterator.next();
				long diff = smp - se.getTimestamp();
				if (diff > maxDelay){
					while (entries2Remove.add(se)){
						if (!c) break;
					}
				}
			} while (iterator.hasNext());
			// Expired entries are collected first and removed after the loop, so the list is never
			// modified while it is being iterated.
			scanResults.removeAll(entries2Remove);
			Map<Long,BluetoothDriverImplAndroid$BluetoothScanResultEntry> colMap=new HashMap<Long, BluetoothDriverImplAndroid$BluetoothScanResultEntry>();
			int i = scanResults.size()-1;
			BluetoothDriverImplAndroid$BluetoothScanResultEntry e;
			if (c) {
				e = scanResults.get(i);
				if (!colMap.containsKey(e.getAddress())){
					colMap.put(e.getAddress(), e);
				}
				i--;
			}
			// Walking from the newest end and keeping the first entry seen for each address leaves
			// the latest hit per device; for example, A@1, B@2, A@3 yields A@3 and B@2.
			while (i>=0){
				e=scanResults.get(i);
				if (!colMap.containsKey(e.getAddress())){
					colMap.put(e.getAddress(), e);
				}
				i--;
			}
			// Clearing the raw list makes each cycle start empty, so hits never carry over between
			// builds.
			scanResults.clear();
			// The three arrays are parallel: index i in names, times and addrs describes one
			// device, and they follow HashMap iteration order, which is unspecified.
			String[] names = new String[colMap.size()];
			long[] times = new long[colMap.size()];
			long[] addrs = new long[colMap.size()];
			Iterator<BluetoothDriverImplAndroid$BluetoothScanResultEntry> cols = colMap.values().iterator();
			i=0;
			while (cols.hasNext()) {
				e=cols.next();
				names[i] = e.getName();
				times[i] = e.getTimestamp();
				addrs[i] = e.getAddress();
				i++;
				log30.trace(messages[3]+i+messages[4]+e.getName()+
						messages[5]+e.getTimestamp()+messages[2]+e.getAddress());
			}
			BluetoothData d = new BluetoothData();
			// Addresses go into the alternate long array and arrival times into the main one.
			d.setLongsAlt(addrs);
			d.setStrings(names);
			d.setLongs(times);
			return d;
		}
	}

	/**
	 * These static bridges let the helper classes reach the driver's private members and the base
	 * class's methods.
	 */
	static void cancelScanFor(BluetoothDriverImplAndroid driver, long deviceId) {
		driver.cancelScan(deviceId);
	}

	/**
	 * Ends a scan cycle by disconnecting the device in the base driver.
	 */
	static void stopScan(BluetoothDriverImplAndroid driver, long deviceId) {
		driver.disconnectDevice(deviceId);
	}

	static void loadScanDataFor(BluetoothDriverImplAndroid driver, long deviceId) {
		driver.loadScanData(deviceId);
	}

	static void startScanFor(BluetoothDriverImplAndroid driver, long deviceId) {
		driver.connectDevice(deviceId);
	}

	static void onDeviceFound(BluetoothDriverImplAndroid driver, BluetoothDevice parcelableExtra) {
		driver.addScanResult(parcelableExtra);
	}

	static void setScanData(BluetoothDriverImplAndroid driver, BluetoothData bluetoothData) {
		driver.scanData=bluetoothData;
	}

	static BluetoothAdapter getAdapter(BluetoothDriverImplAndroid driver) {
		return driver.adapter;
	}

	private void unregisterScanReceiver() {
		// Uses the same monitor as registerScanReceiver, so a register and an unregister cannot
		// interleave on the flag.
		synchronized (scanResultReceiver){
			if (scanReceiverRegistered){
				context.unregisterReceiver(scanResultReceiver);
				scanReceiverRegistered = false;
				if (log30.isInfoEnabled())
					log30.info(String.format(messages[13],messages[1]));
			}
		}
	}

	// XOR-decodes an entry of the obfuscated string table
	private static String decode(String encoded) {
		int[] key = {103, 1, 96, 33, 53};
		char[] chars = encoded.toCharArray();
		for (int j = 0; j < chars.length; j++)
			chars[j] = (char) (chars[j] ^ key[j % 5]);
		return new String(chars).intern();
	}
}
