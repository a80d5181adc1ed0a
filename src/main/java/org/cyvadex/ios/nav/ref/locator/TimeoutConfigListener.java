/*
 * Sets the owning LocatorService's lastFix to the changed configuration value multiplied by 10.
 * Text that does not parse as a long logs a warning and sets 5000. The result is always true.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;

class TimeoutConfigListener implements ConfigListener {

	final LocatorService owner;

	TimeoutConfigListener(LocatorService aOwner) {
		owner = aOwner;
	}

	@Override
	public final boolean onChange(String aKey, String aValue) {
		try {
			// For example, 300 gives 3000; a null value also throws NumberFormatException and gets
			// the default. The multiplication uses long arithmetic and can wrap for very large
			// values.
			owner.lastFix = Long.parseLong(aValue)*10;
		} catch (NumberFormatException ex) {
			LocatorService.getLog().warn(TimeoutConfigListener.strings);
			owner.lastFix = 5000;
		}
		return true;
	}
	private static final String  strings;
	static
	{
	char chars[] = "".toCharArray();
	for(int i1 = 0, j1 = chars.length; i1 < j1; i1++)
	{
	int index = i1;
	char ch = chars[index];
	char c2;
	switch(i1 % 5)
	{
	case 0: // '\0'
	c2 = 'k';
	break;

	case 1: // '\001'
	c2 = '1';
	break;

	case 2: // '\002'
	c2 = 'w';
	break;

	case 3: // '\003'
	c2 = '|';
	break;

	default:
	c2 = '9';
	break;
	}
	chars[index] = (char)(ch ^ c2);
	}
	strings = (new String(chars)).intern();
	}
}
