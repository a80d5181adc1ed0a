/*
 * Registers as a listener on the PositionSensor found in the registry, creates an Android test
 * location provider, and republishes each received position through it. updatePosition stores the
 * new position under lock5, then updateTestLocation converts it to WGS84 and hands it to the
 * LocationManager, together with a validity flag and a float from the position's extras.
 * doInitialize must succeed before any update is published, because it sets locationManager.
 * doShutdown removes the test provider again.
 */
package org.cyvadex.ios.nav.os.provider.android;

import java.util.List;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.os.android.ActivityHolder;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.PositionUpdateListener;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.AttributeRegistry;
import org.cyvadex.ios.nav.pos.NamedSource;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionSensor;
import org.cyvadex.ios.nav.pos.PositionWGS84;

/**
 * Publishes received positions through an Android test location provider.
 */
public class PositionProvider extends LifecycleComponent implements PositionUpdateListener {
	private PositionSensor positionSource;
	/**
	 * Hold the last published coordinates; the initial values are overwritten before each use.
	 */
	private double longitude = 11, latitude = 49;
	private static final String[] strings;
	static {
		String buffer="";
		String[] s=new String[5];
		int i=0;
		int state=-1;
		decode:
		while(true) {
			char[] bufferCharArray=buffer.toCharArray();
			for(int i1=0, len=bufferCharArray.length; len>i1; i1++) {
				char c=bufferCharArray[i1];
				// The key value depends on the character index modulo 5; for example, index 7
				// gives 7 % 5 = 2 and uses 0x6d.
				switch(i1%5) {
					case 0: c^=0x65; break;
					case 1: c^=0x62; break;
					case 2: c^=0x6d; break;
					case 3: c^=0x22; break;
					default: c^=0x4d;
				}
				bufferCharArray[i1]=c;
			}
			buffer=new String(bufferCharArray);
			switch(state) {
				case 0: s[i]=buffer.intern();buffer="";i=2;state=1; break;
				case 1: s[i]=buffer.intern();buffer="";i=3;state=2; break;
				case 2: s[i]=buffer.intern();i=4;buffer="";state=3; break;
				case 3: s[i]=buffer.intern();strings=s; break decode;
				default: s[i]=buffer.intern();buffer="";i=1;state=0;
			}
		}
	}
	public PositionProvider() {
		if(updateCount!=0)
			toggled^=true;
	}

	/**
	 * Starts with a position on the null site, so a non-null position exists before the first
	 * update.
	 */
	public Position3D position = new Position3D(Site.getNullSite());
	private LocationManager locationManager;
	/**
	 * Guards position, which updatePosition writes and updateTestLocation reads.
	 */
	private final Object lock5 = new Object();
	public static int updateCount;
	private void updateTestLocation() {
		// updatePosition can store a null pos; in that case nothing is published.
		if(position==null)
			return;
		PositionWGS84 posWGS84;
		float qi;
		synchronized(lock5) {
			posWGS84 = position.toWGS84();
			NamedSource o=AttributeRegistry.getInstance().getIndexedKey(strings[0]);
			// qi is -1 when there are no extras or no value under the key; otherwise the stored
			// value must be a Float.
			qi = position.extras==null||position.extras.get(o)==null?-1:((Float)position.extras.get(o)).floatValue();
		}
		boolean valid = posWGS84.isValid;
		// Clears the previous test location before the new one is set.
		locationManager.clearTestProviderLocation(strings[3]);

		latitude = posWGS84.Latitude;
		longitude = posWGS84.Longitude;
		// The hemisphere flags produce signed degrees; for example, a latitude of 49 with
		// isNorthing false is published as -49.
		if (!posWGS84.isEasting)
			longitude *= -1;
		if (!posWGS84.isNorthing)
			latitude *= -1;

		Location location = new Location(strings[3]);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		Bundle bundle = new Bundle();
		bundle.putBoolean(strings[1], valid);
		bundle.putFloat(strings[2], qi);
		location.setExtras(bundle);

		// Stamped with the current wall-clock time, not with position.timestamp.
		location.setTime(System.currentTimeMillis());
		// Re-enables the provider if it was disabled after initialization, so the location is set
		// on an enabled provider.
		if(!locationManager.isProviderEnabled(strings[3]))
			locationManager.setTestProviderEnabled(strings[3], true);
		locationManager.setTestProviderLocation(strings[3], location);
	}

	@Override
	public boolean doInitialize() {
		positionSource = (PositionSensor) RegistryFacade.lookup(PositionSensor.class);
		// Fails initialization when no PositionSensor is registered; no listener or provider is
		// set up in that case.
		if(positionSource==null)
			return false;
		positionSource.tryAccept(this);
		Context act = ActivityHolder.getCurrentActivity();
		locationManager = (LocationManager)act.getSystemService(strings[4]);
	    List<String> testProviders = locationManager.getAllProviders();
	    // The provider is added only when it is absent, so a repeated initialization does not add
	    // it twice. It is added with network required, altitude supported, no satellite, cell,
	    // cost, speed or bearing, low power and fine accuracy.
	    if(!testProviders.contains(strings[3])) {
	    	locationManager.addTestProvider(strings[3], true, false, false, false, true, false, false, Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
		    locationManager.setTestProviderEnabled(strings[3], true);
	    }
		return true;
	}

	@Override
	public void doShutdown() {
		locationManager.removeTestProvider(strings[3]);
	}

	@Override
	public void updatePosition(ItemKey key, Position3D pos) {
		int uc=updateCount;
		// Publishing happens synchronously on the caller's thread, after the lock is released.
		synchronized(lock5) {
			position = pos;
		}
		updateTestLocation();
		if(toggled)
			updateCount=uc+1;
	}
}
