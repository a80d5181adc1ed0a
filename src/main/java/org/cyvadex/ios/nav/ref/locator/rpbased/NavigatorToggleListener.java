/*
 * Reacts to a configuration value by stopping or starting the navigator's locating session. A
 * value matching strings[1] (ignoring case) stops the session, notifies any fallback with a null
 * reference and marks an update pending. Any other value starts the session and clears the pending
 * flag. Every call returns true.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.conf.ConfigListener;

/**
 * Navigator toggling listener.
 * <br/>
 * Stops or starts the navigator session according to the configured value.
 */
public class NavigatorToggleListener implements ConfigListener {

	private static final String[] strings;
	final DivReferencePointNavigator navigator;

	static {
		String[] encoded = { "", "", "" };
		strings = new String[encoded.length];
		for(int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for(int pos = 0; pos < chars.length; pos++) {
				int key;
				switch(pos % 5) {
					case 0: key = 18; break;
					case 1: key = 121; break;
					case 2: key = 18; break;
					case 3: key = 55; break;
					default: key = 1; break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			strings[index] = new String(chars).intern();
		}
	}

	public NavigatorToggleListener(DivReferencePointNavigator navigator) {
		super();
		this.navigator = navigator;
	}

	@Override
	public final boolean onChange(String key, String value) {
		if(strings[1].equalsIgnoreCase(value)) {
			// With no session there is nothing to stop, so this return also skips the fallback
			// notice and the pending flag.
			if(DivReferencePointNavigator.getSession(navigator)==null)
				return true;
			
			DivReferencePointNavigator.getSession(navigator).stopLocating();
			if(DivReferencePointNavigator.getFallback(navigator)!=null)
				DivReferencePointNavigator.getFallback(navigator).onReferenceChange(null, true);
			DivReferencePointNavigator.setPendingUpdate(navigator, true);
			DivReferencePointNavigator.getLogger().debug(strings[2]);
			// When debugMode is set, the stop branch does not return here and falls through, so
			// the session is started again right after being stopped.
			if(!AbstractRpLocator.debugMode) return true;
		}

		if(DivReferencePointNavigator.getSession(navigator)!=null) {
			DivReferencePointNavigator.getSession(navigator).startLocating();
			DivReferencePointNavigator.setPendingUpdate(navigator, false);
			DivReferencePointNavigator.getLogger().debug(strings[0]);
		}
		return true;
	}
}
