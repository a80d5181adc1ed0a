package org.cyvadex.ios.nav.ref.locator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cyvadex.ios.nav.data.AccelerationData;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.data.DataType;
import org.cyvadex.ios.nav.data.GyroData;
import org.cyvadex.ios.nav.data.MFSData;
import org.cyvadex.ios.nav.data.extpack.ExtendedMeasurementPack;
import org.cyvadex.ios.nav.data.extpack.ExtendedMeasurementPack_Container;
import org.cyvadex.ios.nav.dev.WifiInsNavigator;
import org.cyvadex.ios.nav.tool.SensorDataCollector;

/**
 * Dispatches acceleration, magnetometer and gyro data as sensor data sets to
 * the locator host.
 */
public class MeasurementDispatcher {

	/** receiver of the sensor data sets */
	private final LocatorHost sink;
	private WifiInsNavigator deviceSource;
	private SensorDataCollector toolSource;
	
	/** previous and current measurement pack of the device */
	private ExtendedMeasurementPack lastPack, currentPack;

	/**
	 * Extract accelerometer data
	 * @param pack the measurement pack
	 * @return extracted data
	 */
	private List<AccelerationData> extractAcceleration(
			ExtendedMeasurementPack pack) {
		ExtendedMeasurementPack_Container container;
		List<AccelerationData> retCode;
		Iterator<Data> iterator;
		Object item;
		Data data;
		boolean q;
		retCode = new ArrayList<AccelerationData>();
		q = LocatorHub.instanceCount != 0;
		if (pack instanceof ExtendedMeasurementPack_Container) {
			container = (ExtendedMeasurementPack_Container) pack;
			iterator = container.getAdditionalDataList().iterator();
			if (q || iterator.hasNext()) {
				while (true) {
					item = iterator.next();
					while (true) {
						data = (Data) item;
						if (data.getDataType() == DataType.TYPE_J) {
							if (q) {
								item = retCode;
								continue;
							}
							retCode.add((AccelerationData) data);
						}
						if (!iterator.hasNext()) {
							return retCode;
						}
						break;
					}
				}
			}
		}
		return retCode;
	}

	/**
	 * Extract gyro data
	 * @param pack the measurement pack
	 * @return extracted data
	 */
	private List<GyroData> extractGyro(ExtendedMeasurementPack pack) {
		ExtendedMeasurementPack_Container container;
		List<GyroData> retCode;
		Iterator<Data> iterator;
		Object item;
		Data data;
		boolean q;
		retCode = new ArrayList<GyroData>();
		q = LocatorHub.instanceCount != 0;
		if (pack instanceof ExtendedMeasurementPack_Container) {
			container = (ExtendedMeasurementPack_Container) pack;
			iterator = container.getAdditionalDataList().iterator();
			if (q || iterator.hasNext()) {
				while (true) {
					item = iterator.next();
					while (true) {
						data = (Data) item;
						if (data.getDataType() == DataType.TYPE_L) {
							if (q) {
								item = retCode;
								continue;
							}
							retCode.add((GyroData) data);
						}
						if (!iterator.hasNext()) {
							return retCode;
						}
						break;
					}
				}
			}
		}
		return retCode;
	}
	
	/**
	 * Extract magnetometer from container
	 * @param pack the extended pack
	 * @return data set for the type
	 */
	private List<MFSData> extractMfs(ExtendedMeasurementPack pack) {
		ExtendedMeasurementPack_Container container;
		List<MFSData> retCode;
		Iterator<Data> iterator;
		Object item;
		Data data;
		boolean q;
		retCode = new ArrayList<MFSData>();
		q = LocatorHub.instanceCount != 0;
		if (pack instanceof ExtendedMeasurementPack_Container) {
			container = (ExtendedMeasurementPack_Container) pack;
			iterator = container.getAdditionalDataList().iterator();
			if (q || iterator.hasNext()) {
				while (true) {
					item = iterator.next();
					while (true) {
						data = (Data) item;
						if (data.getDataType() == DataType.TYPE_X) {
							if (q) {
								item = retCode;
								continue;
							}
							retCode.add((MFSData) data);
						}
						if (!iterator.hasNext()) {
							return retCode;
						}
						break;
					}
				}
			}
		}
		return retCode;
	}

	/**
	 * Dispatch the data pack from the device if it changed.
	 */
	private void dispatchPack() {
		List<AccelerationData> accelList;
		List<MFSData> mfsList;
		List<GyroData> gyroList;

		if (deviceSource != null) {
			currentPack = deviceSource.unregisterConfigs();
			// do not publish if no update
			if (!currentPack.equals(lastPack)) {
				// extract supported data to sensor sets and publish
				accelList = extractAcceleration(currentPack);
				if (!accelList.isEmpty()) {
					sink.addListener(new SensorDataSet(accelList));
				}
				mfsList = extractMfs(currentPack);
				if (!mfsList.isEmpty()) {
					sink.addListener(new SensorDataSet(mfsList));
				}
				gyroList = extractGyro(currentPack);
				if (!gyroList.isEmpty()) {
					sink.addListener(new SensorDataSet(gyroList));
				}
			}
			lastPack = currentPack;
		}
	}

	/**
	 * Dispatch the data of the tool source
	 */
	private void dispatchTool() {
		List<AccelerationData> accelList;
		List<GyroData> gyroList;
		List<MFSData> mFSList;
		
		if (toolSource != null) {
			accelList = toolSource.drainAccelerationData();
			if (!accelList.isEmpty()) {
				sink.addListener(new SensorDataSet(accelList));
			}
			mFSList = toolSource.tryActivate();
			if (!mFSList.isEmpty()) {
				sink.addListener(new SensorDataSet(mFSList));
			}
			gyroList = toolSource.drainGyroData();
			if (!gyroList.isEmpty()) {
				sink.addListener(new SensorDataSet(gyroList));
			}
		}
	}
	
	/**
	 * Create dispatcher to a locator host
	 * @param host the receiver of the data sets
	 */
	public MeasurementDispatcher(LocatorHost host) {
		sink = host;
	}
	
	/**
	 * Set the device source, replacing the tool source
	 * @param sensorSource
	 * @return true if the source was set
	 */
	public final boolean setDevice(WifiInsNavigator sensorSource) {
		if (sensorSource != null) {
			this.deviceSource = sensorSource;
			this.toolSource = null;
			return true;
		}
		return false;
	}

	public final boolean setToolSource(SensorDataCollector toolSource) {
		if (toolSource != null) {
			this.toolSource = toolSource;
			this.deviceSource = null;
			return true;
		}
		return false;
	}
	
	/**
	 * Dispatch the data of the tool source, then of the device.
	 */
	public final void dispatch() {
		dispatchTool();
		dispatchPack();
	}
}
