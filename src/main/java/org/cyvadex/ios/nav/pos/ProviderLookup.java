package org.cyvadex.ios.nav.pos;

/**
 * Converts names to keys. One name is looked up as an indexed key,
 * all others as slot keys.
 */
public class ProviderLookup {
	private static final String strings;
	
	/**
	 * Lookup the key value by name.
	 * @param string the name
	 * @return the key value
	 */
	public static NamedSource lookup(String string) {
		if(string.equals(strings))
			return AttributeRegistry.getInstance().getIndexedKey(string);
		return AttributeRegistry.getInstance().getSlotKey(string);
	}
	
	static {
		final char[] chars = "".toCharArray();
		for(int i = 0, j = chars.length; i < j; i++) {
			char c = chars[i];
			int ci = 86;
			switch(i % 5) {
				case 0: {
					ci = 120;
					break;
				}
				case 1: {
					ci = 103;
					break;
				}
				case 2: {
					ci = 103;
					break;
				}
				case 3: {
					ci = 86;
					break;
				}
				default: {
					ci = 47;
					break;
				}
			}
			chars[i] = (char)(c ^ ci);
		}
		strings = new String(chars).intern();
	}

}
