/*
 * Turns raw sensor messages into Reading, GyroData, AccelerationData and CompassData objects. Each
 * parser rejects null input or input under 10 bytes, decodes the bytes to text, splits it with a
 * StringTokenizer into at most 18 fields, and returns null unless exactly 18 were read. It then
 * takes values from fixed field positions and converts them with parseShortField. Conversion
 * failures caught in the try blocks are logged as warnings and yield null. The parsers differ only
 * in the positions they read and in parseAcceleration decoding with a charset named by a message
 * text instead of CharsetCodec.
 */
package org.cyvadex.ios.nav.dev;

import java.io.UnsupportedEncodingException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.util.CharsetCodec;
import org.cyvadex.ios.nav.data.AccelerationData;
import org.cyvadex.ios.nav.data.CompassData;
import org.cyvadex.ios.nav.data.GyroData;
import org.cyvadex.ios.nav.tool.Reading;

public final class SensorParser {

	// Message texts, stored encoded
	private static final String[] MESSAGES = { decode(""), decode(""), decode(""), decode("") };

	private static final Logger log = Logger.getLogger(SensorParser.class);
	
	/**
	 * Only static methods exist, so instances are never needed.
	 */
	private SensorParser() {
		
	}

	/**
	 * Decodes a stored message text.
	 * @param text The encoded text.
	 * @return The decoded text.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int keyIndex = pos % 5;
			int key = keyIndex == 0 ? 44 : keyIndex == 1 ? 12 : (keyIndex == 2 || keyIndex == 3) ? 100 : 99;
			chars[pos] = (char) (chars[pos] ^ key);
		}
		return new String(chars).intern();
	}
	
	public static Reading parseRecord(byte[] rawMessage) {
        // Check the parameters
        if (rawMessage == null || rawMessage.length < 10) {
            log.warn(MESSAGES[1]);
            return null;
        }

        StringTokenizer tokenizer = new StringTokenizer(CharsetCodec.decode(rawMessage), "");

        String[] values = new String[18];

        // Populate the vector
        int i = 0;
        // Each pass stores one token and counts it, stopping at 18 fields or when tokens run out;
        // 12 tokens give i = 12 and are rejected below, while tokens past the 18th are never read.
        if (DeviceManager.legacyMode || tokenizer.hasMoreTokens()) {
        	do {
	            values[i] = tokenizer.nextToken();
	            i++;
        	} while (tokenizer.hasMoreTokens() && !DeviceManager.legacyMode && i < 18);
        }
        
        if (i != 18) {
        	log.warn(MESSAGES[0]);
            return null;
        }

        Reading reading = null;
        try
        {
        	// Fields are read in groups of three at 3-5, 7-9, 11-13 and 15-17, with fields 0 and 1
        	// passed as text; field 17 supplies two values, its first five characters as a decimal
        	// and characters 9-10 as hexadecimal, so "+0123xxxx1F" gives 123 and 31.
        	reading = new Reading(parseShortField(values[3]),
                parseShortField(values[4]),
                parseShortField(values[5]),
                parseShortField(values[7]),
                parseShortField(values[8]),
                parseShortField(values[9]),
                parseShortField(values[11]),
                parseShortField(values[12]),
                parseShortField(values[13]),
                parseShortField(values[15]),
                parseShortField(values[16]),
                parseShortField(values[17].substring(0, 5)),
                Short.parseShort(values[17].substring(9, 11), 16),
                values[0],
                values[1]);
        }
        catch (NullPointerException | NoSuchElementException | NumberFormatException | IndexOutOfBoundsException e) {
        	// A null field, a field 17 shorter than 11 characters or non-numeric text all end here
        	// and make the result null.
        	log.warn(e);
        	reading = null;
        }
        return reading;
	}
	
	private static short parseShortField(String strVal)
	{
		// A missing or empty field reads as zero rather than failing.
		if (strVal == null  || strVal.length() == 0) {
			return 0;
		}
		// A leading plus is stripped before parsing; text outside the short range, such as
		// "40000", still throws NumberFormatException.
		if (strVal.charAt(0) == '+') {
			return Short.parseShort(strVal.substring(1));
		}
		else {
			return Short.parseShort(strVal);
		}
	}

	public static GyroData parseGyro(byte[] rawMessage) {
		// Check the parameters
        if (rawMessage == null || rawMessage.length < 10)
        {
            log.warn(MESSAGES[1]);
            return null;
        }
        
        StringTokenizer tokenizer = new StringTokenizer(CharsetCodec.decode(rawMessage), "");

        String[] packValues = new String[18];
        
        // Populate the vector
		int i = 0;
		if (DeviceManager.legacyMode || tokenizer.hasMoreTokens()) {
			do {
				packValues[i] = tokenizer.nextToken();
				i++;
			} while (tokenizer.hasMoreTokens() && !DeviceManager.legacyMode && i < 18);
		}
        
        if (i != 18) {
        	log.warn(MESSAGES[0]);
            return null;
        }
        try
        {
            // Uses the same fields 3-5 as the first group of a Reading, with zero as the fourth
            // argument; only NumberFormatException is caught here.
            return new GyroData(parseShortField(packValues[3]),
                parseShortField(packValues[4]),
                parseShortField(packValues[5]),
                0f);
        }
        catch (NumberFormatException e)
        {
        	log.warn(e);
        }
        return null;
	}

	public static AccelerationData parseAcceleration(byte[] rawMessage)
    {
        // Check the parameters
        if (rawMessage == null || rawMessage.length < 10)
        {
        	log.warn(MESSAGES[1]);
            return null;
        }

        String value;
        try
        {
            // An unsupported charset name is reported and gives null rather than an exception.
            value = new String(rawMessage, MESSAGES[3]);
        }
        catch (UnsupportedEncodingException e)
        {
        	log.warn(MESSAGES[2]);
            return null;
        }

        StringTokenizer tokenizer = new StringTokenizer(value, "");

        String[] packValues = new String[18];
        
        // Populate the vector
        int i = 0;
        if (DeviceManager.legacyMode || tokenizer.hasMoreTokens()) {
        	do {
	            packValues[i] = tokenizer.nextToken();
	            i++;
        	} while (tokenizer.hasMoreTokens() && !DeviceManager.legacyMode && i < 18);
        }

        if (i != 18) {
        	log.warn(MESSAGES[0]);
            return null;
        }

        try
        {
            // Reads fields 7-9, the second group of a Reading, with zero as the fourth argument.
            return new AccelerationData(parseShortField(packValues[7]),
                parseShortField(packValues[8]),
                parseShortField(packValues[9]),
                0f);
        }
        catch (NumberFormatException e)
        {
        	log.warn(e);
        }
        return null;
    }
	
	public static CompassData parseCompass(byte[] rawMessage)
    {
        // Check the parameters
        if (rawMessage == null || rawMessage.length < 10)
        {
        	log.warn(MESSAGES[1]);
            return null;
        }

        StringTokenizer tokenizer = new StringTokenizer(CharsetCodec.decode(rawMessage), "");

        String[] values = new String[18];

        // Populate the vector
        int i = 0;
        if (DeviceManager.legacyMode || tokenizer.hasMoreTokens()) {
        	do {
	            values[i] = tokenizer.nextToken();
	            i++;
        	} while (tokenizer.hasMoreTokens() && !DeviceManager.legacyMode && i < 18);
        }

        if (i != 18) {
        	log.warn(MESSAGES[0]);
            return null;
        }

        CompassData compassData = null;
        try
        {
        	// Reads fields 11-13, the third group of a Reading.
        	compassData = new CompassData(parseShortField(values[11]),
                parseShortField(values[12]),
                parseShortField(values[13]));
        }
        catch (NumberFormatException e)
        {
        	log.warn(e);
        }
        // Stays null when conversion failed.
        return compassData;
    }

}
