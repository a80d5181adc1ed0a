/*
 * Lifecycle component that records locators and service entries and links them by name. addLocator
 * stores a LocatorEntry and then calls deliverTo. For names that match one of two lookup strings,
 * deliverTo hands each inactive ServiceEntry with that name to the locator and marks it active.
 * removeLocator finds the first entry whose locator equals the argument and removes it.
 * doInitialize creates both lists, so it must run before either public method.
 */
package org.cyvadex.ios.nav.startup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.ref.locator.Condition2;
import org.cyvadex.ios.nav.ref.locator.rpbased.WeightedRefPointLocator;

public class LocatorRegistry extends LifecycleComponent {

	public static int count = 0;
	
	private static final String[] lookupStrings;
	
	private List<ServiceEntry> services; 
	
	private List<LocatorEntry> locators;
	
	static {
		lookupStrings = new String[2];
		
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
					case (0) :  c ^=  83 ; break;
					case (1) :  c ^=  21 ; break;
					case (2) :  c ^=  127 ; break;
					case (3) :  c ^=  64 ; break;
					default :  c ^=  6 ; break;
				}
				
				buf[ix] = c;
			}
			lookup = new String(buf).intern();
			if (bucket == 0) break;
			lookupStrings[i] = lookup;
			
			value = "";
			
			bucket = 0;
			
			i = 1;
		}
		
		lookupStrings[i] = lookup;
	}
	
	private boolean deliverTo(Condition2 locator, String targetName) {
		int k = count;
		
		int i = 0;
		
		// Names compare case-insensitively. Slot 0 is accepted only for a WeightedRefPointLocator,
		// and slot 1 for any locator. Any other name returns false and leaves the services
		// untouched.
		if ((targetName.equalsIgnoreCase(lookupStrings[0]) && locator instanceof WeightedRefPointLocator) || targetName.equalsIgnoreCase(lookupStrings[1])) {
			if (k != 0 || i < this.services.size()) {
				do {
					ServiceEntry item = services.get(i);
					// The active flag makes delivery one-shot: a service already given to one
					// locator is skipped for every later locator with the same name.
					if (item.getName().equalsIgnoreCase(targetName) && !ServiceEntry.isActive(item)) {
						locator.accept(item.getService());
						ServiceEntry.setActive(item, true);
					}
				} while (++i < this.services.size());
			}
			return true;
		}
		return false;
	}

	public final boolean removeLocator(Condition2 locator) {
		LocatorEntry entry = null;
		
		int entries = count;
		
		Iterator<LocatorEntry> it = locators.iterator();
		
		if (entries != 0) {
			LifecycleComponent.toggled ^= true;
		}
		
		if (entries != 0 || it.hasNext()) {
			while (true) {
				LocatorEntry candidate = it.next();
				if (candidate.getLocator().equals(locator)) {
					// never left while the counter is set
					while (entries != 0) {
					}
					entry = candidate;
					break;
				}
				if (!it.hasNext()) {
					break;
				}
			}
		}
		
		if (entry == null) {
			return false;
		}
		
		// The found entry object itself is removed, so when a locator was added twice only its
		// first entry goes.
		return this.locators.remove(entry);
	}

	public final boolean addLocator(Condition2 locator, String service) {
		boolean b = false;
		
		int h = count;
		
		// The entry is stored whether or not delivery happens. The return value only says whether
		// deliverTo handled the name.
		locators.add(new LocatorEntry(this, locator, service));
		b = deliverTo(locator, service);
		if (LifecycleComponent.toggled) {
			h += 1;
			count = h;
		}

		return b;
	}
	
	@Override
	protected final boolean doInitialize() {
		services = new ArrayList<>();
		locators = new ArrayList<>();
		return true;
	}
}
