/*
 * Builds a locator host from a name, which is compared without regard to case against two entries
 * of the strings table filled at class load, and keeps the result in a shared static field.
 */
package org.cyvadex.ios.nav.ref.locator;

public final class LocatorFactory {
	
	private static final String[] strings;
	static
	{
		String[] a = new String[2];
		int b = -1;
		while (true) {
			char[] c = "".toCharArray();
			for (int d = 0, e = c.length; e > d; d++) {
				char f = c[d];
				switch (d % 5) {
				case 0:
					c[d] = (char) (f ^ 0x78);
					break;
				case 1:
					c[d] = (char) (f ^ 0x2d);
					break;
				case 2:
					c[d] = (char) (f ^ 0x76);
					break;
				case 3:
					c[d] = (char) (f ^ 0x6c);
					break;
				default:
					c[d] = (char) (f ^ 0x7e);
					break;
				}
			}
			String g = new String(c).intern();
			if(++b == 0) {
				a[0] = g;
				continue;
			}
			a[1] = g;
			break;
		}
		strings = a;
	}
	
	/**
	 * Returns null when the name matches neither entry. A match on the second entry returns a new
	 * StandardLocatorHub only while LocatorHub.instanceCount is zero; otherwise the first entry is
	 * still checked and a match there replaces the hub with a LocatorChain.
	 */
	public static LocatorHost createByName(String name)
	{
		instance = null;
		if(strings[1].equalsIgnoreCase(name))
		{
			instance = new StandardLocatorHub();
			if(LocatorHub.instanceCount == 0)
				return instance;
		}
		if(strings[0].equalsIgnoreCase(name))
			instance = new LocatorChain();
		
		return instance;
	} 
	
    private static LocatorHost instance;
}
