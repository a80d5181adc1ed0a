/*
 * Turns a configuration value into the set of reference ids registered on a WifiInsNavigator. A
 * value equal to one stored marker string, after trimming, clears the ids by registering null. Any
 * other value is split into tokens, and each token is trimmed and parsed as a long.
 */
package org.cyvadex.ios.nav.dev;

import java.util.HashSet;
import java.util.Set;
import org.cyvadex.ios.common.conf.ConfigListener;

final class IdSetSettingHandler implements ConfigListener {
	private static final String[] STRINGS;

	// Strings are kept XOR-masked and unmasked when the class loads.
	static {
		String[] strings = {"", "", "", ""};
		int[] key = {43, 10, 106, 104, 60};
		for (int i = 0; i < strings.length; i++) {
			char[] chars = strings[i].toCharArray();
			for (int j = 0; j < chars.length; j++)
				chars[j] = (char) (chars[j] ^ key[j % 5]);
			strings[i] = new String(chars).intern();
		}
		STRINGS = strings;
	}

	final WifiInsNavigator caller;

	private IdSetSettingHandler(WifiInsNavigator caller) {
		this.caller = caller;
	}

	/**
	 * The second parameter is ignored; this constructor only delegates to the private one.
	 */
	IdSetSettingHandler(WifiInsNavigator caller, IdSetSettingHandler unused) {
		this(caller);
	}

  private Set<Long> parseIds(String value) {
    boolean legacy_mode = DeviceManager.legacyMode;
    // A HashSet collapses duplicates, so the tokens "7" and " 7" yield a single id once trimmed.
    Set<Long> result = new HashSet<Long>();
    String[] tokens = value.split("");

    if (WifiInsNavigator.getLog().isDebugEnabled())
      WifiInsNavigator.getLog().debug(STRINGS[0] + tokens.length);
    
    if (legacy_mode || tokens.length > 0) {
      int i = 0;
      do {
        // A non-numeric token throws NumberFormatException out of onChange before
        // registerReferenceIds runs, so nothing new is registered.
        long id = Long.parseLong(tokens[i].trim());
        result.add(id);
        if (WifiInsNavigator.getLog().isDebugEnabled())
          WifiInsNavigator.getLog().debug(STRINGS[1] + i + STRINGS[2] + id);
      } while (++i < tokens.length);
    }

    return result;
  }
	
	@Override
	public boolean onChange(String key, String value) {
		if (STRINGS[3].equals(value.trim())) {
			caller.registerReferenceIds((Set<Long>)null);
			if (!DeviceManager.legacyMode)
			  return true;
		}

		Set<Long> ids = parseIds(value);
		caller.registerReferenceIds(ids);
		return true;
	}
}
