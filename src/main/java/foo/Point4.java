/*
 * A serializable point with four components, where getFirst through getFourth return x, y, z and w
 * in that order. toString prints the class name and the four values between separators built in
 * the static block, and it can flip the global StartupFlags.toggled.
 */
package foo;

import java.io.Serializable;

import org.cyvadex.ios.common.startup.StartupFlags;

public class Point4 extends AbstractQuad	implements Serializable {
	private static final long serialVersionUID = 1L;
	public double xValue;
	public double yValue;
	public double zValue;
	public double wValue;

	public Point4() {
	}

	public Point4(final double xValue, final double yValue,
			final double zValue, final double ww) {
		setAll(xValue, yValue, zValue, ww);
	}


	public void setAll(final double newX, final double newY,
			final double newZ, final double newWw) {
		this.xValue = newX;
		this.yValue = newY;
		this.zValue = newZ;
		this.wValue = newWw;
	}

	@Override
	public double getFirst() {
		return xValue;
	}
	
	@Override
	public double getSecond() {
		return yValue;
	}

	@Override
	public double getThird() {
		return zValue;
	}
	
	@Override
	public double getFourth() {
		return wValue;
	}
	
	@Override
	public String toString() {
		boolean flag = PointBase.toggleFlag;
		final StringBuilder sb = new StringBuilder();
		// The separators are used in reverse order: strings[3] comes first and strings[0] sits
		// just before w.
		sb.append(this.getClass().getName()).append(strings[3]).append(this.xValue)
				.append(strings[2]).append(this.yValue).append(strings[1])
				.append(this.zValue).append(strings[0]).append(this.wValue)
				.append("]");
		String result = sb.toString();
		// When PointBase.toggleFlag is set, every call inverts StartupFlags.toggled, so two calls
		// restore it.
		if (flag) {
			StartupFlags.toggled ^= true;
		}
		return result;
	}

	private static final String[] strings;
	// Decodes the separators used by toString()
	static {
		String decoded[] = new String[4];
		for (int x = 0; x < decoded.length; x++) {
			// Each separator is built by XORing each char with a key chosen by its index mod 5.
			char[] c = "".toCharArray();
			for (int i = 0, len = c.length; i < len; i++) {
				char b = c[i];
				switch (i % 5) {
				case 0:
					c[i] = (char)(b ^ 111);
					break;
				case 1:
					c[i] = (char)(b ^ 46);
					break;
				case 2:
					c[i] = (char)(b ^ 51);
					break;
				case 3:
					c[i] = (char)(b ^ 68);
					break;
				default:
					c[i] = (char)(b ^ 64);
					break;
				}
			}
			decoded[x] = new String(c).intern();
		}
		strings = decoded;
	}
}
