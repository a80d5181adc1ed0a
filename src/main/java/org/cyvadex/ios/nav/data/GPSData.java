/*
 * Stores one GPS reading as Data content under sixteen ContentKeys that the static block registers
 * once. The values are latitude and longitude with their hemisphere letters, fix type and quality,
 * satellite count, hdop, pdop, vdop, altitude, geoid height, speed, a fix time, magnetic variation
 * and course. Each setter boxes its primitive into a new wrapper and stores it under its key. Each
 * getter casts the value back and returns 0 or a space when nothing is stored, so an unset field
 * reads the same as a stored zero. Constructors tag the item as GPS and stamp the current time
 * before setting values, and equals and hashCode read through the getters, so they see those
 * defaults too.
 */
package org.cyvadex.ios.nav.data;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.KeyRegistry;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;
import org.cyvadex.ios.common.startup.LifecycleComponent;

public class GPSData extends Data 
{

	private static final long serialVersionUID = 5414830751139122914L;

	/** The hash ClassInfoData records for this class: its serial version. */
	public static long getClassHash() {
		return serialVersionUID;
	}
	
	private static final Logger logger = Logger.getLogger(GPSData.class);
	/**
	 * These keys are shared by all instances; any key after a failed registration stays null, and
	 * hashCode checks each key for null before folding in its field.
	 */
	private static ContentKey latitudeKey, longitudeKey, latHemisphereKey, lonHemisphereKey, timeKey, fixTypeKey, fixQualityKey, satelliteCountKey, hdopKey, pdopKey, vdopKey, altitudeKey, geoidHeightKey, speedKey, magneticVariationKey, courseKey;

	static {
		KeyRegistry registry = KeyRegistry.getInstance();
		// keys are registered in order; the first failure is logged and ends the registration
		try {
			longitudeKey = registry.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
			latitudeKey = registry.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
			latHemisphereKey = registry.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
			lonHemisphereKey = registry.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
			fixTypeKey = registry.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
			satelliteCountKey = registry.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
			fixQualityKey = registry.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
			hdopKey = registry.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
			altitudeKey = registry.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
			speedKey = registry.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
			timeKey = registry.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
			geoidHeightKey = registry.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
			vdopKey = registry.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
			pdopKey = registry.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
			magneticVariationKey = registry.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
			courseKey = registry.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
		}
		catch(KeyTypeMismatchException e) {
			logger.fatal(xorDecode(toDecodableChars("")), e);
		}
	}
	
	/**
	 * Creates a GPS Data Item stamped with the current time and no values set.
	 */
	public GPSData() 
	{
		super(DataType.GPS);
		// This stamp is set through the base class's setTimeStamp, not through timeKey, which
		// holds the value setTime stores.
		setTimeStamp(System.currentTimeMillis());
	}

	/**
	 * Creates a GPS Data Object with the given coordinates and hemispheres.
	 */
	public GPSData (double latitude, double longitude, char lonHemi, char latHemi) {
		// The hemisphere parameters come longitude first, unlike the coordinates; a call
		// GPSData(lat, lon, 'N', 'E') stores 'N' as the longitude hemisphere and 'E' as the
		// latitude hemisphere.
		this();
		setLatitude(latitude);
		setLongitude(longitude);
		setLatHemisphere(latHemi);
		setLonHemisphere(lonHemi);
	}

	/**
	 * Creates a GPS Data Object which logs the given Data Object content.
	 */
	public GPSData (GPSData data) {
		// Values are read through the source's getters, so a field unset there arrives as 0 or a
		// space and is stored in the copy as an explicit value. this() stamps the current time,
		// which the last line then replaces with the source's stamp.
		this();
		setLongitude(data.getLongitude());
		setLatitude(data.getLatitude());
		setLatHemisphere(data.getLatHemisphere());
		setLonHemisphere(data.getLonHemisphere());
		setFixType(data.getFixType());
		setSatelliteCount(data.getSatelliteCount());
		setFixQuality(data.getFixQuality());
		setHdop(data.getHdop());
		setAltitude(data.getAltitude());
		setSpeed(data.getSpeed());
		setTime(data.getTime());
		setGeoidHeight(data.getGeoidHeight());
		setVdop(data.getVdop());
		setPdop(data.getPdop());
		setMagneticVariation(data.getMagneticVariation());
		setTimeStamp(data.getTimeStamp());
	}


	public final double getLongitude() {
		Double d = (Double) getValue(longitudeKey);
		// An unset longitude reads as 0, the same as a stored 0.0, so callers cannot tell the two
		// apart.
		return (d != null) ? d : 0;
	}

	public final void setSatelliteCount(byte satelliteCount) {
		setValue(satelliteCountKey, new Byte(satelliteCount));
	}

	public final void setLatHemisphere(char c) {
		setValue(latHemisphereKey, new Character(c));
	}

	public final void setLongitude(double longitude) {
		// The key must only ever hold a Double, because getLongitude casts to Double and any other
		// wrapper would throw ClassCastException; every setter here pairs with its getter in the
		// same way.
		setValue(longitudeKey, new Double(longitude));
	}


	public final void setHdop(float f) {
		setValue(hdopKey, new Float(f));
	}

	public final double getLatitude() {
		Double d = (Double) getValue(latitudeKey);
		return (d != null) ? d : 0;
	}

	public final void setFixQuality(byte fixQuality) {
		setValue(fixQualityKey, new Byte(fixQuality));
	}

	public final void setLonHemisphere(char c) {
		setValue(lonHemisphereKey, new Character(c));
	}

	public final void setLatitude(double latitude) {
		setValue(latitudeKey, new Double(latitude));
	}

	public final void setAltitude(float f) {
		setValue(altitudeKey, new Float(f));
	}

	public final void setTime(long time) {
		setValue(timeKey, new Long(time));
	}

	public final char getLatHemisphere() {
		Character c = (Character) getValue(latHemisphereKey);
		// An unset hemisphere reads as a space, not as '\0'.
		return (c != null) ? c : ' ';
	}

	public final void setFixType(char fixType) {
		setValue(fixTypeKey, new Character(fixType));
	}

	public final void setSpeed(float f) {
		setValue(speedKey, new Float(f));
	}

	public final char getLonHemisphere() {
		Character c = (Character) getValue(lonHemisphereKey);
		return (c != null) ? c :  ' ';
	}

	public final void setGeoidHeight(float f) {
		setValue(geoidHeightKey, new Float(f));
	}

	public final char getFixType() {
		Character c = (Character) getValue(fixTypeKey);
		return (c != null) ? c : ' ';
	}

	public final void setVdop(float f) {
		setValue(vdopKey, new Float(f));
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof GPSData))
			return false;
		GPSData other = (GPSData) o;
		// Float.compare and Double.compare are used in place of ==, so two NaN values count as
		// equal and 0.0 differs from -0.0; chars and integral values are compared with ==.
		return super.equals(other)
				&& Float.compare(getVdop(), other.getVdop()) == 0
				&& Float.compare(getPdop(), other.getPdop()) == 0
				&& Float.compare(getAltitude(), other.getAltitude()) == 0
				&& Double.compare(getLongitude(), other.getLongitude()) == 0
				&& Double.compare(getLatitude(), other.getLatitude()) == 0
				&& getLatHemisphere() == other.getLatHemisphere()
				&& getFixQuality() == other.getFixQuality()
				&& Float.compare(getHdop(), other.getHdop()) == 0
				&& getSatelliteCount() == other.getSatelliteCount()
				&& getFixType() == other.getFixType()
				&& getTime() == other.getTime()
				&& Float.compare(getSpeed(), other.getSpeed()) == 0
				&& Float.compare(getGeoidHeight(), other.getGeoidHeight()) == 0
				&& getLonHemisphere() == other.getLonHemisphere();
	}


	public final byte getSatelliteCount() {
		Byte b = (Byte) getValue(satelliteCountKey);
		// An unset satellite count reads as 0; the stored Byte limits the count to -128..127.
		return (b != null) ? b : 0;
	}


	public final void setPdop(float f) {
		setValue(pdopKey, new Float(f));
	}


	public final byte getFixQuality() {
		Byte b = (Byte) getValue(fixQualityKey);
		return (b != null) ?  b : 0;
	}


	public final void setMagneticVariation(float f) {
		setValue(magneticVariationKey, new Float(f));
	}


	public final float getHdop() {
		Float f = (Float) getValue(hdopKey);
		return (f != null) ? f : 0;
	}

	@Override
	public final int hashCode() {
		// Data.checksEnabled is read before hashing; when it is true, each call flips the shared
		// static LifecycleComponent.toggled after the hash is built, so how many times hashCode
		// runs decides that flag's value.
		boolean checked = Data.checksEnabled;
		int result = super.hashCode();
		// Each step multiplies by 31 and adds one field's hash, or 0 when that field's key is
		// null; char and byte fields add their numeric value directly, so a latitude hemisphere of
		// 'N' adds 78.
		result = 31 * result + (vdopKey == null ? 0 : Float.valueOf(getVdop()).hashCode());
		result = 31 * result + (pdopKey == null  ? 0 : Float.valueOf(getPdop()).hashCode());
		result = 31 * result + (altitudeKey == null ? 0 : Float.valueOf(getAltitude()).hashCode());
		result = 31 * result + (longitudeKey == null ? 0 : Double.valueOf(getLongitude()).hashCode());
		result = 31 * result + (latitudeKey == null ? 0 : Double.valueOf(getLatitude()).hashCode());
		result = 31 * result + (latHemisphereKey == null ? 0 : getLatHemisphere());
		result = 31 * result + (fixQualityKey == null ? 0 : getFixQuality());
		result = 31 * result + (hdopKey == null ? 0 : Float.valueOf(getHdop()).hashCode());
		result = 31 * result + (satelliteCountKey == null ? 0 : getSatelliteCount());
		result = 31 * result + (fixTypeKey == null ? 0 : getFixType());
		result = 31 * result + (timeKey == null ? 0 : Long.valueOf(getTime()).hashCode());
		result = 31 * result + (speedKey == null ? 0 : Float.valueOf(getSpeed()).hashCode());
		result = 31 * result + (geoidHeightKey == null ? 0 : Float.valueOf(getGeoidHeight()).hashCode());
		result = 31 * result + (lonHemisphereKey == null ? 0 : getLonHemisphere());
		result = 31 * result + (magneticVariationKey == null ? 0 : Float.valueOf(getMagneticVariation()).hashCode());
		if (checked)
			LifecycleComponent.toggled = !LifecycleComponent.toggled;
		return result;
	}
	public final float getAltitude() {
		Float f = (Float) getValue(altitudeKey);
		return (f != null) ? f : 0;
	}


	public final float getSpeed() {
		Float f = (Float) getValue(speedKey);
		return (f != null) ? f : 0; 
	}


	public final long getTime() {
		Long timeStamp = (Long) getValue(timeKey);
		// An unset fix time reads as 0.
		return  (timeStamp != null) ? timeStamp : 0;
	}


	public final float getGeoidHeight() {
		Float f = (Float) getValue(geoidHeightKey);
		return (f != null) ? f : 0;
	}


	public final float getVdop() {
		Float f = (Float) getValue(vdopKey);
		return (f != null) ? f : 0;
	}


	public final float getPdop() {
		Float f = (Float) getValue(pdopKey);
		return (f != null) ? f : 0;
	}


	public final float getMagneticVariation() {
		Float f = (Float) getValue(magneticVariationKey);
		return (f != null) ? f : 0; 
	}

	/** Sets the course over ground, in degrees. */
	public final void setCourse(float f) {
		setValue(courseKey, new Float(f));
	}

	public final float getCourse() {
		Float f = (Float) getValue(courseKey);
		// An unset course reads as 0, like the other float getters.
		return (f != null) ? f : 0;
	}
	
	/**
	 * Uses the same in-place XOR of each char with one of five keys chosen by index modulo 5, with
	 * this class's own keys, and interns the result.
	 */
	private static String xorDecode(char[] xord) {
		int length = xord.length;
		for (int i = 0; length > i; ++i){
			char cur = xord[i];
			switch(i%5) {
			case 0: xord[i] = (char) (cur^19);
				break;
			case 1: xord[i] = (char) (cur^'a');
				break;
			case 2: xord[i] = (char) (cur^'r');
				break;
			case 3: xord[i] = (char) (cur^'?');
				break;
			default: xord[i] = (char) (cur^'d');
			}
		}
		return new String(xord).intern();
	}
		private static char[] toDecodableChars(String string) {
		char[] chars = string.toCharArray();
		// A single character also gets XORed with 'd', the key xorDecode uses at index 4.
		if (chars.length == 1) {
			chars[0] = (char) (chars[0]^'d');
		}
		return chars;
	}
}
