/*
 * A PseudoPlane with fixed scales, whose toString returns a constant label.
 */
package foo;

public class ProjectionTypeA extends PseudoPlane
{
	private static final String label;
	
	public ProjectionTypeA()
	{
		super();
		// x keeps unit scale, while y is stretched by 4.442882938, so a y of 1 becomes about 4.44.
		this.scaleX = 1;
		this.scaleY = 4.442882938;
	}

	// Decodes the name returned by toString()
	static {
		char[] c;
		// Label chars are XORed with a key picked by index mod 5.
		c = "".toCharArray();
		for (int i = 0, len = c.length; i < len; i++) {
			char b = c[i];
			switch (i % 5) {
			case 0:
				c[i] = (char)(b ^ 94);
				break;
			case 1:
				c[i] = (char)(b ^ 122);
				break;
			case 2:
				c[i] = (char)(b ^ 11);
				break;
			case 3:
				c[i] = (char)(b ^ 3);
				break;
			default:
				c[i] = (char)(b ^ 78);
				break;
			}
		}
		label = new String(c).intern();
	}
	
	@Override
	public String toString() {
		return label;
	}
	

}
