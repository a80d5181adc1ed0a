/*
 * Keeps the owner's locator in step with a configured source name. onValueLoaded and onChange
 * store the name, and isValid and onChange rebuild owner.locator from it. A rebuild unregisters
 * the current locator from the LocatorRegistry when both exist, picks a locator from CacheFactory
 * according to a boolean flag, registers the new one and sets its enabled state to autoStart.
 * isValid uses whatever sourceName was stored last, which is null before any value arrives.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.conf.ConfigValueListener;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.Validatable;
import org.cyvadex.ios.nav.startup.LocatorRegistry;

/**
 * Locator configuration helper.
 *
 */
public class LocatorConfigBinder implements ConfigValueListener, Validatable {
	private static final String[] strings = decode();

	/**
	 * inx starts at -1, so the default branch stores the first XOR-decoded string in res[0]; the
	 * next pass, with inx 0, stores res[1] and returns.
	 */
	private static final String[] decode() {
		int inx = -1;
		String tmp = "";
		String[] res = new String[2];
		int[] keys = {57, 99, 75, 4, 77};

		while (true) {
			char[] chars = tmp.toCharArray();
			for (int i = 0, n = chars.length; i < n; i++) {
				chars[i] = (char)(chars[i] ^ keys[i % 5]);
			}
			String tmp2 = (new String(chars)).intern();

			switch(inx) {
				case 0:
					res[1] = tmp2;
					return res;

				default:
					res[0] = tmp2;
					inx = 0;
					tmp = "";
			}
		}
	}


	private String sourceName;
	final AbstractRpLocator owner;
	/**
	 * Passed to setEnabled on every locator this binder installs.
	 */
	private final boolean autoStart;
	/**
	 * Constructor.
	 *
	 * @param owner Owner object.
	 * @param autoStart value passed to the locator on start.
	 */
	public LocatorConfigBinder(AbstractRpLocator owner, boolean autoStart) {
		this.owner = owner;
		this.autoStart = autoStart;
	}

	/* (non-Javadoc)
	 * @see Validatable#isValid()
	 */
	@Override
	public boolean isValid() {
		// The registry may be absent; the registry calls below are then skipped, but the locator
		// is still rebuilt.
		LocatorRegistry registry = (LocatorRegistry)RegistryFacade.lookup(LocatorRegistry.class);

		if (owner.locator != null && registry != null) {
			registry.removeLocator(owner.locator);
		}

		// Boolean.valueOf yields true only for "true" in any case. When it does, a locator is
		// fetched or created for the navigator's cached number, and in debug mode that result is
		// replaced by a plain CacheFactory.get lookup.
		if (Boolean.valueOf(Configuration2.getValue(strings[0], 
			FlagConstants.DEFAULT_FLAG))) {
			owner.locator = CacheFactory.getOrCreate(owner.navigator.getState().getCachedNumber(), sourceName);
			if (AbstractRpLocator.debugMode)
				owner.locator = CacheFactory.get(sourceName);
		} else {
			owner.locator = CacheFactory.get(sourceName);
		}

		if (registry != null)
			registry.addLocator(owner.locator, strings[1]);

		// Called without a null check, so the lookup above has to yield a non-null locator.
		owner.locator.setEnabled(autoStart);

		// Reports the configuration as valid on every call.
		return true;
	}

	/* (non-Javadoc)
	 * @see ConfigValueListener#onRefresh(String)
	 */
	@Override
	public boolean onRefresh(String key) {
		
		return true;
	}

	/* (non-Javadoc)
	 * @see ConfigValueListener#onValueLoaded(String, String)
	 */
	@Override
	public boolean onValueLoaded(String key, String value) {
		// Only stores the name; the locator is not rebuilt until isValid or onChange runs.
		sourceName = value;

		return true;
	}

	/* (non-Javadoc)
	 * @see ConfigValueListener#onChange(String, String)
	 */
	@Override
	public boolean onChange(String key, String value) {
		// Stores the name first so that a later isValid rebuilds from the same value, then repeats
		// isValid's rebuild steps using the new value.
		sourceName = value;
		LocatorRegistry registry = (LocatorRegistry)RegistryFacade.lookup(LocatorRegistry.class);
		if (owner.locator != null && registry != null) {
			registry.removeLocator(owner.locator);
		}

		if (Boolean.valueOf(Configuration2.getValue(strings[0], 
			FlagConstants.DEFAULT_FLAG))) {
			owner.locator = CacheFactory.getOrCreate(owner.navigator.getState().getCachedNumber(), value);
			if (AbstractRpLocator.debugMode)
				owner.locator = CacheFactory.get(value);
		} else {
			owner.locator = CacheFactory.get(value);
		}

		if (registry != null)
			registry.addLocator(owner.locator, strings[1]);

		owner.locator.setEnabled(autoStart);
		
		return true;
	}
}
