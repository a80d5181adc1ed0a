package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.Service2;
import org.cyvadex.ios.nav.data.DataStore;
import org.cyvadex.ios.nav.data.GPSData;
import org.cyvadex.ios.nav.data.WLANData;
import org.cyvadex.ios.nav.pos.Position3D;

/**
 * Receives data for a given key. <br />
 */
public interface GpsDataListener extends Service2
{

	/**
	 * Receives GPS data for the given key. <br />
	 * 
	 * @param key the key the data belongs to
	 * @param data the GPS data
	 */
	public void onGpsData( ItemKey key, GPSData data );
	
    /**
     * Receives a data store for the given key. <br />
     * 
     * @param key the key the data belongs to
     * @param data the data store
     */
	public void onData( ItemKey key, DataStore data );
	
    /**
     * Receives a data store together with two positions for the given key. <br />
     * 
     * @param sr the key the data belongs to
     * @param route the data store
     * @param p3d the first position
     * @param lag the second position
     */
	public void onPosition( ItemKey sr, DataStore route, Position3D p3d, Position3D lag );

    /**
     * Receives WLAN data for the given key. <br />
     * 
     * @param key the key the data belongs to
     * @param data the WLAN data
     */
    public void onWlanData( ItemKey key, WLANData data );

}
