/*
 * Applies two configuration keys to a SwitchingLocator: one sets the watched label and match
 * value, the other picks the primary or fallback delegate through a numeric selector.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.conf.ConfigListener;
import org.cyvadex.ios.common.conf.Configuration2;

class SwitchConfigListener implements ConfigListener {
        private static final String[] strings;
        static
        {
          String[] a = new String[3];
          int b = -1;
          while (true) {
            char[] c = "".toCharArray();
            for (int d = 0, e = c.length; e > d; d++) {
              char f = c[d];
              switch (d % 5) {
              case 0:
                c[d] = (char) (f ^ 0x9);
                break;
              case 1:
                c[d] = (char) (f ^ 0x4d);
                break;
              case 2:
                c[d] = (char) (f ^ 0x5f);
                break;
              case 3:
                c[d] = (char) (f ^ 0x44);
                break;
              default:
                c[d] = (char) (f ^ 0x27);
                break;
              }
            }
            String g = new String(c).intern();
            b++;
            switch (b) {
            case 0:
              a[0] = g;
              continue;
            case 1:
              a[1] = g;
              continue;
            case 2:
              a[2] = g;
            }
            break;
          }
          strings = a;
        }
	final SwitchingLocator owner;
        
	SwitchConfigListener(SwitchingLocator switchingLocator) {
            super();
            owner = switchingLocator;
        }

	@Override
	public boolean onChange(String key,String value) {
		// BaseLocator2.jumpFlag decides whether each branch returns right after its update or
		// falls through to the next check.
		boolean b = BaseLocator2.jumpFlag;
		if(key.equalsIgnoreCase(strings[0])) {
			// the value holds the watched key and the value to match, in this order
			String[] s = value.split(strings[1],2);
			// A value without the separator splits into one part and is ignored, leaving label and
			// match value unchanged. The limit of 2 keeps any later separators inside the match
			// value.
			if(s==null || s.length!=2)
				return true;
			SwitchingLocator.setLabel(owner, s[0].trim());
			SwitchingLocator.setMatchValue(owner, s[1].trim());
			// Passes the new label and match value, together with the locator itself, to the
			// configuration once both fields are set.
			Configuration2.removeValue(SwitchingLocator.getLabel(owner), SwitchingLocator.getMatchValue(owner), owner);
			if(!b)
				return true;
		}
                if(key.equalsIgnoreCase(strings[2])) {
                        // A non-numeric value throws NumberFormatException before the selector
                        // changes. Selector 1 picks the primary; any other number leads to the
                        // fallback.
                        SwitchingLocator.setSelector(owner, Integer.parseInt(value));
                        if(SwitchingLocator.getSelector(owner) == 1) {
                        	SwitchingLocator.setActive(owner, SwitchingLocator.getPrimary(owner));
        		if(!b)
        			return true;
                        }
                        SwitchingLocator.setActive(owner, SwitchingLocator.getFallback(owner));
		if(!b)
			return true;
                }
		// Reached for a key that matches neither entry, or when jumpFlag lets a branch fall
		// through.
		return false;
	}
}
