/*
 * When a configuration value changes, the owning RecordBase's file path is set to a base path read
 * from configuration followed by the new value, and the record is then reopened. The result is
 * always true.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.ConfigListener;

class PathConfigListener implements ConfigListener {

	final RecordBase owner;

	PathConfigListener(RecordBase aOwner) {
		owner = aOwner;
	}

	@Override
	public boolean onChange(String aKey, String aValue) {

		String path = Configuration2.findValue(PathConfigListener.strings);
		// The two parts are joined by plain concatenation with no separator; a null base path
		// yields text that starts with "null".
		RecordBase.setFilePath(owner, path + aValue);
		// Reopening comes after the path change, so the record uses the new path.
		RecordBase.reopen(owner);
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
	c2 = '1';
	break;

	case 1: // '\001'
	c2 = '4';
	break;

	case 2: // '\002'
	c2 = '(';
	break;

	case 3: // '\003'
	c2 = 'L';
	break;

	default:
	c2 = 'U';
	break;
	}
	chars[index] = (char)(ch ^ c2);
	}
	strings = (new String(chars)).intern();
	}
}
