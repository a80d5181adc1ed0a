/*
 * Reacts to a change of a configuration flag for a ReferenceLocator2 owner. The value is parsed as
 * a boolean into the owner's ready state. If the owner has a thread, the RecordBase instance is
 * registered with it when ready and unregistered otherwise, with a debug message either way. The
 * result is always true.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;

class FlagConfigListener2 implements ConfigListener {

	final ReferenceLocator2 owner;

	FlagConfigListener2(ReferenceLocator2 aOwner) {
		owner = aOwner;
	}

	@Override
	public boolean onChange(String aFlag, String aVal) {
			// Boolean.parseBoolean gives true only for "true" in any letter case; null or any
			// other text gives false, which leads to unregistering.
			ReferenceLocator2.setReady(owner, Boolean.parseBoolean(aVal));
		if (ReferenceLocator2.getThread(owner) != null) {
			
			if (ReferenceLocator2.isReady(owner))
			{
				ReferenceLocator2.getThread(owner).register(RecordBase.getInstance());
				ReferenceLocator2.getLogger().debug(strings[1]);
				return true;
			}
			
			ReferenceLocator2.getThread(owner).unregister(RecordBase.getInstance());
			ReferenceLocator2.getLogger().debug(strings[0]);
		}
		return true;
	}
	private static final String  strings[];
	static
	{
	// Fills the two-entry text table whose entries are the debug messages below.
	String as[] = new String[2];
	int i = 0;
	String s = "";
	int j = -1;
	do
	{
	char ac[] = s.toCharArray();
	for(int k = 0, l = ac.length; k < l; k++)
	{
	char c = ac[k];
	char c1;
	switch(k % 5)
	{
	case 0: // '\0'
	c1 = '"';
	break;

	case 1: // '\001'
	c1 = 'F';
	break;

	case 2: // '\002'
	c1 = 'd';
	break;

	case 3: // '\003'
	c1 = '-';
	break;

	default:
	c1 = '\023';
	break;
	}
	ac[k] = (char)(c ^ c1);
	}

	String s1 = (new String(ac)).intern();
	switch(j)
	{
	case 0: // '\0'
	as[i] = s1;
	break;

	default:
	as[i] = s1;
	s = "";
	i = 1;
	j = 0;
	continue;
	}
	break;
	} while(true);
	strings = as;
	}
}
