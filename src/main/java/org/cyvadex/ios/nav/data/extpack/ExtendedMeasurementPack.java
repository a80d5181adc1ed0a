/*
 * Measurement pack that adds optional motion, GPS, INS, site-local, device-info, processing and
 * WLAN records to the inherited MAC, RSSI, timestamp and frequency fields. setWlanData keeps the
 * two in step by copying the WLAN record's values into the inherited fields. The copy constructor
 * does the same by hand, and readExternal goes through setWlanData. Java serialization stores the
 * whole pack as one UTF string from MeasurementPackCodec; readExternal decodes it into a temporary
 * pack and copies the parts across.
 */
package org.cyvadex.ios.nav.data.extpack;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.data.DeviceInfoData;
import org.cyvadex.ios.nav.data.GPSData;
import org.cyvadex.ios.nav.data.INSData;
import org.cyvadex.ios.nav.data.MotionData;
import org.cyvadex.ios.nav.data.ProcessingData;
import org.cyvadex.ios.nav.data.SiteLocalData;
import org.cyvadex.ios.nav.data.WLANData;
import org.cyvadex.ios.nav.data.WifiDataSorter;
import org.cyvadex.ios.nav.tool.trailrecorder.MotionFlagMeasurementPack;
import org.cyvadex.ios.nav.util.MeasurementPackCodec;

public class ExtendedMeasurementPack extends MotionFlagMeasurementPack implements
		Externalizable {
	private static final long serialVersionUID = -5544096425222976094L;
	private MotionData motionData;
	private GPSData gpsData;
	private INSData insData;
	private SiteLocalData siteLocalData;
	private DeviceInfoData deviceInfoData;
	private ProcessingData processingData;
	private WLANData wlanData;
	
	public ExtendedMeasurementPack(){
		super();
	}	
	public ExtendedMeasurementPack(ExtendedMeasurementPack oldPack){
		super();
		// The pack's own arrays are clones, but the WLANData built below gets oldPack's arrays
		// themselves and so shares them with oldPack.
		this.RSSI = oldPack.RSSI.clone();
		this.MAC = oldPack.MAC.clone(); 
		this.timestamp = oldPack.timestamp;
		this.setFrequencies(oldPack.getFrequencies());
		this.wlanData = new WLANData();		 
		this.wlanData.setMac(oldPack.MAC);
		this.wlanData.setRssi(oldPack.RSSI);
		this.wlanData.setTimeStamp(oldPack.timestamp);
		this.wlanData.setPgs(oldPack.getFrequencies());
		WifiDataSorter.sortWlanData(wlanData);
		this.isInMotion = oldPack.isInMotion;
		// Motion data is rebuilt from its timestamp and flag only; the records set below are
		// shared by reference with oldPack.
		if(oldPack.getMotionData()!=null){
			MotionData md = new MotionData();
			md.setTimeStamp(oldPack.getMotionData().getTimeStamp());
			md.setFlag(oldPack.getMotionData().getFlag());
			this.setMotionData(md);
		}			
		this.setGpsData(oldPack.getGpsData());
		this.setInsData(oldPack.getInsData());
		this.setSiteLocalData(oldPack.getSiteLocalData());
		this.setDeviceInfoData(oldPack.getDeviceInfoData());
		this.setProcessingData(oldPack.getProcessingData());
		if(LifecycleComponent.toggled){
			startupCount++;
		}
	}		
	public final void setDeviceInfoData(DeviceInfoData deviceInfoData) {
		this.deviceInfoData = deviceInfoData;
	}
	public final void setGpsData(GPSData gpsData) {
		this.gpsData = gpsData;
	}
	public final void setInsData(INSData insData) {
		this.insData = insData;
	}
	public final void setMotionData(MotionData motionData) {
		this.motionData = motionData;
	}
	public final void setProcessingData(ProcessingData processingData) {
		this.processingData = processingData;
	}
	public final void setSiteLocalData(SiteLocalData siteLocalData) {
		this.siteLocalData = siteLocalData;
	}
	public final void setWlanData(WLANData wlanData) {
		// Sorting runs before the copy, so the inherited fields receive whatever order the sorter
		// leaves in the record; a null argument cannot be stored because wlanData.getMac()
		// dereferences it.
		WifiDataSorter.sortWlanData(wlanData);	
		this.MAC = wlanData.getMac();
		this.RSSI = wlanData.getRssi();
		this.setFrequencies(wlanData.getPgs());
		this.timestamp = wlanData.getTimeStamp();
		this.wlanData = wlanData;
	}
	public final MotionData getMotionData() {
		return motionData;
	}
	public final GPSData getGpsData() {
		return gpsData;
	}
	public final INSData getInsData() {
		return insData;
	}
	public final SiteLocalData getSiteLocalData() {
		return siteLocalData;
	}
	public final DeviceInfoData getDeviceInfoData() {
		return deviceInfoData;
	}

	public final ProcessingData getProcessingData() {
		return processingData;
	}
	public final WLANData getWlanData() {
		return wlanData;
	}
	/**
	 * Static and shared by every pack; the copy constructor raises it only while
	 * LifecycleComponent.toggled is set.
	 */
	public static int startupCount = 0;

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		String inputString = in.readUTF();
		ExtendedMeasurementPack sp = MeasurementPackCodec.deserialize(inputString);
		
	    //common part		
		this.MAC = sp.MAC.clone(); 
		// Inherited fields are copied first, and a WLAN record below overwrites them through
		// setWlanData, so this order matters.
		this.RSSI = sp.RSSI.clone();		 
		this.timestamp = sp.timestamp;		 
		this.setFrequencies(sp.getFrequencies());
		
		//WLAN		
		if(sp.getWlanData()!=null){
			// A fresh WLANData is filled from the decoded one and sorted, then setWlanData sorts
			// it again and copies it into the inherited fields.
			WLANData wd = new WLANData();
			wd.setMac(sp.getWlanData().getMac());
			wd.setRssi(sp.getWlanData().getRssi());
			wd.setTimeStamp(sp.getWlanData().getTimeStamp());
			wd.setPgs(sp.getWlanData().getPgs());
			WifiDataSorter.sortWlanData(wd);
			this.setWlanData(wd);
		}
		//motion flag		
		if(sp.getMotionData()!=null){
			MotionData md = new MotionData();
			md.setTimeStamp(sp.getMotionData().getTimeStamp());
			md.setFlag(sp.getMotionData().getFlag());			
			this.setMotionData(md);
			// isInMotion changes only when motion data is present; otherwise it keeps the value
			// the no-argument constructor gave it.
			this.isInMotion = md.getFlag();
		}
		//remaining data		
		this.setGpsData(sp.getGpsData());
		this.setInsData(sp.getInsData());
		this.setSiteLocalData(sp.getSiteLocalData());
		this.setDeviceInfoData(sp.getDeviceInfoData());
		this.setProcessingData(sp.getProcessingData());		
	}
		
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes, so a
		// pack whose codec string is larger cannot be written.
		out.writeUTF(MeasurementPackCodec.serialize(this));		
		out.flush();
	}

}
