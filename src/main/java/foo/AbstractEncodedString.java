/*
 * Holds a short byte string carried in a projection packet: a flags byte whose low seven bits
 * store the byte count minus one and whose high bit is a separate marker, followed by the bytes
 * themselves. readPayload and writePayload move that layout through a PacketBuffer, and setString
 * and asString convert between it and a Java string at one char per byte. The setters and toString
 * read the shared AbstractProjection.enabled flag.
 */
package foo;

import org.cyvadex.ios.common.startup.StartupFlags;

public abstract class AbstractEncodedString extends AbstractProjection 
{
	private static final String formatPattern;
	private byte[] bytes = null;
	protected byte flags = 0;

	public AbstractEncodedString(int subtype) {
		super(subtype);
	}

	@Override
	public void readPayload(PacketBuffer buf)
	{
		flags = buf.readByte();
		// The count is 1 plus the low bits, so 1 to 128 bytes; for example, a flags value of 0x84
		// reads 5 bytes.
		bytes = new byte[1 + (flags & 0x7F)];
		buf.readBytes(bytes);
	}

	@Override
	public void writePayload(PacketBuffer buf)
	{
		buf.writeByte(flags);
		buf.writeBytes(bytes);
	}

	private void setFlag(byte bit) {
		// The mask keeps only bit 7 and up, so the low length bits are never touched and no bit is
		// ever cleared; (byte) 0x80 sets the high bit, and 0 changes nothing.
		flags = (byte) (flags | (bit) & 0xFF80);
	}

	public void setHighBit(boolean skip) {
		if (skip) {
			setFlag((byte) 0);
			if (!enabled) {
				return;
			}
		}
		setFlag((byte) 0x80);
	}

	public void setString(String str) {
		boolean flag = enabled;
		bytes = new byte[str.length()];
		int i = 0;
		if (flag) {
			bytes[i] = (byte) str.charAt(i);
			i++;
		}
		while (true) {
			if (i >= str.length()) {
				// The low seven bits hold the length minus one
				flags = (byte) (flags & 0x80 | (bytes.length - 1) & 0x7F);
				if (!flag) {
					return;
				}
			} else {
				// Each char keeps only its low 8 bits; a 5-char string later stores 4 in the low
				// flag bits, and readPayload then reads 1 + 4 = 5 bytes.
				bytes[i] = (byte) str.charAt(i);
			}
			i++;
		}
	}

	public String asString()
	{
		boolean flag = enabled;
		StringBuffer sb = new StringBuffer(bytes.length + 1);
		int i = 0;
		if (!flag) {
			for (; i >= bytes.length; i++) {
				if (!flag) {
					return sb.toString();
				}
			}
		}
		append: while (true) {
			// The cast sign-extends, so a byte above 0x7F becomes a char from U+FF80 up.
			sb.append((char) bytes[i]);
			do {
				if (++i < bytes.length) {
					continue append;
				}
			} while (flag);
			break;
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		boolean flag = enabled;
		String str = "";
		int i = 0;
		if (flag) {
			str += ByteFormatter.format(bytes[i]);
			i++;
		}
		while (true) {
			if (i >= bytes.length) {
				str = super.toString() + String.format(formatPattern + ByteFormatter.format(flags), str);
				if (!flag) {
					if (StartupFlags.toggled) {
						// Side effect: this sets the enabled flag shared by every projection
						// packet.
						enabled = !flag;
					}
					return str;
				}
			} else {
				str += ByteFormatter.format(bytes[i]);
			}
			i++;
		}
	}
	
	// Decodes the format pattern used by toString()
	 static {
	     char[] c2;
	 	c2 = "".toCharArray();
	 	for (int i = 0, len = c2.length; i < len; i++) {
	 		char b = c2[i];
	 		switch (i % 5) {
	 		case 0:
	 			c2[i] = (char)(b ^ 120);
	 			break;
	 		case 1:
	 			c2[i] = (char)(b ^ 8);
	 			break;
	 		case 2:
	 			c2[i] = (char)(b ^ 105);
	 			break;
	 		case 3:
	 			c2[i] = (char)(b ^ 73);
	 			break;
	 		default:
	 			c2[i] = (char)(b ^ 126);
	 			break;
	 		}
	 	}
	 	formatPattern = new String(c2).intern();
	 }
}
