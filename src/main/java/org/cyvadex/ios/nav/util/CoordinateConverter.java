package org.cyvadex.ios.nav.util;

import foo.Point2;
import foo.ProjectionFactory;
import org.cyvadex.ios.common.startup.LifecycleComponent;

public final class CoordinateConverter {
	private static final String[] lookupTable;
	public static final Double halfTurnDegrees;
	public static final Double zoneWidthDegrees;
	static {
		String[] holder = new String[9];
		// begin declaring some local variables
		char[] characters = { };
		String tempString;
		int valueToXOR = 0;
		short index = -1;
		char charToDecrypt = '\0';
		String tempString1;
		int localHolderIndex = 0;
		boolean continueLooping = true;
		// end declaring local variables
		// begin while loop
		while (continueLooping) {
			char[] stringToEncrypt = characters;
			int x = 0;
		// begin string decrypting loop
			for (int count = stringToEncrypt.length; count > x; x++) {
				charToDecrypt = stringToEncrypt[x];
				switch (x % 5) {
				case 0:
					valueToXOR = 73;
					break;
				case 1:
					valueToXOR = 126;
					break;
				case 2:
					valueToXOR = 46;
					break;
				case 3:
					valueToXOR = 102;
					break;
				case 4:
				default:
					valueToXOR = 46;
					break;
				}
				/* convert back to character */
				stringToEncrypt[x] = (char)(((char) (charToDecrypt ^ valueToXOR)));
			}
		// end decrypting loop
		// convert char array to string
			tempString = new String(stringToEncrypt);
		// put string in array, taken from the interned store
			tempString1 = tempString.intern();
			switch (index) {
				case 0: {
					// Moved temp string to string buffer array
					holder[localHolderIndex] = tempString1;
					// set array index for next string to be decrypted
					localHolderIndex = 2;
					// set index to continue to next case of the switch.
					index = 1;
					// continue in the while loop
					break;
				}
				case 1: {
					// Moved temp string to string buffer array
					holder[localHolderIndex] = tempString1;
					// set array index for next string to be decrypted
					localHolderIndex = 3;
					// set index to continue to next case of the switch.
					index = 2;
					// continue in the while loop
					break;
				}
				case 2: {
					// Moved temp string to string buffer array
					holder[localHolderIndex] = tempString1;
					// set array index for next string to be decrypted
					localHolderIndex = 4;
					// set index to continue to next case of the switch.
					index = 3;
					// continue in the while loop
					break;
				}
				case 3: {
					// Moved temp string to string buffer array
					holder[localHolderIndex] = tempString1;
					// set array index for next string to be decrypted
					localHolderIndex = 5;
					// set index to continue to next case of the switch.
					index = 4;
					// continue in the while loop
					break;
				}
				case 4: {
					// Moved temp string to string buffer array
					holder[localHolderIndex] = tempString1;
					// set array index for next string to be decrypted
					localHolderIndex = 6;
					// set index to continue to next case of the switch.
					index = 5;
					// continue in the while loop
					break;
				}
				case 5: {
					// Moved temp string to string buffer array
					holder[localHolderIndex] = tempString1;
					// set array index for next string to be decrypted
					localHolderIndex = 7;
					// set index to continue to next case of the switch.
					index = 6;
					// continue in the while loop
					break;
				}
				case 6: {
					// Moved temp string to string buffer array
					holder[localHolderIndex] = tempString1;
					// set array index for next string to be decrypted
					localHolderIndex = 8;
					// set index to continue to next case of the switch.
					index = 7;
					// continue in the while loop
					break;
				}
				case 7: {
					// Moved temp string to string buffer array
					holder[localHolderIndex] = tempString1;
					// end while loop
					continueLooping = false;
					// break out of switch
					break;
				}
				case -1:
				default: {
					// Moved temp string to string buffer array
					holder[localHolderIndex] = tempString1;
					// set array index for next string to be decrypted
					localHolderIndex = 1;
					// set index to continue to next case of the switch.
					index = 0;
					// continue in the while loop
					break;
				}
			}
		} // end while loop
	// put string into array of string array holder
	lookupTable = holder;
	halfTurnDegrees = 180.0;
	zoneWidthDegrees = 6.0;
	}

	public static PlanarPoint encode(GeoCoordinate coordinate) {
		boolean flag = GeoCoordinate.enabled;
		int zone = (int) Math.ceil((coordinate.getLongitude() + halfTurnDegrees) / zoneWidthDegrees);
		String hemisphere = coordinate.getLatitude() >= 0.0? "": "";
		String[] projectionArgs = null;
		select: {
			if ("".equalsIgnoreCase(hemisphere) || lookupTable[5].equalsIgnoreCase(hemisphere)) {
				projectionArgs = new String[] {
					lookupTable[8],
					lookupTable[7] + zone,
					lookupTable[6],
					lookupTable[4],
					lookupTable[2],
					lookupTable[1],
					};
				if (!flag) {
					break select;
				}
				LifecycleComponent.toggled = !LifecycleComponent.toggled;
			}
			 if ("".equalsIgnoreCase(hemisphere) || lookupTable[3].equalsIgnoreCase(hemisphere)) {
				projectionArgs = new String[] {
					lookupTable[8],
					lookupTable[7] + zone,
					lookupTable[0],
					lookupTable[6],
					lookupTable[4],
					lookupTable[2],
					lookupTable[1],
					};
			}
		}
		Point2 source = new Point2(coordinate.getLongitude(), coordinate.getLatitude());
		Point2 destination = new Point2();
		destination = ProjectionFactory.create(projectionArgs).forward(source, destination);
		PlanarPoint result = new PlanarPoint();
		result.setX(destination.getX());
		result.setY(destination.getY());
		result.setType(zone);
		result.setLabel(hemisphere);
		return result;
	}

  public static GeoCoordinate decode(PlanarPoint point) {
		String hemisphere = point.getLabel();
		String[] projectionArgs = null;
		if (hemisphere == null) {
			return null;
		}
		int zone = point.getType();
		select: {
			if ("".equalsIgnoreCase(hemisphere) || lookupTable[5].equalsIgnoreCase(hemisphere)) {
				projectionArgs = new String[] {
					lookupTable[8],
					lookupTable[7] + zone,
					lookupTable[6],
					lookupTable[4],
					lookupTable[2],
					lookupTable[1],
					};
				if (!GeoCoordinate.enabled) {
					break select;
				}
			}
			 if ("".equalsIgnoreCase(hemisphere) || lookupTable[3].equalsIgnoreCase(hemisphere)) {
				projectionArgs = new String[] {
					lookupTable[8],
					lookupTable[7] + zone,
					lookupTable[0],
					lookupTable[6],
					lookupTable[4],
					lookupTable[2],
					lookupTable[1],
				};
			}
		}
		Point2 source = new Point2(point.getX(), point.getY());
		Point2 destination = new Point2();
		destination = ProjectionFactory.create(projectionArgs).inverse(source, destination);
		GeoCoordinate result = new GeoCoordinate();
		result.setLongitude(destination.getX());
		result.setLatitude(destination.getY());
		return result;
	}


}
