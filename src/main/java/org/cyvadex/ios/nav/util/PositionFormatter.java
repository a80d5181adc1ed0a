package org.cyvadex.ios.nav.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionWGS84;

/**
 * Provides set of static functions for creating String representations of Position objects.
 */
public final class PositionFormatter {
    private static float altitudeBias = 0f;
    private static float secondaryBias = 0f;
	private static final String[] strings = { decodeChars(toDecodeArray("")), decodeChars(toDecodeArray("")), 
        decodeChars(toDecodeArray("")), decodeChars(toDecodeArray("")), 
        decodeChars(toDecodeArray("")), decodeChars(toDecodeArray("")), 
        decodeChars(toDecodeArray("")), decodeChars(toDecodeArray("")), 
        decodeChars(toDecodeArray("")), decodeChars(toDecodeArray("")), 
        decodeChars(toDecodeArray("")), decodeChars(toDecodeArray("")), 
        decodeChars(toDecodeArray("")), decodeChars(toDecodeArray("")), 
        decodeChars(toDecodeArray("")), decodeChars(toDecodeArray("")) };

    static {
        altitudeBias = Float.valueOf(Configuration2.getValue(
        		decodeChars(toDecodeArray("")), decodeChars(toDecodeArray("")))); 
        secondaryBias = Float.valueOf(Configuration2.getValue(
        		decodeChars(toDecodeArray("")), decodeChars(toDecodeArray(""))));
    }

    /* Calculate the checksum for the given String */
    private static String checksum(String data) {
        int cs = 0;
        for (int i = 0; i < data.length(); i++)
            cs = cs ^ (int) data.charAt(i);
        String tempStr = Integer.toHexString(cs);
        tempStr = tempStr.toUpperCase();
        return tempStr;
    }

    /* Split the string into a left and a right part, *
     * pad both parts and join the two sides          */
    public static String padAndJoin(String aDouble, int leftSide, int rightSide, String joiner) {
        int flag = UtilFlags.mode;
    	String[] strings = PositionFormatter.strings;
        String aLeft = aDouble.replaceAll(strings[1], "");
        String aRight = aDouble.replaceAll(strings[0], "");

        int currentLeft = aLeft.length();
        int currentRight = aRight.length();

        StringBuilder buffer = new StringBuilder();
        if (flag != 0) {
            LifecycleComponent.stateFlag ^= true;
            buffer.append("");
            currentLeft++;
        }

        /* Pad out the left part */
        for (int i = currentLeft; i < leftSide; i++)
            buffer.append("");
        buffer.append(aLeft).append(joiner).append(aRight);
        /* Pad out the right part */
        for (int i = currentRight; i < rightSide; i++)
            buffer.append("");

        return buffer.toString();
    }

    public static String formatCoordinates(Position3D aPosition) {
        if (aPosition == null)
            return null;
        PositionWGS84 pos = aPosition.toWGS84();
        
        /* Convert a long into a String representation of time */
        Date d = new Date(aPosition.timestamp);
        String[] strings = PositionFormatter.strings;
        SimpleDateFormat f = new SimpleDateFormat(strings[9]);

        String timeStr = f.format(d);
        String ymd = timeStr.replaceAll(strings[4], "");
        String time = timeStr.replaceAll(strings[2], "");

        float latD = pos.getLatitude();
        /* Chop off the left of the decimal place */
        int latDD = (int) latD;
        /* Remainder is minutes */
        double latMM = (latD % 1.0) * 60;
        /* Pad the String representations out to the right length */
        String latDStr = padAndJoin(
                latDD + padAndJoin(String.format(strings[7], latMM), 2, 4, ""),
                4, 4, "");

        float longD = pos.getLongitude();
        int longDD = (int) longD;
        double longMM = (longD % 1.0) * 60;
        String longDStr = padAndJoin(
                longDD + padAndJoin(String.format(strings[7], longMM), 2, 4, ""),
                5, 4, "");

        StringBuilder formatted = new StringBuilder();
        formatted.append(strings[6]).append(ymd).append("")
                .append(latDStr).append(strings[5])
                .append(longDStr).append(strings[3])
                .append("").append(time).append(strings[8]);

        return appendChecksum(formatted.toString());
    }

    private static String appendChecksum(String data) {
        StringBuilder formatted = new StringBuilder();
        formatted.append("").append(data).append("").
                append(checksum(data)).append(strings[15]);
        return formatted.toString();
    }

    /* Convert the given position to a String and return it *
     * The String is a record including the checksum        */
    public static String formatFullRecord(Position3D aPosition) {
        if (aPosition == null)
            return null;

        Date d = new Date(aPosition.timestamp);
        String[] strings = PositionFormatter.strings;
        SimpleDateFormat f = new SimpleDateFormat(strings[9]);

        String timeStr = f.format(d);
        String ymd = timeStr.replaceAll(strings[4], "");

        PositionWGS84 pos = aPosition.toWGS84();
        float latD = pos.getLatitude();
        /* Chop off the left of the decimal place */
        int latDD = (int) latD;
        /* Remainder is minutes */
        double latMM = (latD % 1.0) * 60;
        /* Pad the String representations out to the right length */
        String latDStr = padAndJoin(
                latDD + padAndJoin(String.format(strings[7], latMM), 2, 4, ""),
                4, 4, "");

        float longD = pos.getLongitude();
        int longDD = (int) longD;
        double longMM = (longD % 1.0) * 60;
        String longDStr = padAndJoin(
                longDD + padAndJoin(String.format(strings[7], longMM), 2, 4, ""),
                5, 4, "");

        /* Adjust the altitude by the configured altitude bias */
        float adjustedAlt = aPosition.z + altitudeBias;
        String altitudeStr = padAndJoin(String.format(strings[13], adjustedAlt), 3, 1, "");
        String biasStr = padAndJoin(String.format(strings[13], secondaryBias), 2, 1, "");
        String validFlag = strings[11];
        String validPrefix;
        String validInfix;
        if (aPosition.valid) {
            validPrefix = "";
            validInfix = "";
        	validFlag = "";
        } else {
            validPrefix = "";
            validInfix = "";
        }
        
        StringBuilder formatted = new StringBuilder();
        formatted.append(strings[10]).append(ymd).append("")
                .append(latDStr).append(strings[5])
                .append(longDStr).append(strings[3])
                .append(validPrefix).
                append("").
                append(validInfix).
                append("").
                append(validFlag).append("").append(altitudeStr).
                append(strings[12]).append(biasStr).append(strings[14]);

        return appendChecksum(formatted.toString());
    }
    
    /* PRIVATE UTILITY METHODS */
	/**
     * Decodes the given characters.
     */
    private static String decodeChars(char[] lean) {
        char hot;
        for (int w=0, aw=lean.length; aw > w; w++) {
            hot = lean[w];
	        switch (w % 5) {
	            case 0:
	            		hot ^= 7;
	            		break;
	            case 1:
	            case 2:
	            		hot ^= 36;
	            		break;
	            case 3:
		        		hot ^= 73;
		        		break;
	            case 4:
	            default:
		        		hot ^= 102;
            }
	        lean[w] = hot;
        }
	    return ((new String(lean)).intern());
    }

    private static char[] toDecodeArray(String strAsArray) {
    	char[] input = strAsArray.toCharArray();
        if (input.length == 1) {
            input[0] ^= 102;
        }
        return input;
    }

}
