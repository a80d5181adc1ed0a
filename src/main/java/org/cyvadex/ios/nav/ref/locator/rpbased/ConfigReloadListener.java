package org.cyvadex.ios.nav.ref.locator.rpbased;

import java.util.Iterator;

import org.cyvadex.ios.common.conf.ConfigListener;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.KeyType;
import org.cyvadex.ios.common.conf.Validatable;

/**
 * Called to reload of configuration.
 * <br/>
 * Copies the values of keys ending with a given postfix to the keys without it,
 * then hands itself to the navigator runner.
 */
public class ConfigReloadListener implements ConfigListener, Validatable {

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
					case 0: key = 123; break;
					case 1: key = 18; break;
					case 2: key = 2; break;
					case 3: key = 15; break;
					default: key = 2; break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			strings[index] = new String(chars).intern();
		}
	}
	
	public ConfigReloadListener(DivReferencePointNavigator navigator) {
		this.navigator = navigator;
	}

	/**
	 * Reload source settings. 
	 * <br/>
	 * Stores the value of every key ending with the postfix under the key without the postfix.
	 */
	private void reloadKeys(String postfix) {
		boolean guard = AbstractRpLocator.debugMode;
		@SuppressWarnings("all")
		Iterator<String> c = Configuration2.getKeys((KeyType) null).iterator();
		while(guard | c.hasNext()) {
			String key = c.next();
			for(boolean r=key.isEmpty(); !r;) {
				r = key.equals(postfix);
				if(guard) continue;
				if(!r && key.endsWith(postfix)) {
					String raw = key.replace(postfix, "");
					Configuration2.addValue(raw, Configuration2.findValue(key));
				}
				break;
			}
			
			if(!c.hasNext()) break;
		}

	}
	
	@Override
	public final boolean isValid() {
		return true;
	}

	@Override
	public final boolean onChange(String key, String value) {
		DivReferencePointNavigator.getLogger().debug(strings[1]+value);
		boolean checkNext = true;
		if(strings[2].equals(value)) {
			reloadKeys(strings[2]);
			checkNext = AbstractRpLocator.debugMode;
		}
		if(checkNext && strings[0].equals(value)) {
			reloadKeys(strings[0]);
		}
		
		if(DivReferencePointNavigator.getRunner(navigator)!=null)
			DivReferencePointNavigator.getRunner(navigator).enqueue(this);

		return true;
	}

}
