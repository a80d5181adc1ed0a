/*
 * Feeds Android location updates into the GPSDriver interface. doInitialize gets the
 * LocationManager from the current activity and subscribes this object as a listener. Each
 * onLocationChanged builds a GPSData, stores it under lock3 as lastData and dispatches it.
 * getLastData returns that fix only while it is at most three seconds old, and provider loss or
 * shutdown replaces it with an empty fix. Provider state is 0 when the provider is enabled and 4
 * otherwise, and the other status methods derive from it.
 */
package org.cyvadex.ios.nav.dev.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import org.cyvadex.ios.common.dev.DeviceAdapterInfo;
import org.cyvadex.ios.common.dev.gps.GPSDeviceConfiguration;
import org.cyvadex.ios.common.os.android.ActivityHolder;
import org.cyvadex.ios.nav.data.GPSData;

public class GPSDriverImplAndroid extends GPSDriverImpl implements LocationListener {	

	private static final String[] strings = {
		decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode("")
	};
	
    private LocationManager locationManager;
    private GPSData lastData;
    /**
     * Guards lastData between the main-looper callback thread and callers of getLastData.
     */
    private Object lock3;

    public GPSDriverImplAndroid() {
    	super();
    	this.lock3=new Object();
    }

	// Strings are stored XOR-encoded with a five-value rolling key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int position = index % 5;
			int key = position == 0 ? 3 : position == 1 ? 21 : position == 2 ? 80 : position == 3 ? 78 : 96;
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

    /**
     * Marks the fix as unknown with no satellites, so readers can tell it carries no location.
     */
    private void resetData() {
    	this.lastData = new GPSData();
    	this.lastData.setFixType('U');
    	this.lastData.setLatHemisphere('U');
    	this.lastData.setLonHemisphere('U');
    	this.lastData.setSatelliteCount((byte)0);
    }
    
	@Override
	public final int checkEnabled(long id) {
		// 1 only when the provider state is 0, meaning the provider is enabled.
		return (this.getProviderState(id)==0)?1:0;
	}
    
	@Override
	public final int setMode(long id, int mode) {
		return -1;
	}

	@Override
	protected boolean isOpen(long id) {
		return true;
	}
	
	@Override
	protected boolean canRegister(long id, String protocol) {
		return true;
	}

	@Override
	protected boolean canAddDevice(long id, GPSDeviceConfiguration config) {
		return true;
	}
	
	@Override
	public final DeviceAdapterInfo[] getAdapterInfos() {
		return new DeviceAdapterInfo[] {new DeviceAdapterInfo(strings[1], strings[0])};
	}

	@Override
	public final int getStatus(long id) {
		return 1;
	}
	
	@Override
	public final int getProviderState(long id) {
		// Only 0 for enabled or 4 for disabled; getChannelCount passes either value through
		// unchanged.
		return this.locationManager.isProviderEnabled(strings[3]) ? 0 : 4;
	}

	@Override
	public final int isProviderReady(long id) {
		return (this.getProviderState(id)==0)?1:0;
	}

	@Override
	protected final boolean doInitialize() {
		Context aux = ActivityHolder.getCurrentActivity();		
		if (null!=aux) {			
		    this.locationManager = (LocationManager)aux.getSystemService(strings[5]);
		    if (null!=locationManager) {
		    	// A disabled provider only logs a warning; updates are still requested so fixes
		    	// arrive once it is enabled.
		    	if (!locationManager.isProviderEnabled(strings[3]))
		    		LOG.warn(strings[7]);
		    	this.resetData();
				// Zero minimum time and distance ask for every update, delivered on the activity's
				// main looper.
				locationManager.requestLocationUpdates(strings[3], // provider
	                    0, // minTime
	                    0,  // minDistance
	                    this, // listener
	                    aux.getMainLooper());
		    	return true;
		    }
		    else {
		    	// Both failure paths store a message in status and fall through to the shared
		    	// error log and false.
		    	status=strings[4];
		    }
		}
		else {
			status=strings[6];
		}
	    LOG.error(status);
	    return false;
	}
	
	@Override
	protected final void doShutdown() {
		// Stops callbacks before clearing data so no late update refills lastData.
		if (null!=locationManager)
			locationManager.removeUpdates(this);
		this.resetData();
	}

	@Override
	public final GPSData getLastData(long id) {
		synchronized (lock3) {
			// Fixes older than 3000 ms are withheld; a fix stamped at t is returned at t+2000 but
			// gives null at t+3500.
			if ((null!=lastData) && (System.currentTimeMillis()-lastData.getTimeStamp()<=3000L))
				return lastData;
			return null;
		}
	}
	
    @Override
	public final void onLocationChanged(Location location) {
    	if (null==location)
    		return;
    	float accuracy=location.getAccuracy();
    	double latitude=location.getLatitude();
    	double longitude=location.getLongitude();
    	float speed=location.getSpeed();
    	long time=location.getTime();
    	float bearing=location.getBearing();
    	float altitude;
    	if(location.hasAltitude()) {
    		altitude=(float)location.getAltitude();
    		// While sState is nonzero the real altitude is replaced by Float.MAX_VALUE, the same
    		// value used when there is none.
    		if (GPSDriverImpl.sState != 0)
    			altitude=Float.MAX_VALUE;
    	}
    	else
    		altitude=Float.MAX_VALUE;
    	int fixQuality=0;
    	Bundle bundle;
    	if (null!=(bundle = location.getExtras()))
    		fixQuality = bundle.getInt(strings[2]);
    	GPSData loc = new GPSData();
    	loc.setLatHemisphere('N');
    	loc.setLonHemisphere('E');
    	loc.setLatitude(latitude);
    	loc.setLongitude(longitude);
    	loc.setTime(time);
    	loc.setGeoidHeight(speed);
    	loc.setFixQuality((byte)fixQuality);
    	// The stored altitude is accuracy divided by 6, and the satellite count below depends on
    	// it.
    	loc.setAltitude(accuracy/6.0F);
     	loc.setTimeStamp(System.currentTimeMillis());
     	loc.setFixType('A');
     	loc.setVdop(altitude);
     	loc.setMagneticVariation(bearing);
     	// A count of 1 needs accuracy above 0 and accuracy/6 below 24, that is accuracy under 144:
     	// 120 gives 20 and a count of 1, while 150 gives 25 and a count of 0.
     	if (location.getAccuracy()>0 && loc.getAltitude()<24)
     		loc.setSatelliteCount((byte)1);
     	else
     		loc.setSatelliteCount((byte)0);
     	// Only the reference swap is locked; the fix was fully built first, so readers never see a
     	// partly filled object.
     	synchronized (lock3) {
     		lastData=loc;
		}
     	dispatchData(loc);
    }

	@Override
	public final void onProviderDisabled(String provider) {
		this.resetData();
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
		// Out of service and temporarily unavailable both discard the last fix, so getLastData
		// returns null until a new location arrives; the sState check only decides whether the
		// second reset also runs.
		switch (status) {
			case LocationProvider.OUT_OF_SERVICE:
				this.resetData();
				if (sState == 0)
					break;
				// falls through
			case LocationProvider.TEMPORARILY_UNAVAILABLE:					
				this.resetData();
			default:			
				break;
		} 
	}
}
