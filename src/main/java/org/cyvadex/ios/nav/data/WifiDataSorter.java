/*
 * Reorders the parallel arrays of a WLAN sample, a measurement pack or a reference point in place.
 * Each MAC id, its signal strength and the optional third array stay aligned, because entries at
 * the same index are swapped in every array. Sorting is by ascending MAC or by descending RSSI,
 * using a bubble sort that swaps only on strict inequality, so equal keys keep their order. When
 * the third array is null or empty, only the first two arrays are sorted; on a length mismatch or
 * a missing required array, nothing changes and a warning is logged.
 */
package org.cyvadex.ios.nav.data;

import org.apache.log4j.Logger;
import org.cyvadex.ios.nav.dev.MeasurementPack;
import org.cyvadex.ios.nav.ref.ReferencePoint;

/**
 * Class to sort WifiData by mac, rssi and passing properties. 
 * 
 */
public final class WifiDataSorter {
	/**
	 * Index 0 is the warning for the RSSI sort and index 1 for the MAC sort.
	 */
	private static final String[] messages = new String[] { decode(""), decode("") };
	private static final Logger log = Logger.getLogger(WifiDataSorter.class);

	private WifiDataSorter() {
	}

	/**
	 * Decodes an XOR-encoded string.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 3;
				break;
			case 1:
				key = 125;
				break;
			case 2:
				key = 79;
				break;
			case 3:
				key = 26;
				break;
			default:
				key = 63;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public static void sortWlanData(WLANData wlanData) {
		sortByMacWithIds(wlanData.getMac(), wlanData.getRssi(), wlanData.getPgs());
	}

	public static void sortPack(MeasurementPack pack) {
		// Frequencies serve as the third array and are reordered with MAC and RSSI.
		sortByRssiWithIds(pack.MAC, pack.RSSI, pack.getFrequencies());
	}

	/**
	 * PGS bytes are widened to ints, sorted with the other arrays, then narrowed back into the
	 * original byte array. The round trip is exact because every value started as a byte: for
	 * example, -3 stays -3.
	 */
	public static void sortReferencePoint(ReferencePoint refp) {
		final long[] ids = refp.MAC;
		final float[] rssi = refp.RSSI;
		final byte[] pgs = refp.PGS;
		int[] intPgs = null;
		if(pgs!=null){
			intPgs = new int[pgs.length];
			int i=0;
			while(i<pgs.length){
				intPgs[i] = pgs[i];
				i++;
			}
		}
		sortByMacWithIds(ids, rssi, intPgs);
		if(pgs!=null){
			int i=0;
			while(i<pgs.length){
				pgs[i] = (byte)intPgs[i];
				i++;
			}
		}
	}

	/**
	 * Sorts ids by Mac Address together with their corresponding Rssi
	 * 
	 * @param ids
	 *            an array of MAC addresses
	 * @param rssi
	 *            an array of Signal Strengths
	 */
	private static void sortByMac(long[] ids, float[] rssi) {
		// Pass i moves the largest remaining id to index length-i; for example, ids [30,10,20]
		// become [10,20,30] after the first pass, and the RSSI values follow.
		int length = ids.length;

		for (int i = 1; i < length; i++) {
			for (int j = 0; j < length - i; j++) {
				if (ids[j] > ids[j + 1]) {
					swapAt(ids, rssi, j);
				}
			}
		}

	}

	private static void swapAt(long[] ids, float[] rssi, int j) {
		long tempId = ids[j];
		ids[j] = ids[j + 1];
		ids[j + 1] = tempId;
		float tempRssi = rssi[j];
		rssi[j] = rssi[j + 1];
		rssi[j + 1] = tempRssi;
	}


	private static void sortByRssiWithIds(long[] ids, float[] rssi, int[] gens) {
		// An empty third array cannot match non-empty ids, so that case is routed to the two-array
		// sort first.
		if ((gens == null || gens.length == 0) && (isSameLength(ids, rssi)))	{
			sortByRssi(ids, rssi);
		} else if (areSameLengths(ids, rssi, gens)) {
			bubbleByRssiWithIds(ids, rssi, gens);
		} else {
			log.warn(messages[0]);
		}

	}

	/**
	 * Ids and RSSI are swapped first, then the same two positions of gens.
	 */
	private static void swapAtWithIds(long[] ids, float[] rssi, int[] gens, int j) {
		swapAt(ids, rssi, j);
		int tempByte = gens[j];
		gens[j] = gens[j + 1];
		gens[j + 1] = tempByte;
		
	}

	public static void sortPackByMac(MeasurementPack pack) {
		sortByMacWithIds(pack.MAC,pack.RSSI,pack.getFrequencies());

	}

	private static void sortByRssi(long[] ids, float[] rssi) {
		int length = ids.length;

		for (int i = 1; i < length; i++) {
			for (int j = 0; j < length - i; j++) {
				// Swapping when the left value is weaker gives descending order: [-80,-60] becomes
				// [-60,-80].
				if (rssi[j] < rssi[j + 1]) {
					swapAt(ids, rssi, j);
				}
			}
		}
	}

	private static void sortByMacWithIds(long[] ids, float[] rssi,
			int[] gens) {
		if ((gens == null || gens.length == 0) && (isSameLength(ids, rssi))) {
			sortByMac(ids, rssi);
		} else if (areSameLengths(ids, rssi, gens)) {
			bubbleByMacWithIds(ids, rssi, gens);
		} else {
			log.warn(messages[1]); 
		}

	}

	private static void bubbleByMacWithIds(long[] ids, float[] rssi, int[] gens) {
		int length = ids.length;

		for (int i = 1; i < length; i++) {
			for (int j = 0; j < length - i; j++) {
				if (ids[j] > ids[j + 1]) {
					swapAtWithIds(ids, rssi, gens, j);
				}
			}
		}

	}

	private static boolean isSameLength(long[] args1, float[] args2) {
		// The null checks come before the length comparison, so null input yields false instead of
		// an exception.
		return args1 != null && args2 != null && (args1.length == args2.length);
	}

	private static void bubbleByRssiWithIds(long[] ids, float[] rssi, int[] gens) {
		int length = ids.length;

		for (int i = 1; i < length; i++) {
			for (int j = 0; j < length - i; j++) {
				if (rssi[j] < rssi[j + 1]) {
					swapAtWithIds(ids, rssi, gens, j);
				}
			}
		}

	}

	private static boolean areSameLengths(long[] args1, float[] args2,
			int[] args3) {
		// A null gens fails this check, so the caller logs a warning and leaves the arrays
		// unchanged.
		return args1 != null && args2 != null && args3 != null
				&& (args1.length == args2.length)
				&& (args1.length == args3.length);
	}
	
	
}
