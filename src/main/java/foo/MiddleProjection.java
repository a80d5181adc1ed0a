/*
 * Configures the shared parent by passing 2 and returns a fixed label built once at class load.
 */
package foo;

public class MiddleProjection extends ConicProjection2
{
	public MiddleProjection()
	{
		super(2);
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
					key = 26;
					break;
				case 1:
					key = 87;
					break;
				case 2:
					key = 81;
					break;
				case 3:
					key = 47;
					break;
				default:
					key = 117;
					break;
			}

			array[idx] = (char) (c ^ key);
		}

		label = new String(array).intern();
	}
}
