package foo;

/**
 * Hexadecimal text of the fields of packets.
 */
public final class ByteFormatter {

	private ByteFormatter() {
	}

	public static String format(byte b) {
		return "0x" + HexUtil.toHex(b);
	}

	public static String format(short s) {
		return "0x" + HexUtil.toHex((byte) (s >> 8)) + HexUtil.toHex((byte) s);
	}

	public static String format(int i) {
		return "0x" + HexUtil.toHex((byte) (i >> 24)) + HexUtil.toHex((byte) (i >> 16))
				+ HexUtil.toHex((byte) (i >> 8)) + HexUtil.toHex((byte) i);
	}

	public static String format(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(HexUtil.toHex(b)).append(' ');
		}
		return sb.toString().trim();
	}
}
