/*
 * Configures the shared parent by passing 0 and returns a fixed label built once at class load.
 */
package foo;

public class SphericalProjection extends ConicProjection2
{
	public SphericalProjection()
	{
		super(0);
	}

	@Override
	public String toString()
	{
		return label;
	}

	private static final String label;

	// decode the label
	static
	{
		char[] array = "".toCharArray();

		// Each character is XORed with one of five keys, chosen by its index modulo 5.
		for (int idx = 0; array.length > idx; idx++)
		{
			char c = array[idx];
			int key;

			switch (idx % 5)
			{
				case 0:
					key = 55;
					break;
				case 1:
					key = 35;
					break;
				case 2:
					key = 21;
					break;
				case 3:
					key = 45;
					break;
				default:
					key = 34;
					break;
			}

			array[idx] = (char) (c ^ key);
		}

		label = new String(array).intern();
	}
}
