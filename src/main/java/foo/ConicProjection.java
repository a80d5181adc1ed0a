/*
 * Configures the shared parent by passing 1 and returns a fixed label built once at class load.
 */
package foo;

public class ConicProjection extends ConicProjection2
{
	public ConicProjection()
	{
		super(1);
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
				default:
					key = 43;
					break;
				case 1:
					key = 1;
					break;
				case 2:
					key = 33;
					break;
				case 3:
					key = 62;
					break;
				case 4:
					key = 61;
					break;
			}

			array[idx] = (char) (c ^ key);
		}

		label = new String(array).intern();
	}
}
