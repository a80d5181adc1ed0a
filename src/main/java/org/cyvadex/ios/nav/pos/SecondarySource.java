package org.cyvadex.ios.nav.pos;

public class SecondarySource extends NamedSource {
	private static int count;
	private static final long serialVersionUID = 1L;
	public final transient int index;
	
	SecondarySource(String obj)
	{
		super(obj);
		mode = KeyType2.INDEXED;
		index = count++;
	}

	/**
	 * Get the count of secondary items.
	 * @return the count
	 */
	public static int getCount() {
		return count;
	}
}
