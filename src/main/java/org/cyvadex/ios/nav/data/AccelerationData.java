package org.cyvadex.ios.nav.data;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.KeyRegistry;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;

/**
 * Data of type J.
 * <p>
 * Acceleration value defined by:
 * <ul>
 * <li>x, y and z values,
 * <li>a precision.
 * </ul>
 */
public class AccelerationData extends Data {

	private static final long	serialVersionUID	= 7625734982002626975L;

	private static final Logger	log					= Logger.getLogger(AccelerationData.class);

	/**
	 * Create an instance.
	 * <p>
	 * Creates with Acceleration Data with all values set to 0.
	 */
	public AccelerationData() {
		this(new float[] { 0.0f, 0.0f, 0.0f }, 0.0f);
	}

	/**
	 * Create an instance.
	 * <p>
	 * Creates a Acceleration Data with the supplied values.
	 * 
	 * @param x
	 *            acceleration along the X-axis
	 * @param y
	 *            acceleration along the Y-axis
	 * @param z
	 *            acceleration along the Z-axis
	 * @param precision
	 *            value describing the accuracy
	 */
	public AccelerationData(float x, float y, float z, float precision) {
		this(new float[] { x, y, z }, precision);
	}

	/**
	 * Create an instance.
	 * <p>
	 * Creates a Acceleration Data with the supplied values.
	 * 
	 * @param values
	 *            with x y z values of acceleration; ignored if fewer than three
	 *            values are given
	 * @param precision
	 *            value describing the accuracy
	 */
	public AccelerationData(float[] values, float precision) {
		super(DataType.TYPE_J);
		setPrecision(precision);
		if (values != null && values.length >= 3) {
			setX(values[0]);
			setY(values[1]);
			setZ(values[2]);
		}
		setTimeStamp(System.currentTimeMillis());
	}

	private static ContentKey	xKey;
	private static ContentKey	yKey;
	private static ContentKey	zKey;
	private static ContentKey	precisionKey;

	// registers the content keys one after another
	static {
		KeyRegistry keyRegistry = KeyRegistry.getInstance();
		String keyName = "";
		int step = -1;
		while (true) {
			keyName = xorDecode(toDecodableChars(keyName));
			int index = 0;
			switch (step) {
			case 0: {
				index = 0;
				break;
			}
			case 1: {
				index = 1;
				break;
			}
			case 2: {
				index = 2;
				break;
			}
			default: {
				index = -1;
			}
			}
			String keyType = xorDecode(toDecodableChars(""));
			try {
				switch (index) {
				case 0: {
					yKey = keyRegistry.getOrCreateFieldKey(keyName, keyType);
					keyName = "";
					step = 1;
					continue;
				}
				case 1: {
					zKey = keyRegistry.getOrCreateFieldKey(keyName, keyType);
					keyName = "";
					step = 2;
					continue;
				}
				case 2: {
					precisionKey = keyRegistry.getOrCreateFieldKey(keyName, keyType);
					break;
				}
				default: {
					xKey = keyRegistry.getOrCreateFieldKey(keyName, keyType);
					keyName = "";
					step = 0;
					continue;
				}
				}
			} catch (KeyTypeMismatchException keyTypeMisMatchException) {
				log.fatal((Object) xorDecode(toDecodableChars("")),
						(Throwable) keyTypeMisMatchException);
			}
			break;
		}
	}

	/**
	 * Sets the X-axis value.
	 * 
	 * @param x
	 *            the X-axis value
	 */
	public void setX(float x) {
		setValue(xKey, new Float(x));
	}

	/**
	 * Gets the x,y,z values.
	 * 
	 * @return a vector
	 */
	public float[] getValues() {
		return new float[] { getX(), getY(), getZ() };
	}

	/**
	 * Gets the X-axis value.
	 * 
	 * @return the X-axis value, 0 if not set
	 */
	public float getX() {
		Float x = (Float) getValue(xKey);
		if (x != null) {
			return x.floatValue();
		}
		return 0;
	}

	/**
	 * Sets the Y-axis value.
	 * 
	 * @param y
	 *            the Y-axis value
	 */
	public void setY(float y) {
		setValue(yKey, new Float(y));
	}

	/**
	 * Gets the Y-axis value.
	 * 
	 * @return the Y-axis value, 0 if not set
	 */
	public float getY() {
		Float y = (Float) getValue(yKey);
		if (y != null) {
			return y.floatValue();
		}
		return 0;
	}

	/**
	 * Sets the Z-axis value.
	 * 
	 * @param z
	 *            the Z-axis value
	 */
	public void setZ(float z) {
		setValue(zKey, new Float(z));
	}

	/**
	 * Gets the Z-axis value.
	 * 
	 * @return the Z-axis value, 0 if not set
	 */
	public float getZ() {
		Float z = (Float) getValue(zKey);
		if (z != null) {
			return z.floatValue();
		}
		return 0;
	}

	/**
	 * Provides the precision.
	 * 
	 * @param precision
	 *            the value describing the accuracy
	 */
	public void setPrecision(float precision) {
		setValue(precisionKey, new Float(precision));
	}

	/**
	 * Retrieves the precision.
	 * 
	 * @return the value describing the accuracy, 0 if not set
	 */
	public float getPrecision() {
		Float prec = (Float) getValue(precisionKey);
		if (prec != null) {
			return prec.floatValue();
		}
		return 0;
	}

	// XOR-decodes the given characters
	private static String xorDecode(char[] chars) {
		int index = 0;
		int length = chars.length;
		while (length > index) {
			int mask = 0;
			switch (index % 5) {
			case 0 : {
				mask = 103;
				break;
			}
			case 1 : {
				mask = 20;
				break;
			}
			case 2 : {
				mask = 6;
				break;
			}
			case 3 : {
				mask = 6;
				break;
			}
			default:
				mask = 30;
			}
			chars[index] = (char) (chars[index] ^ mask);
			++index;
		}
		return new String(chars).intern();
	}

	// prepares a string for decoding; a single character is masked in advance
	private static char[] toDecodableChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			int first = 0;
			chars[first] = (char) (chars[first] ^ 30);
		}
		return chars;
	}
}
