/*
 * An encoded-string packet of subtype 32 that adds a kind byte after the string and, only when
 * kind is 0, a 4-byte int value. readPayload and writePayload keep that field order, and toString
 * appends the kind and value using a format built in the static block.
 */
package foo;

public class TaggedField extends AbstractEncodedString 
{
	private static final String label;
	private int value = 0;
	private byte kind = 0;
	
	public TaggedField() {
		super(32);
	}
	
	public int getValue() {
		return value;
	}
	
	public byte getKind() {
		return kind;
	}
	
	@Override
	public void readPayload(PacketBuffer buf)
	{
		super.readPayload(buf);
		kind = buf.readByte();
		// For any other kind no int is read, so value keeps its previous content, which is 0 on a
		// new instance.
		if (kind == 0x00) {
			value = buf.readInt();
		}
	}

	@Override
	public void writePayload(PacketBuffer buf)
	{
		super.writePayload(buf);
		buf.writeByte(kind);
		if (kind == 0x00) {
			buf.writeInt(value);
		}
	}
	
	@Override
	public String toString() {
		return new StringBuilder(super.toString()).append(
				String.format(label+ByteFormatter.format(kind), value)).toString();
	}
	
	// Decodes the format pattern used by toString()
	static {
		char[] c;
		c = "".toCharArray();
		for (int i = 0, len = c.length; i < len; i++) {
			char b = c[i];
			switch (i % 5) {
			case 0:
				c[i] = (char)(b ^ 5);
				break;
			case 1:
				c[i] = (char)(b ^ 53);
				break;
			case 2:
				c[i] = (char)(b ^ 17);
				break;
			case 3:
				c[i] = (char)(b ^ 90);
				break;
			default:
				c[i] = (char)(b ^ 97);
				break;
			}
		}
		label = new String(c).intern();
	}
	
}
