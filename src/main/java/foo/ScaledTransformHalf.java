/*
 * A ScaledTransform with baseScale 1.5, slope 0.5 and its own label.
 */
package foo;

public class ScaledTransformHalf extends ScaledTransform 
{
	private static final String label;
	
	public ScaledTransformHalf()
	{
		super();
		// The factor is still 1 at latitude 0, but at latitude 1 it is 1.5 - 0.5 * 1.48857 =
		// 0.75571 instead of 0.51143.
		this.baseScale = 1.5;
		this.slope = 0.5;
	}

	// Decodes the name returned by toString()
	static {
		char[] c;
		c = "".toCharArray();
		for (int i = 0, len = c.length; i < len; i++) {
			char b = c[i];
			switch (i % 5) {
			case 0:
				c[i] = (char)(b ^ 49);
				break;
			case 1:
				c[i] = (char)(b ^ 117);
				break;
			case 2:
				c[i] = (char)(b ^ 37);
				break;
			case 3:
				c[i] = (char)(b ^ 16);
				break;
			default:
				c[i] = (char)(b ^ 118);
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
