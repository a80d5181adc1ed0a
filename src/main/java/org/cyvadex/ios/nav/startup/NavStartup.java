/*
 * Builds the singleton list of core navigation components, in the same way as ModeStartup.
 * initComponents resets the registry. It adds a DataReplayer only when a replay flag is true and a
 * second setting equals lookup slot 1. It then adds ten fixed components in a set order and calls
 * startComponents.
 */
package org.cyvadex.ios.nav.startup;

import java.util.List;

import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.LicenseValidator;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.EntryRegistry;
import org.cyvadex.ios.common.startup.Lifecycle;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.NavCoreComponent;
import org.cyvadex.ios.nav.NavDataComponent;
import org.cyvadex.ios.nav.NavDataProvider;
import org.cyvadex.ios.nav.TrackerRegistry;
import org.cyvadex.ios.nav.api.NavigationApiService;
import org.cyvadex.ios.nav.dev.DataReplayer;
import org.cyvadex.ios.nav.model.SiteCatalogLoader;
import org.cyvadex.ios.nav.ref.LocatorProvider;

public final class NavStartup extends EntryRegistry {

	private static final String[] lookupStrings;
	
	private static NavStartup instance;
	
	static {
		// Three slots: bucket -1 stores slot 0, bucket 0 stores slot 1, and the pass with bucket 1
		// stores slot 2 and breaks.
		lookupStrings = new String[3];
		
		String lookup = null;
		
		int bucket = -1;
		
		int i = 0;
		
		char c;
		
		int len = 0;
		
		String value = "";
		
		for (; ;) {
			final char[] buf = value.toCharArray();
			len = buf.length;
			for (int ix = 0; len > ix; ix += 1) {
				c = buf[ix];
				switch (ix % 5) {
					case (0) :  c ^=  116 ; break;
					case (1) :  c ^=  66 ; break;
					case (2) :  c ^=  49 ; break;
					case (3) :  c ^=  39 ; break;
					default :  c ^=  120 ; break;
				}
				
				buf[ix] = c;
			}
			lookup = new String(buf).intern();
			lookupStrings[i] = lookup;
			if (bucket == 1) break;
			
			value = "";
			
			bucket += 1;
			
			i += 1;
		}
		
		instance = new NavStartup();
	}
	
	private NavStartup() {
	}

	/**
	 * Builds the list on the first call only, while getEntries is null. Later calls return the
	 * same entries.
	 */
	public static List<Lifecycle> getComponents() {
		List<Lifecycle> b = null;
		if (instance.getEntries() == null) {
			initComponents();
		}
		
		b = instance.getEntries();
		
		return b;
	}

	protected static void initComponents() {
		boolean a2 = false;
		a2 = ModeStartup.modeFlag;
		
		instance.resetEntries();
		
		String lookup = Configuration2.findValue(lookupStrings[0], FlagConstants.DEFAULT_REPLAY);
		// Boolean.parseBoolean treats anything other than "true", in any case, as false, and that
		// includes null.
		boolean bool = Boolean.parseBoolean(lookup);
		
		// Slot 1 is both the default given to findValue and the value compared against, so
		// whenever findValue falls back to its default, the comparison matches.
		lookup = Configuration2.findValue(lookupStrings[2], lookupStrings[1]);
		
		if (bool && lookupStrings[1].equals(lookup)) {
			instance.addEntry(new DataReplayer());
		}
		
		instance.addEntry(new NavDeviceStartup());
		instance.addEntry(new LocatorRegistry());
		instance.addEntry(new NavCoreComponent());
		instance.addEntry(new NavigationApiService());
		instance.addEntry(new SiteCatalogLoader());
		instance.addEntry(new NavDataComponent());
		instance.addEntry(new LicenseValidator());
		instance.addEntry(new LocatorProvider());
		// NavDataProvider is added as its shared instance, unlike the other entries, which are new
		// objects.
		instance.addEntry(NavDataProvider.getInstance());
		instance.addEntry(new TrackerRegistry());
		
		startComponents();
		if (LifecycleComponent.toggled) ModeStartup.modeFlag = !a2;
	}
	
	protected static void startComponents() {
		instance.resetListeners();
	}

	public static void shutdownComponents() {
		instance.clearEntries();
	}
}
