/*
 * Data holds one captured record: a DataType, a timestamp, and field values that the DataContainer
 * base keeps under keys of a KeyRegistry group named by strings[0]. Before any instance exists,
 * the static block builds the strings table and the intKey field key through toDecodableChars and
 * xorDecode. The constructor, setIntValue, toString, appendArray and copy all read from that
 * table. Data's own serialized form holds only dataType and timeStamp, and copy relies on that
 * round trip to duplicate a record under a fresh id.
 */
package org.cyvadex.ios.nav.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.IdGenerator;
import org.cyvadex.ios.common.data.ContentKey;
import org.cyvadex.ios.common.data.DataContainer;
import org.cyvadex.ios.common.data.FieldKey;
import org.cyvadex.ios.common.data.KeyList;
import org.cyvadex.ios.common.data.KeyRegistry;
import org.cyvadex.ios.common.data.KeyTypeMismatchException;

/**
 * Clasa este folosita pentru captarea si procesarea datelor. Continutul acestei clase este variabil. Diferitele
 * categorii de date sunt identificate prin intermediul valorii campului dataType din clasa Data.
 * 
 * @see DataType
 */
public class Data extends DataContainer {
	/**
	 * Each loop in appendArray and toString reads this once into a local. When true, the do-while
	 * bodies run before the index is tested, and the typed branches in appendArray fall through
	 * instead of returning.
	 */
	public static boolean checksEnabled = false;
	private static final long serialVersionUID = -1687548740468485209L;
	/**
	 * Filled once in the static block; entries 0 to 11 serve as the group name, toString
	 * separators, appendArray class names and the log message in copy.
	 */
	private static final String[] strings;

	private static final Logger logger = Logger.getLogger(Data.class);
	/**
	 * Stays null if the registry throws KeyTypeMismatchException, and setIntValue then passes that
	 * null key to setValue.
	 */
	private static final ContentKey intKey;
	private DataType dataType;
	private long timeStamp;

	static {
		final String encryptedStrings[] = { "", "", "", "", "", "", "", "", "", "", "", "" };
		final String decryptedStrings[] = new String[encryptedStrings.length];
		for (int i = 0; i < encryptedStrings.length; i++) {
			// Each entry goes through toDecodableChars first, which alters only one-character
			// entries, and then through xorDecode.
			decryptedStrings[i] = xorDecode(toDecodableChars(encryptedStrings[i]));
		}
		strings = decryptedStrings;
		KeyRegistry registry = KeyRegistry.getInstance();
		String fieldName = xorDecode(toDecodableChars(""));
		FieldKey key;
		try {
			// Uses the same group name, strings[0], that the constructor passes to
			// getOrCreateGroup.
			key = registry.getOrCreateFieldKey(fieldName, strings[0]);
		} catch (KeyTypeMismatchException ktme) {
			logger.fatal(xorDecode(toDecodableChars("")), ktme);
			key = null;
		}
		intKey = key;
	}

	/**
	 * timeStamp stays 0 until setTimeStamp is called.
	 */
	public Data(DataType dataType) {
		super(KeyRegistry.getInstance().getOrCreateGroup(strings[0]));
		this.dataType = dataType;
	}

	/**
	 * Compares the value's canonical class name with entries 9, 6, 10, 7 and 8 to choose a cast to
	 * int[], long[], float[], double[] or String[]. It writes each element followed by ';' and
	 * then the terminator strings[3]. For example, int[]{4,7} matching strings[9] yields "4;7;"
	 * followed by strings[3]. With checks off the first match returns; an array that matches none
	 * is appended through its own toString.
	 */
	private void appendArray(Object obj, StringBuffer sb) {
		boolean checks = checksEnabled;
		int i;
		int l;
		if (strings[9].equals(obj.getClass().getCanonicalName())) {
			int[] intVals = (int[]) obj;
			l = intVals.length;
			i = 0;
			// With checks off, an empty array skips the loop, so only strings[3] is written.
			if (checks || i < l) {
				do {
					sb.append(intVals[i]).append(';');
					i++;
				} while (i < l);
			}
			sb.append(strings[3]);
			if (!checks) {
				return;
			}
		}
		if (strings[6].equals(obj.getClass().getCanonicalName())) {
			long longVals[] = (long[]) obj;
			i = 0;
			if (checks || i < longVals.length) {
				do {
					sb.append(longVals[i]).append(';');
					i++;
				} while (i < longVals.length);
			}
			sb.append(strings[3]);
			if (!checks) {
				return;
			}
		}
		if (strings[10].equals(obj.getClass().getCanonicalName())) {
			float floatVals[] = (float[]) obj;
			i = 0;
			if (checks || i < floatVals.length) {
				do {
					sb.append(floatVals[i]).append(';');
					i++;
				} while (i < floatVals.length);
			}
			sb.append(strings[3]);
			if (!checks) {
				return;
			}
		}
		if (strings[7].equals(obj.getClass().getCanonicalName())) {
			double doubleVals[] = (double[]) obj;
			i = 0;
			if (checks || i < doubleVals.length) {
				do {
					sb.append(doubleVals[i]).append(';');
					i++;
				} while (i < doubleVals.length);
			}
			sb.append(strings[3]);
			if (!checks) {
				return;
			}
		}
		if (strings[8].equals(obj.getClass().getCanonicalName())) {
			String strVals[] = (String[]) obj;
			i = 0;
			if (checks || i < strVals.length) {
				do {
					sb.append(strVals[i]).append(';');
					i++;
				} while (i < strVals.length);
			}
			sb.append(strings[3]);
			if (!checks) {
				return;
			}
		}
		sb.append(obj).append(strings[3]);
	}

	public static long getSerialVersion() {
		return serialVersionUID;
	}

	/**
	 * Reads the fields in the same order writeObject writes them, so the two methods must change
	 * together; DataType.readResolve then maps the read type to its shared instance.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		this.dataType = (DataType) in.readObject();
		this.timeStamp = in.readLong();
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(this.dataType);
		out.writeLong(this.timeStamp);
	}

	/**
	 * XORs each char in place with a key picked by index mod 5, so indices 0, 5 and 10 share a
	 * key; interning makes equal results the same String instance.
	 */
	private static String xorDecode(char[] chars) {
		int i;
		int xorValue;
		int l = chars.length;
		for (i = 0; l > i; i++) {
			switch (i % 5) {
			case 0:
				xorValue = 80;
				break;
			case 1:
				xorValue = 124;
				break;
			case 2:
				xorValue = 56;
				break;
			case 3:
				xorValue = 43;
				break;
			default:
				xorValue = 121;
				break;
			}
			chars[i] = (char) (chars[i] ^ xorValue);
		}
		return new String(chars).intern();
	}

	/**
	 * Only a one-character input is changed here, XORed with 0x79 before it reaches xorDecode.
	 */
	private static char[] toDecodableChars(String chars) {
		char[] chararray = chars.toCharArray();
		if (chararray.length == 1) {
			chararray[0] = (char) (chararray[0] ^ 0x79);
		}
		return chararray;
	}

	/**
	 * Copie prin serializare; copia primeste un id nou.
	 */
	public final Data copy() {
		ByteArrayInputStream byteInputStream = null;
		ObjectInputStream objectInputStream = null;
		ByteArrayOutputStream byteOutputStream = null;
		ObjectOutputStream objectOutputStream = null;
		// Copies by writing this record to an in-memory stream and reading it back, so only the
		// state that writeObject and readObject handle is carried over.
		try {
			byteOutputStream = new ByteArrayOutputStream(4096);
			objectOutputStream = new ObjectOutputStream(byteOutputStream);
			objectOutputStream.writeObject(this);
			byteInputStream = new ByteArrayInputStream(byteOutputStream.toByteArray());
			objectInputStream = new ObjectInputStream(byteInputStream);
			Data copy = (Data) objectInputStream.readObject();
			// The copy keeps the source's dataType and timeStamp, so equals reports it equal to
			// the source even though its id differs.
			copy.id = IdGenerator.nextId();
			return copy;
		} catch (IOException ioException) {
			ioException.printStackTrace();
			return null;
		} catch (ClassNotFoundException classNotFoundException) {
			classNotFoundException.printStackTrace();
			return null;
		} finally {
			try {
				if (objectInputStream != null) objectInputStream.close();
				// The output streams are always created before writeObject runs, so only the input
				// streams need null checks here.
				objectOutputStream.close();
				if (byteInputStream != null) byteInputStream.close();
				byteOutputStream.close();
			} catch (IOException closeException) {
				logger.error(strings[11]);
			}
		}
	}

	public final void setIntValue(int aValue) {
		setValue(intKey, Integer.valueOf(aValue));
	}

	public final void setTimeStamp(long aTimeStamp) {
		this.timeStamp = aTimeStamp;
	}

	public final long getTimeStamp() {
		return this.timeStamp;
	}

	public final DataType getDataType() {
		return this.dataType;
	}

	/**
	 * Only timestamp and type are compared; field values are ignored, so two records of one type
	 * made at the same millisecond are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Data)) {
			return false;
		}
		Data other = (Data) obj;
		return getTimeStamp() == other.getTimeStamp() && getDataType().equals(other.getDataType());
	}

	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		result = (prime * result) + Long.valueOf(getTimeStamp()).hashCode();
		// DataType does not override equals, and readResolve keeps one instance per type, so equal
		// records hash their types' labels identically.
		return (prime * result) + getDataType().toString().hashCode();
	}

	@Override
	public final String toString() {
		String itemLabel;
		boolean checks = checksEnabled;
		StringBuffer sb = new StringBuffer(128);
		sb.append(strings[5]).append(this.dataType).append(strings[4]).append(this.timeStamp).append(';');
		KeyList keys = KeyRegistry.getInstance().getKeyList(this.group.getGroupName());
		int i = 0;
		if (checks || i < keys.size()) {
			do {
				ContentKey valueKey = keys.getAt(i);
				itemLabel = valueKey.getName();
				Serializable value = getValue(valueKey);
				if (value != null) {
					sb.append(strings[2]).append(itemLabel).append(strings[1]);
					if (value.getClass().isArray()) {
						appendArray(value, sb);
						if (!checks) {
							// continue jumps to the while test, so ++i still runs and the array is
							// not appended a second time.
							continue;
						}
					}
					sb.append(value).append(strings[3]);
				}
			} while (++i < keys.size());
		}
		return sb.toString();
	}
}
