/*
 * Groups a time-ordered stream of Data items into ExtendedMeasurementPack containers, one list of
 * packs per trail, and hands the per-trail results out in a later call. process() walks one array:
 * each TYPE_P item starts a new trail, the copy methods put a copy of each measurement in
 * currentData, and recordData() keeps the latest item per type, flushing a container through
 * addContainer() when a type repeats inside the time window. latestByType, currentData,
 * referenceTime, pendingData and the shared packs list carry state between these private methods,
 * so they only work when called in process() order after reset(). collectTrails() then marks each
 * trail's first and last pack and can blank long runs of identical WLAN scans.
 */
package org.cyvadex.ios.nav.data.extpack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.CommonConstants;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.data.DataType;
import org.cyvadex.ios.nav.data.DeviceInfoData;
import org.cyvadex.ios.nav.data.GPSData;
import org.cyvadex.ios.nav.data.GSMData;
import org.cyvadex.ios.nav.data.INSData;
import org.cyvadex.ios.nav.data.MotionData;
import org.cyvadex.ios.nav.data.ProcessingData;
import org.cyvadex.ios.nav.data.SiteLocalData;
import org.cyvadex.ios.nav.data.TrailInfoData;
import org.cyvadex.ios.nav.data.WLANData;
import org.cyvadex.ios.nav.dev.MeasurementPack;
import org.cyvadex.ios.nav.tool.Reading;

public class PackStreamAssembler {
	/**
	 * The Java serialization ID.
	 */
	static final long serialVersionUID = 2L;
	/**
	 * Instantiates a new pack stream assembler.
	 */
	public PackStreamAssembler() {
		trailBuffers = new HashMap<TrailInfoData, PackGroup>();
		// The configuration key comes from the string table built in the static block, so that
		// table must already be filled when this runs.
		smoothingEnabled = Boolean.parseBoolean(Configuration2.getValue(strings[2], CommonConstants.DEFAULT_BOOLEAN));
		containerTypes = new HashSet<DataType>(Arrays.asList(
			DataType.TYPE_D, DataType.TYPE_E, DataType.TYPE_H, DataType.TYPE_I,
			DataType.TYPE_N, DataType.TYPE_M, DataType.TYPE_G));
		passThroughTypes = new HashSet<DataType>(Arrays.asList(
			DataType.TYPE_J, DataType.TYPE_L, DataType.TYPE_K, DataType.TYPE_X));
		// The window is an open bound in timestamp units: with a reference of 10000, a timestamp
		// of 14999 is inside and 15000 is not.
		timeWindow = 5 * 1000;
		pendingData = new ArrayList<Data>();
	}
	private void addContainer(long timeStamp) {
		// A negative timestamp, such as the -1 that reset() leaves in referenceTime, builds no
		// pack and only logs an error.
		if (timeStamp >= 0) {
			ExtendedMeasurementPack_Container pack = new ExtendedMeasurementPack_Container();
			pack.timestamp = timeStamp;
			// Pass-through items gathered since the last flush go into this pack, and the list is
			// then emptied so each item lands in one pack only.
			pack.addAdditionalData(pendingData);
			pendingData.clear();
			if (currentData.getDataType() == DataType.TYPE_C) {
				pack.setDeviceInfoData((DeviceInfoData) currentData.copy());
			}
			if (latestByType.containsKey(DataType.TYPE_E)) {
				pack.setGpsData((GPSData) latestByType.get(DataType.TYPE_E).copy());
			}
			if (latestByType.containsKey(DataType.TYPE_I)) {
				pack.setInsData((INSData) latestByType.get(DataType.TYPE_I).copy());
			}
			if (latestByType.containsKey(DataType.TYPE_N)) {
				pack.setMotionData((MotionData) latestByType.get(DataType.TYPE_N).copy());
			}
			if (latestByType.containsKey(DataType.TYPE_M)) {
				pack.setProcessingData((ProcessingData) latestByType.get(DataType.TYPE_M).copy());
			}
			if (latestByType.containsKey(DataType.TYPE_G)) {
				pack.setSiteLocalData((SiteLocalData) latestByType.get(DataType.TYPE_G).copy());
			}
			if (latestByType.containsKey(DataType.TYPE_D)) {
				pack.setWlanData((WLANData) latestByType.get(DataType.TYPE_D).copy());
			}
			// Going back in time is only logged; the pack is still stored.
			if (lastPack != null && pack.timestamp - lastPack.timestamp < 0) {
				logger.error(strings[4] + pack.timestamp + strings[3] + (pack.timestamp - lastPack.timestamp));
			}
			lastPack = pack;
			// packs is the list owned by the current trail's PackGroup, so appending here fills
			// that trail directly.
			packs.add(pack);
			packCount++;
			// Clearing the per-type map starts the next container from scratch; pendingData was
			// already emptied above.
			latestByType.clear();
			return;
		}
		logger.error(strings[5]);
		return;
	}
	/**
	 * Marks the first and last packs of a trail with processing codes.
	 *
	 * @param packs the list of packs
	 */
	private void markEndpoints(List<ExtendedMeasurementPack> packs) {
		if (packs.size() != 0) {
			// The last pack gets code 'E' before the first gets 'H', so a single-pack list ends up
			// marked 'H'.
			ExtendedMeasurementPack pack = packs.get(packs.size() - 1);
			if (pack != null) {
				ProcessingData processing = pack.getProcessingData();
				if (processing == null) {
					processing = new ProcessingData();
				}
				processing.setCode('E');
				pack.setProcessingData(processing);
			}
			pack = packs.get(0);
			if (pack != null) {
				ProcessingData processing = pack.getProcessingData();
				if (processing == null) {
					processing = new ProcessingData();
				}
				processing.setCode('H');
				pack.setProcessingData(processing);
			}
		}
	}
	private void recordData(Data data) {
		DataType dType = data.getDataType();
		// Acts only when this type is new or currentData is not already the stored entry for it.
		if ((!latestByType.containsKey(dType)) || (currentData != latestByType.get(dType))) {
			if (latestByType.containsKey(dType)) {
				// A repeated type within the window closes the open container at referenceTime; a
				// repeat outside it drops all gathered state instead.
				if (isWithinWindow(latestByType.get(dType), referenceTime)) {
					addContainer(referenceTime);
				} else {
					reset();
				}
			} else {
				// The first item of a type seen since the last flush or reset sets the reference
				// time.
				referenceTime = data.getTimeStamp();
			}
			latestByType.put(dType, currentData);
		}
	}
	/**
	 * Copies GPS data to object to be added to container
	 *
	 * @param data the GPS data
	 */
	private void copyGps(GPSData data) {
		currentData = new GPSData(data);
	}
	/**
	 * Copies GSM data to object to be added to container
	 *
	 * @param data the GSM data
	 */
	private void copyGsm(GSMData data) {
		// Builds a new GSMData field by field and copies the cell map entry by entry into it.
		GSMData gsmInfo = new GSMData();
		gsmInfo.setTimeStamp(data.getTimeStamp());
		gsmInfo.setIds(data.getMcc(), data.getMnc(), data.getCid());
		gsmInfo.setMcc(data.getMcc());
		gsmInfo.setOperatorName(data.getOperatorName());
		Map<Integer, Integer> cellMap = data.getCellMap();
		Iterator<Integer> cellSetIterator = cellMap.keySet().iterator();
		while (cellSetIterator.hasNext()) {
			int cellId = cellSetIterator.next();
			int signal = cellMap.get(cellId);
			gsmInfo.putCell(cellId, signal);
		}
		currentData = gsmInfo;
	}
	/**
	 * Copies INS data to object to be added to container
	 *
	 * @param data the gets the ins data
	 */
	private void copyIns(INSData data) {
		INSData insData = new INSData();
		insData.setTimeStamp(data.getTimeStamp());
		insData.setNote(data.getNote());
		insData.setLabel(data.getLabel());
		insData.setMode(data.getMode());
		// Room for the sample count is allocated first, then every sample from the source array is
		// added in order.
		insData.allocate(data.getCount());
		Reading[] sampleArray = data.getSamples();
		for (int i = 0, n = sampleArray.length; i < n; i++) {
			insData.addSample(sampleArray[i]);
		}
		currentData = insData;
	}
	/**
	 * Copies motion data to object to be added to container
	 *
	 * @param data the gets the motion data
	 */
	private void copyMotion(MotionData data) {
		MotionData motion = new MotionData();
		motion.setTimeStamp(data.getTimeStamp());
		motion.setFlag(data.getFlag());
		currentData = motion;
	}
	/**
	 * Copies Processing data to object to be added to container
	 *
	 * @param data the gets processing data
	 */
	private void copyProcessing(ProcessingData data) {
		ProcessingData processing = new ProcessingData();
		processing.setTimeStamp(data.getTimeStamp());
		processing.setCode(data.getCode());
		processing.setLabel(data.getLabel());
		currentData = processing;
	}
	/**
	 * Copies site local data to object to be added to container
	 *
	 * @param data the data
	 */
	private void copySiteLocal(SiteLocalData data) {
		SiteLocalData site = new SiteLocalData();
		site.setTimeStamp(data.getTimeStamp());
		site.setSiteName(data.getSiteName());
		site.setLatitude(data.getLatitude());
		site.setLongitude(data.getLongitude());
		site.setAltitude(data.getAltitude());
		currentData = site;
	}
	private void copyWlan(WLANData data) {
		// Without both MAC and RSSI, currentData keeps whatever the previous item left in it.
		if ((data.getMac() == null) || (data.getRssi() == null)) {
			logger.warn(strings[7]);
			return;
		}
		WLANData wifiInfo = new WLANData();
		wifiInfo.setMac(data.getMac());
		wifiInfo.setRssi(data.getRssi());
		wifiInfo.setTimeStamp(data.getTimeStamp());
		currentData = wifiInfo;
	}
	private void logDataTypes(Data[] data) {
		logger.error(strings[1]);
		logger.debug(strings[0]);
		for (int i = 0, n = data.length; i < n; i++) {
			final Data item = data[i];
			logger.debug(item.getClass().getName() + " " + item.getDataType().toString());
		}
	}
	private boolean isWithinWindow(Data data, long referenceTime) {
		// Uses the absolute difference, so items before or after the reference count alike.
		return Math.abs(data.getTimeStamp() - referenceTime) < timeWindow;
	}
	/**
	 * Determine if two scans match.
	 *
	 * @param pack the pack
	 * @param anotherPack the other scan
	 * @return true, if equal
	 */
	private boolean sameScan(MeasurementPack pack, MeasurementPack anotherPack) {
		// The same object always matches, even when its scan is empty.
		if (pack == anotherPack)
			return true;
		long[] MAC1, MAC2;
		float[] RSSI1, RSSI2;
		MAC1 = pack.MAC;
		RSSI1 = pack.RSSI;
		MAC2 = anotherPack.MAC;
		RSSI2 = anotherPack.RSSI;
		if (MAC1.length != MAC2.length)
			return false;
		// Two empty scans never match, so cleared packs break a run.
		if ((MAC1.length == 0) && (MAC2.length == 0))
			return false;
		for (int i = 0; i < MAC1.length; ++i) {
			// The nested comparison is non-zero exactly when the two MAC values differ; each
			// position must also have an equal RSSI.
			if ((MAC1[i] != MAC2[i] ? (MAC1[i] < MAC2[i] ? -1 : MAC1[i] == MAC2[i] ? 0 : 1) : 0) != 0 || RSSI1[i] != RSSI2[i])
				// check mac address and signal strength
				return false;
		}
		return true;
	}

	private void reset() {
		// A new map replaces the old one, which may still be shared with nothing else since
		// addContainer copies its entries into packs.
		latestByType = new Hashtable<DataType, Data>();
		pendingData.clear();
		lastData = null;
		referenceTime = -1;
		lastPack = null;
		logger.debug(strings[8]);
	}
	/**
	 * Collects packs per trail.
	 *
	 * @return packs grouped per trail, or an empty map while a batch is being processed
	 */
	public final Map<TrailInfoData, PackGroup> collectTrails() {
		// While process() is running, callers get an empty map rather than partly built trails.
		if (batchActive) {
			return new Hashtable<TrailInfoData, PackGroup>();
		} else {
			Map<TrailInfoData, PackGroup> trails = new Hashtable<TrailInfoData, PackGroup>();
			for (Enumeration<TrailInfoData> e = Collections.enumeration(trailBuffers.keySet()); e.hasMoreElements(); ) {
				TrailInfoData trail = e.nextElement();
				PackGroup pack = trailBuffers.get(trail);
				List<ExtendedMeasurementPack> packs = pack.getPacks();
				// The copy is a new list holding the same pack objects, so marking and clearing
				// below change the packs stored in the trail.
				List<ExtendedMeasurementPack> newPacks = new ArrayList<ExtendedMeasurementPack>();
				if (packs != null && packs.size() > 0)
					newPacks.addAll(packs);
				markEndpoints(newPacks);
				if (smoothingEnabled) {
					// after more than 20 identical consecutive scans, the earlier scan of each further pair is cleared
					int packsInRow = 0;
					// With 25 identical packs 0 to 24, the run passes 20 at i = 21, and the scans
					// of packs 20, 21, 22 and 23 are cleared while pack 24 keeps its own.
					for (int i = 1; i < newPacks.size(); ++i) {
						if (sameScan(newPacks.get(i - 1), newPacks.get(i))) {
							++packsInRow;
						} else {
							packsInRow = 0; // reset
						}
						if (packsInRow > 20) {
							// clear scan
							WLANData wlan = newPacks.get(i - 1).getWlanData();
							if (wlan != null) {
								wlan.setMac(new long[0]);
								wlan.setRssi(new float[0]);
								newPacks.get(i - 1).setWlanData(wlan);
							}
						}
					}
				}
				pack.setPacks(newPacks);
				trails.put(trail, pack);
			}
			return trails;
		}
	}
	/**
	 * Processed data depending on type.
	 *
	 * @param data the data array
	 */
	public final void process(Data[] data) {
		// Set first so collectTrails() returns nothing until the whole array has been handled.
		batchActive = true;
		PackGroup trailContainer = new PackGroup();
		TrailInfoData currentTrailContainer = null;
		// reset() also creates latestByType, which the loop needs before recordData() runs.
		reset();
		logger.info(strings[6]);
		// The array must begin with a TYPE_A item; otherwise the types are logged and nothing is
		// built.
		if (data[0].getDataType() != DataType.TYPE_A) {
			logDataTypes(data);
			batchActive = false;
			return;
		}
		for (int i = 0, n = data.length; i < n; i++) {
			final Data item = data[i];
			DataType dType = item.getDataType();
			if (dType == DataType.TYPE_P) {
				// A new trail first flushes what the previous trail had gathered, then clears all
				// per-container state.
				addContainer(referenceTime);
				reset();
				logger.trace(((TrailInfoData) item).getUuid());
				// A trail seen in an earlier call keeps its PackGroup, so new packs are appended
				// to the existing list.
				if (trailBuffers.containsKey(item)) {
					trailContainer = trailBuffers.get(item);
					packs = trailContainer.getPacks();
				} else {
					packs = new ArrayList<ExtendedMeasurementPack>();
					trailContainer = new PackGroup();
				}
				trailContainer.addData(item);
				trailContainer.setPacks(packs);
				trailBuffers.put((TrailInfoData) item, trailContainer);
				currentTrailContainer = (TrailInfoData) item;
			}
			if (packs != null) {
				// re-key the trail with the timestamp of its first pack
				if (packs.size() != 0 && currentTrailContainer != null) {
					ExtendedMeasurementPack pack = packs.get(0);
					// The key is taken out before its timestamp changes and put back after, so a
					// map lookup that depends on the timestamp still finds the entry.
					trailBuffers.remove(currentTrailContainer);
					currentTrailContainer.setTimeStamp(pack.timestamp);
					trailBuffers.put(currentTrailContainer, trailContainer);
				}
			}
			boolean process = false;
			if (dType == DataType.TYPE_D) {
				copyWlan((WLANData) item);
				process = true;
			}
			if (dType == DataType.TYPE_E) {
				copyGps((GPSData) item);
				process = true;
			}
			if (dType == DataType.TYPE_C) {
				DeviceInfoData deviceInfo = (DeviceInfoData) item;
			}
			// TYPE_T and TYPE_O items go straight into the trail group and never into a pack.
			if (dType == DataType.TYPE_T || dType == DataType.TYPE_O) {
				trailContainer.addData(item);
			}
			if (dType == DataType.TYPE_H) {
				copyGsm((GSMData) item);
				process = true;
			}
			if (dType == DataType.TYPE_I) {
				copyIns((INSData) item);
				process = true;
			}
			// Pass-through items are copied for the next pack and skip the rest of the loop, so
			// they never become lastData.
			if (passThroughTypes.contains(dType)) {
				pendingData.add(item.copy());
				continue;
			}
			if (dType == DataType.TYPE_N) {
				copyMotion((MotionData) item);
			}
			if (dType == DataType.TYPE_M) {
				copyProcessing((ProcessingData) item);
			}
			if (dType == DataType.TYPE_G) {
				copySiteLocal((SiteLocalData) item);
			}
			// Only container types reach recordData(), and for TYPE_C nothing is copied into
			// currentData.
			if (containerTypes.contains(dType)) {
				recordData(item);
			}
			// Two items of the same WLAN, GPS, GSM or INS type in a row move the reference time to
			// the newer one.
			if ((lastData != null) && (lastData.getDataType() == dType) && process) {
				referenceTime = item.getTimeStamp();
			}
			lastData = item;
		}
		// Flushes the last open container unless the final item is a container type whose state
		// recordData() has not yet stored.
		if (!containerTypes.contains(data[data.length - 1].getDataType()) ||
			!latestByType.containsKey(data[data.length - 1].getDataType()) ||
			currentData == latestByType.get(data[data.length - 1].getDataType())) {
			// The final item's timestamp decides: within the window of referenceTime the container
			// is kept, otherwise it is discarded.
			if (isWithinWindow(data[data.length - 1], referenceTime)) {
				addContainer(referenceTime);
			} else {
				reset();
			}
		}
		batchActive = false;
	}
	/**
	 * The Constant logger.
	 */
	private static final Logger logger = Logger.getLogger(PackStreamAssembler.class);
	private static final String strings[];
	/**
	 * The pack count.
	 */
	private int packCount;
	/**
	 * The collected packs.
	 */
	private List<ExtendedMeasurementPack> packs;
	/**
	 * The latest by time.
	 */
	private Map<DataType, Data> latestByType;
	/**
	 * Container transition reference time.
	 */
	private long referenceTime;
	/**
	 * Stores custom Data objects and then is added to container
	 */
	private Data currentData;
	/**
	 * The last data.
	 */
	private Data lastData;
	/**
	 * Whether WLAN scans are cleared after a long run of identical scans.
	 */
	private final boolean smoothingEnabled;
	/**
	 * The trail buffers.
	 */
	private final Map<TrailInfoData, PackGroup> trailBuffers;
	/**
	 * The last pack.
	 */
	private ExtendedMeasurementPack lastPack;
	/**
	 * The batch active.
	 */
	private boolean batchActive;
	/**
	 * The container types.
	 */
	private final Set<DataType> containerTypes;
	/**
	 * The data types passed through as additional data.
	 */
	private final Set<DataType> passThroughTypes;
	/**
	 * The time window.
	 */
	private final long timeWindow;
	private final List<Data> pendingData;
	static {
		// Fills the nine table entries in order: the default case runs first with i = -1 and sets
		// entry 0, then cases 0 to 7 set entries 1 to 8.
		final String[] str = new String[9];
		String l10nStr = "";
		int i = -1;
		while (true) {
			char[] val = l10nStr.toCharArray();
			for (int j = 0, n = val.length; j < n; j++) {
				// Each character is XORed with a key that repeats every five positions.
				val[j] = (char) (val[j] ^ (j % 5 == 0 ? 40 : j % 5 == 1 ? 89 : j % 5 == 2 ? 23 : j % 5 == 3 ? 36 : j % 5 == 4 ? 51 : 0));
			}
			final String l10n = new String(val).intern();
			switch (i) {
				case 0: {
					str[1] = l10n;
					l10nStr = "";
					i = 1;
					continue;
				}
				case 1: {
					str[2] = l10n;
					l10nStr = "";
					i = 2;
					continue;
				}
				case 2: {
					str[3] = l10n;
					l10nStr = "";
					i = 3;
					continue;
				}
				case 3: {
					str[4] = l10n;
					l10nStr = "";
					i = 4;
					continue;
				}
				case 4: {
					str[5] = l10n;
					l10nStr = "";
					i = 5;
					continue;
				}
				case 5: {
					str[6] = l10n;
					l10nStr = "";
					i = 6;
					continue;
				}
				case 6: {
					str[7] = l10n;
					i = 7;
					l10nStr = "";
					continue;
				}
				case 7: {
					str[8] = l10n;
					// This break leaves only the switch; the break after it ends the loop once
					// entry 8 is set.
					break;
				}
				default: {
					str[0] = l10n;
					l10nStr = "";
					i = 0;
					continue;
				}
			}
			break;
		}
		strings = str;
	}
}
