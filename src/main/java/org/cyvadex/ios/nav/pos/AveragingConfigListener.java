/*
 * Applies configuration changes to an AveragingPositionFilter's window size. A value that parses
 * as an int replaces the window size. A value that does not parse leaves the size unchanged, logs
 * a warning through the filter's shared logger and returns false.
 */
package org.cyvadex.ios.nav.pos;

import org.cyvadex.ios.common.conf.ConfigListener;

class AveragingConfigListener implements ConfigListener {
	private static final String[] strings;
	final AveragingPositionFilter filter;
	
	AveragingConfigListener(AveragingPositionFilter p) {
		filter = p;
	}
	
	@Override
	public boolean onChange(String prop, String value) {
		boolean result = true;
		try {
			AveragingPositionFilter.setWindowSize(filter, Integer.parseInt(value));
		} catch(NumberFormatException e) {
			// The warning is built as strings[1], then the property name, then strings[0].
			AveragingPositionFilter.getLogger().warn(strings[1] + prop + strings[0]);
			result = false;
		}
		return result;
	}
	
	// Decodes the warning message parts.
	static {
		String[] ss = new String[2];
		String s = "";
		int state = -1;
		int index = 0;
		while(true) {
			char[] cs = s.toCharArray();
			int length = cs.length;
			for(int i = 0; length > i; i++) {
				char c = cs[i];
				int k = i % 5;
				int mask = 29;
				if(k != 0) {
					if(k != 1) {
						if(k != 2)
							mask = k != 3 ? 97 : 32;
					} else {
						mask = 33;
					}
				}
				cs[i] = (char)(c ^ mask);
			}
			String decoded = new String(cs).intern();
			// The first pass fills slot 0 and the second fills slot 1, and the array is published
			// only after both are set.
			if(state == 0) {
				ss[index] = decoded;
				strings = ss;
				break;
			}
			ss[index] = decoded;
			s = "";
			state = 0;
			index = 1;
		}
	}
}
