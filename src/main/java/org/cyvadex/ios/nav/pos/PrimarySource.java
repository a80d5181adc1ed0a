package org.cyvadex.ios.nav.pos;

public class PrimarySource extends NamedSource {
	static int count;
	private static final long serialVersionUID = 1L;
	public final transient int index;
	
	PrimarySource(String name)
	{
		super(name);
		mode = KeyType2.NAMED;
		index = count++;
	}

	/**
	 * Get the count of primary items.
	 * @return the count
	 */
	public static int getCount()
	{
		return count;
	}
}
