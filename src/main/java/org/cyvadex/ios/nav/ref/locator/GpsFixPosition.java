/*
 * Wraps one GPS reading with its creation time and an optional site, and turns it into a 3D
 * position, relative to the site if one is given, when at least one satellite is in view.
 * Constructors given no site use the shared null site, which toPosition detects by identity to
 * choose the conversion without a site. getScaledError derives an error figure from the altitude,
 * and toString prints the raw readings as one space-separated line.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.Clock;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.data.GPSData;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionWGS84;

public final class GpsFixPosition extends TimedItem
{

    /** GPS system data.
     */
    private final GPSData gpsData;
    
    private final Site site;
    
    /** Label printed at the start of {@link #toString()}.
     */
    private final static String LABEL;

    /** Cached square root of two.
     */
    private static final double SQRT_TWO;
    
    /**
     * Builds the label by applying a per-character mask that repeats every five positions, then
     * interns the result.
     */
    static
    {

        char array[] = "".toCharArray();
        for(int i = 0, length = array.length; length > i; i++)
            array[i] = (char)(array[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 70 : 20 : 70 : 74 : 19));
        LABEL = new String(array).intern();
        
        SQRT_TWO=Math.sqrt(2);
    }
    
    /** Creates system-default GPS fix.
     *  
     * @param data GPS data needed to construct the surrogate position
     */
    public GpsFixPosition(GPSData data)
    {
        // Stamps the fix with the current clock time.
        this(data, Clock.now());
    }

    /** Creates system-default GPS fix with the given timestamp.
     *  
     * @param gpsData GPS data needed to construct the surrogate position
     * @param creationTime timestamp of the fix
     */
    public GpsFixPosition(GPSData gpsData, long creationTime)
    {
        // The shared null site makes toPosition use the conversion without a site.
        this(gpsData, Site.getNullSite(), creationTime);
    }

    public GpsFixPosition(GPSData data, Site site, long creationTime)
    {
        super(creationTime);
        this.gpsData = data;
        this.site = site;
    }

    public Position3D toPosition() 
    { 
        // No satellites means no usable fix, so callers get null instead of a position.
        if(gpsData.getSatelliteCount() == 0)
            return null;
        
        PositionWGS84 wgs84 = new PositionWGS84();
        wgs84.Latitude = (float)gpsData.getLatitude();
        wgs84.Longitude = (float)gpsData.getLongitude();
        wgs84.z = gpsData.getVdop();
                                     
        // The flags are true only for the exact uppercase characters N and E; any other character
        // clears them.
        wgs84.isNorthing = ('N' == gpsData.getLatHemisphere());
        wgs84.isEasting = ('E' == gpsData.getLonHemisphere());
     
        try
        {
            
            Position3D p3D = null;
            
            // Only the exact shared null-site instance selects the conversion without a site; any
            // other site object converts relative to that site.
            if(site != Site.getNullSite())
                p3D = wgs84.toPosition3D(site);
            else
                p3D = wgs84.getPosition3D();
            
            p3D.valid = true;
            p3D.z = 1.5f;

            return p3D;
        }
        catch(IllegalArgumentException ioex)
        {
        	// A conversion rejected with IllegalArgumentException or NullPointerException gives
        	// null, the same result as having no satellites.
        	return null;
        }
        catch(NullPointerException nullEx)
        {
        	return null;
        }
        
    }

    public float getScaledError()
    {
        float altitude = gpsData.getAltitude();
        // The sign of the altitude is dropped; for example, an altitude of -3 gives about 1.414 *
        // 3 = 4.24.
        return (float)SQRT_TWO * Math.abs(altitude);
    }

    public String toString()
    {

    	boolean LIFE=TimedItem.enabled;
    	
    	// Fields are joined by single spaces in a fixed order and the line ends with a newline;
    	// fix quality and satellite count are cast to int before they are joined.
    	String output=LABEL + ' ' + 
		getStartTime() + ' ' + 
		gpsData.getTime() + ' ' + 
		gpsData.getLatitude() + ' ' + 
		gpsData.getLatHemisphere() + ' ' + 
		gpsData.getLongitude() + ' ' + 
		gpsData.getLonHemisphere() + ' ' + 
		gpsData.getVdop() + ' ' + 
		gpsData.getAltitude() + ' ' + 
		gpsData.getSpeed() + ' ' + 
		gpsData.getHdop() + ' ' + 
		gpsData.getGeoidHeight() + ' ' + 
		(int) gpsData.getFixQuality() + ' ' + 
		gpsData.getPdop() + ' ' + 
		(int) gpsData.getSatelliteCount() + ' ' 
		+ gpsData.getFixType() + '\n';

    	if(LIFE)
    		LifecycleComponent.toggled = !(LifecycleComponent.toggled);
    	
        
        return output;

    }
        
}
