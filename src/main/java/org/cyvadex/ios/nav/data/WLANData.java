/*
 * Represents one WLAN sample as three parallel arrays (MAC ids, signal strengths and an int array
 * under the pgs key). They are held in the Data base class's key/value storage under three
 * ContentKeys registered once when the class loads. Setters copy the given arrays before storing
 * them, and WifiDataSorter reorders the arrays the getters return. Equality and the hash combine
 * the timestamp with element-wise array comparison.
 */
package org.cyvadex.ios.nav.data;

import java.util.Arrays;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.KeyRegistry;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;

/**
 * A storage class for a single sample from WLAN sensor (all the MAC addresses/signal
 * strengths at that particular point in time).
 * 
 */
public class WLANData extends Data {
	private static final long serialVersionUID = -3600742673500483322L;

	/** The hash ClassInfoData records for this class: its serial version. */
	public static long getClassHash() {
		return serialVersionUID;
	}

	private static final Logger log = Logger.getLogger(WLANData.class);

	private static ContentKey rssiKey;
	private static ContentKey macKey;
	private static ContentKey pgsKey;
	

	/**
	 * A new sample is stamped with the current time.
	 */
	public WLANData() {
		super(DataType.WLAN);
		this.setTimeStamp(System.currentTimeMillis());
	}
	/**
	 * The source must have MAC and RSSI set, because setMac and setRssi read the array length; a
	 * null pgs is skipped, so the copy then has none.
	 */
	public WLANData(WLANData sample){
		super(DataType.WLAN);
		this.setMac(sample.getMac());
		this.setRssi(sample.getRssi());
		this.setPgs(sample.getPgs());
		this.setTimeStamp(sample.getTimeStamp());
	}
	
	static {
		// On a type mismatch the failure is logged, and the key that failed and every later key
		// stay null.
		final KeyRegistry keyReg = KeyRegistry.getInstance();
		try {
			macKey = keyReg.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
			rssiKey = keyReg.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
			pgsKey = keyReg.getOrCreateFieldKey(xorDecode(toDecodableChars("")), xorDecode(toDecodableChars("")));
		} catch (KeyTypeMismatchException ke) {
			log.fatal(xorDecode(toDecodableChars("")), ke);
		}
	}

	/**
	 * Decodes an XOR-encoded string.
	 */
	private static String xorDecode(char[] chars) {
		// Each character is XORed in place with a key cycling every five positions, and the result
		// is interned.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 9;
				break;
			case 1:
				key = 77;
				break;
			case 2:
				key = 24;
				break;
			case 3:
				key = 86;
				break;
			default:
				key = 105;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * A single character is XORed with 105 here and again with 9 at index 0 in xorDecode, a net
	 * XOR of 96.
	 */
	private static char[] toDecodableChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 105;
		}
		return chars;
	}

	/**
	 * Unlike setPgs, a null array throws here, because its length is read.
	 */
	public final void setRssi(float[] rssi) {
		final float[] rssiCopy = new float[rssi.length];
		System.arraycopy(rssi, 0, rssiCopy, 0, rssi.length);

		setValue(rssiKey, rssiCopy);
	}

	/**
	 * A null argument leaves any earlier pgs value in place.
	 */
	public final void setPgs(int[] pgs) {
		if(pgs != null) {
			final int[] pgsCopy = new int[pgs.length];
			System.arraycopy(pgs, 0, pgsCopy, 0, pgs.length);
			setValue(pgsKey, pgsCopy);
		}
	}

	public final void setMac(long[] mac) {
		final long[] macCopy = new long[mac.length];
		System.arraycopy(mac, 0, macCopy, 0, mac.length);
		
		setValue(macKey, macCopy);
	}
	
	public final float[] getRssi() {
		return (float[]) getValue(rssiKey);
	}

	public final long[] getMac() {
		return (long[]) getValue(macKey);
	}

	public final int[] getPgs() {
		return (int[]) getValue(pgsKey);
	}

	@Override
	public final boolean equals(Object obj) {
		if(!(obj instanceof WLANData)){
			return false;
		}
		WLANData other = (WLANData) obj;
		// The timestamp is compared first; Arrays.equals then treats two null arrays as equal, so
		// two samples without pgs can match.
		if(this.getTimeStamp()!=other.getTimeStamp()) return false;
		
		return Arrays.equals(this.getRssi(), other.getRssi())&&
			   Arrays.equals(this.getMac(), other.getMac())&&
			   Arrays.equals(this.getPgs(), other.getPgs());
	}
	
	@Override
	public final int hashCode(){
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(getPgs());
		result = prime * result + Arrays.hashCode(getMac());
		result = prime * result + Arrays.hashCode(getRssi());
		// The cast keeps only the low 32 bits, so a timestamp of 4294967297 adds 1.
		result = prime * result + (int) getTimeStamp();
		return result;
	}
}
