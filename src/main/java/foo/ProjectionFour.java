/*
 * A ConicProjection2 built with 4 passed to its constructor, whose toString returns a fixed label.
 */
package foo;

public class ProjectionFour extends ConicProjection2 {
	private static final String label;
	
	public ProjectionFour()
	{
		super(4);
	}

	// Decodes the name returned by toString()
	static {
		char[] c;
		// Builds the label by XORing each char with one of five keys, picked by its index mod 5.
		c = "".toCharArray();
		for (int i = 0, len = c.length; i < len; i++) {
			char b = c[i];
			switch (i % 5) {
			case 0:
				c[i] = (char)(b ^ 64);
				break;
			case 1:
				c[i] = (char)(b ^ 85);
				break;
			case 2:
				c[i] = (char)(b ^ 54);
				break;
			case 3:
				c[i] = (char)(b ^ 77);
				break;
			default:
				c[i] = (char)(b ^ 55);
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
