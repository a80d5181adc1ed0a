package foo;

/**
 * Hexadecimal text of bytes.
 */
public final class HexUtil {

	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	private HexUtil() {
	}

	public static String toHex(byte b) {
		return new String(new char[] { DIGITS[(b >> 4) & 0xf], DIGITS[b & 0xf] });
	}

	public static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(toHex(b));
		}
		return sb.toString();
	}
}
