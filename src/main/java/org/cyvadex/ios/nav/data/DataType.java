/*
 * DataType is a closed set of 32 shared instances, each created in the static block with a label
 * from names and an ordinal taken from nextOrdinal. Ordinals follow creation order (A, B, C to Z,
 * then AA to AF), not the order of the field declarations. ALL lists the instances in that same
 * order, so ALL[ordinal] gives back the instance with that ordinal. Only the ordinal is
 * serialized, and readResolve swaps every deserialized object for the shared instance, so
 * comparing types by identity works across streams.
 */
package org.cyvadex.ios.nav.data;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Aceasta clasa defineste categoriile de date care pot fi utilizate intr-un obiect Data sau derivat din Data.
 * 
 * @see Data
 */
public final class DataType implements Serializable {
	/**
	 * Declared before the static block, so it is 0 when the first constructor runs.
	 */
	private static int nextOrdinal = 0;
	private static final long serialVersionUID = 1;
	private static final String[] names;

	public static final DataType TYPE_A;
	public static final DataType TYPE_AA;
	public static final DataType TYPE_AB;
	public static final DataType TYPE_AC;
	public static final DataType TYPE_AD;
	public static final DataType TYPE_AE;
	public static final DataType TYPE_AF;
	public static final DataType TYPE_B;
	public static final DataType TYPE_C;
	public static final DataType TYPE_D;
	public static final DataType TYPE_E;
	public static final DataType TYPE_F;
	public static final DataType TYPE_G;
	public static final DataType TYPE_H;
	public static final DataType TYPE_I;
	public static final DataType TYPE_J;
	public static final DataType TYPE_K;
	public static final DataType TYPE_L;
	public static final DataType TYPE_M;
	public static final DataType TYPE_N;
	public static final DataType TYPE_O;
	public static final DataType TYPE_P;
	public static final DataType TYPE_Q;
	public static final DataType TYPE_R;
	/**
	 * DescriptionInfoData.
	 * 
	 * @see DescriptionInfoData
	 */
	public static final DataType TYPE_S;
	public static final DataType TYPE_T;
	public static final DataType TYPE_U;
	public static final DataType TYPE_V;
	public static final DataType TYPE_W;
	public static final DataType TYPE_X;
	public static final DataType TYPE_Y;
	public static final DataType TYPE_Z;
	private static final DataType[] ALL;
	static {
		// Holds 32 entries, one per type; the index order here differs from the creation order
		// below.
		final String encryptedStrings[] = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		final String decryptedStrings[] = new String[encryptedStrings.length];
		for (int n = 0; n < encryptedStrings.length; n++) {
			char[] chars = encryptedStrings[n].toCharArray();
			int l = chars.length;
			// Each char is XORed with a key picked by index mod 5, and the result is interned.
			for (int i = 0; l > i; i++) {
				int xorValue;
				switch (i % 5) {
				case 0:
					xorValue = 68;
					break;
				case 1:
					xorValue = 112;
					break;
				case 2:
					xorValue = 127;
					break;
				case 3:
					xorValue = 29;
					break;
				default:
					xorValue = 112;
					break;
				}
				chars[i] = (char) (chars[i] ^ xorValue);
			}
			decryptedStrings[n] = new String(chars).intern();
		}
		names = decryptedStrings;
		// ordinea de creare da ordinalul folosit la deserializare
		TYPE_A = new DataType(names[24]);
		TYPE_B = new DataType(names[19]);
		TYPE_C = new DataType(names[30]);
		TYPE_D = new DataType(names[22]);
		TYPE_E = new DataType(names[5]);
		TYPE_F = new DataType(names[17]);
		TYPE_G = new DataType(names[1]);
		TYPE_H = new DataType(names[20]);
		TYPE_I = new DataType(names[31]);
		TYPE_J = new DataType(names[25]);
		TYPE_K = new DataType(names[15]);
		TYPE_L = new DataType(names[7]);
		TYPE_M = new DataType(names[27]);
		TYPE_N = new DataType(names[13]);
		TYPE_O = new DataType(names[2]);
		TYPE_P = new DataType(names[0]);
		TYPE_Q = new DataType(names[11]);
		TYPE_R = new DataType(names[14]);
		TYPE_S = new DataType(names[29]);
		TYPE_T = new DataType(names[6]);
		TYPE_U = new DataType(names[10]);
		TYPE_V = new DataType(names[21]);
		TYPE_W = new DataType(names[4]);
		TYPE_X = new DataType(names[16]);
		TYPE_Y = new DataType(names[3]);
		TYPE_Z = new DataType(names[18]);
		TYPE_AA = new DataType(names[8]);
		TYPE_AB = new DataType(names[28]);
		TYPE_AC = new DataType(names[23]);
		TYPE_AD = new DataType(names[12]);
		TYPE_AE = new DataType(names[26]);
		TYPE_AF = new DataType(names[9]);
		// Must keep the creation order above; for example, TYPE_AA has ordinal 26 and must sit at
		// ALL[26].
		ALL = new DataType[] { TYPE_A, TYPE_B, TYPE_C, TYPE_D, TYPE_E, TYPE_F, TYPE_G, TYPE_H, TYPE_I, TYPE_J, TYPE_K,
				TYPE_L, TYPE_M, TYPE_N, TYPE_O, TYPE_P, TYPE_Q, TYPE_R, TYPE_S, TYPE_T, TYPE_U, TYPE_V, TYPE_W, TYPE_X,
				TYPE_Y, TYPE_Z, TYPE_AA, TYPE_AB, TYPE_AC, TYPE_AD, TYPE_AE, TYPE_AF };
	}

	// The names the data classes use, joined to the letters the pack assembler reads for them;
	// the types no code pairs with a letter take free letters.
	public static final DataType DEVICE_INFO = TYPE_C;
	public static final DataType WLAN = TYPE_D;
	public static final DataType GPS = TYPE_E;
	public static final DataType GSM = TYPE_H;
	public static final DataType INS = TYPE_I;
	public static final DataType ACCELERATION = TYPE_J;
	public static final DataType COMPASS = TYPE_K;
	public static final DataType GYRO = TYPE_L;
	public static final DataType PROCESSING = TYPE_M;
	public static final DataType SITE_LOCAL = TYPE_G;
	public static final DataType TRAIL_INFO = TYPE_P;
	public static final DataType MFS = TYPE_X;
	public static final DataType MUSIC = TYPE_B;
	public static final DataType BLUETOOTH = TYPE_F;
	public static final DataType CLASS_INFO = TYPE_Q;
	public static final DataType USER_INFO = TYPE_T;
	public static final DataType CLIMATE = TYPE_V;
	public static final DataType FILE_INFO = TYPE_AA;
	public static final DataType SYSTEM_INFO = TYPE_AB;
	public static final DataType UTM = TYPE_AD;

	/**
	 * Not serialized; the shared instance returned by readResolve carries the label.
	 */
	private final transient String label;

	/**
	 * The only state that is serialized; readResolve uses it as the index into ALL.
	 */
	private final int ordinal;

	private DataType(String label) {
		this.ordinal = nextOrdinal++;
		this.label = label;
	}

	/**
	 * @return the position of the type in the order the types are declared
	 */
	public final int ordinal() {
		return this.ordinal;
	}

	Object readResolve() throws ObjectStreamException {
		// An ordinal outside 0 to 31 throws ArrayIndexOutOfBoundsException.
		return ALL[this.ordinal];
	}

	@Override
	public String toString() {
		// Data.hashCode and Data.toString both use this label.
		return this.label;
	}
}
