/*
 * Builds the ordered, mode-dependent component list held by a singleton EntryRegistry.
 * getComponents calls initComponents when getEntries returns null. initComponents resets the
 * registry and adds six fixed core services. It then adds optional services based on boolean
 * settings from Configuration2 and calls addModules for the numeric mode. It may also add a
 * PositionDispatcher over frame-source devices and a logger, and it ends by calling
 * startComponents.
 */
package org.cyvadex.ios.nav.startup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.PageContext;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.dev.DeviceFactory;
import org.cyvadex.ios.common.dev.DeviceInterface;
import org.cyvadex.ios.common.dev.DeviceType;
import org.cyvadex.ios.common.startup.EntryRegistry;
import org.cyvadex.ios.common.startup.Lifecycle;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.LocatorComponent;
import org.cyvadex.ios.nav.MotionDataComponent;
import org.cyvadex.ios.nav.MotionTrackComponent;
import org.cyvadex.ios.nav.PositionNotifier;
import org.cyvadex.ios.nav.PositionTracker;
import org.cyvadex.ios.nav.ReferenceBackedService;
import org.cyvadex.ios.nav.ReferenceCheckedService;
import org.cyvadex.ios.nav.SignedPositionLogger;
import org.cyvadex.ios.nav.api.ActivityDetector;
import org.cyvadex.ios.nav.api.ActivityTrackerRegistry;
import org.cyvadex.ios.nav.api.LocatorController;
import org.cyvadex.ios.nav.api.LocatorInfoImpl;
import org.cyvadex.ios.nav.api.LocatorSupplyImpl;
import org.cyvadex.ios.nav.dev.FrameHandler;
import org.cyvadex.ios.nav.dev.WifiInsNavigator;
import org.cyvadex.ios.nav.motion.classification.FeatureClassifier;
import org.cyvadex.ios.nav.ref.locator.LocatorService;
import org.cyvadex.ios.nav.ref.locator.PositionDispatcher;
import org.cyvadex.ios.nav.tool.AccelerationRecorder;
import org.cyvadex.ios.nav.tool.StepCounter;
import org.cyvadex.ios.nav.tool.ToolComponent;
import org.cyvadex.ios.nav.tool.WifiSampler;

public final class ModeStartup extends EntryRegistry {

	public static boolean modeFlag;
	
	private static final String[] lookupStrings;
	
	private static ModeStartup instance;
	
	static {
		// bucket starts at -1 and i at 0, so each pass stores slot i. The loop breaks after the
		// pass where bucket is 5, which is slot 6: seven passes fill seven slots. instance is
		// created only after every string exists.
		lookupStrings = new String[7];
		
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
					case (0) :  c ^=  5 ; break;
					case (1) :  c ^=  90 ; break;
					case (2) :  c ^=  4 ; break;
					case (3) :  c ^=  8 ; break;
					default :  c ^=  125 ; break;
				}
				
				buf[ix] = c;
			}
			lookup = new String(buf).intern();
			lookupStrings[i] = lookup;
			if (bucket == 5) break;
			
			value = "";
			
			bucket += 1;
			
			i += 1;
		}
		
		instance = new ModeStartup();
	}
	
	private ModeStartup() {
	}

	/**
	 * Builds the list on the first call only. Later calls return the existing entries without
	 * reading configuration again.
	 */
	public static List<Lifecycle> getComponents() {
		List<Lifecycle> b = null;
		if (instance.getEntries() == null) {
			initComponents();
		}
		
		b = instance.getEntries();
		
		return b;
	}

	
	/**
	 * Adds extension modules to this instance, which depends on the current
	 * operation mode.
	 */
	private static void addModules(boolean reasoningEnabled) {
		boolean bl = false;
		bl = modeFlag;
		
		String actual = lookupStrings[6];
		String expected = "";
		// Integer.parseInt throws NumberFormatException for non-numeric text, which aborts the
		// whole build. The limit comes from a fixed lookup string, not from configuration.
		String lookup = Configuration2.getValue(actual, expected);
		int value = Integer.parseInt(lookup);
		String str = lookupStrings[5];
		int limit = Integer.parseInt(str);
		
		// All three branches test the same value, so at most one module set is added and any other
		// value adds none. The early returns only skip tests that cannot match.
		if (value == 1) {
			instance.addEntry(new WifiSampler());
			if (!bl) {
				return;
			}
		}
	
		if (value == 2) {
			// Modes 2 and 3 each add their own PageContext, built with the parsed limit, followed
			// by a ToolComponent.
			instance.addEntry(new PageContext(limit));
			instance.addEntry(new ToolComponent());
			instance.addEntry(new AccelerationRecorder());
			instance.addEntry(new StepCounter());
			if (!bl) {
				return;
			}
		}
	
		if (value == 3) {
			instance.addEntry(new PageContext(limit));
			instance.addEntry(new ToolComponent());
			instance.addEntry(new FeatureClassifier());
			instance.addEntry(new MotionDataComponent());
			instance.addEntry(new MotionTrackComponent());
			// The activity components need the API flag that initComponents read and passed in.
			if (reasoningEnabled) {
				instance.addEntry(new ActivityDetector());
				instance.addEntry(new ActivityTrackerRegistry());
			}
		}
	}

	protected static void initComponents() {
		boolean p = false;
		p = modeFlag;
		
		// resetEntries runs before any addEntry, and entries keep the order in which they are
		// added, core services first.
		instance.resetEntries();
		instance.addEntry(new ReferenceCheckedService());
		instance.addEntry(new ReferenceBackedService());
		instance.addEntry(new PositionNotifier());
		instance.addEntry(new PositionTracker());
		instance.addEntry(new LocatorComponent());
		instance.addEntry(new WifiInsNavigator());
		
		String lookupOption = lookupStrings[4];
		String defaultValue = FlagConstants.DEFAULT_OPTIONAL;
		String startLocation = Configuration2.getValue(lookupOption, defaultValue);
		// Boolean.valueOf gives true only for the text "true" in any case. Any other value, null
		// included, leaves the component out.
		Boolean useLocator = Boolean.valueOf(startLocation);
		
		if (useLocator) {
			instance.addEntry(new LocatorService());
		}
		
		lookupOption = lookupStrings[0];
		defaultValue = FlagConstants.DEFAULT_API;
		
		// This flag and the next are read with findValue rather than getValue. This flag also
		// gates the locator supply and is passed on to addModules.
		startLocation = Configuration2.findValue(lookupOption, defaultValue);
		Boolean reasoningEnabled = Boolean.valueOf(startLocation);
		
		if (reasoningEnabled) {
			instance.addEntry(new LocatorController());
			instance.addEntry(new LocatorInfoImpl());
			lookupOption = lookupStrings[1];
			defaultValue = FlagConstants.DEFAULT_OPTIONAL;
			startLocation = Configuration2.findValue(lookupOption, defaultValue);
			Boolean showPositions = Boolean.valueOf(startLocation);
			if (showPositions) {
				instance.addEntry(new LocatorSupplyImpl());
			}
		}
		
		addModules(reasoningEnabled);
		
		lookupOption = lookupStrings[3];
		defaultValue = FlagConstants.DEFAULT_FORWARDING;
		
		startLocation = Configuration2.getValue(lookupOption, defaultValue);
		Boolean forwardPositions = Boolean.valueOf(startLocation);
		
		if (forwardPositions) {
			List<DeviceInterface> devices = DeviceFactory.getDevices(DeviceType.FRAME_SOURCE);
			
			// A null device list skips the dispatcher entirely.
			if (devices != null) {
				List<FrameHandler> sources = new ArrayList<FrameHandler>();
				Iterator<DeviceInterface> it = devices.iterator();
				
				if (p) {
					LifecycleComponent.toggled = !LifecycleComponent.toggled;
					sources.add((FrameHandler) it.next());
				}
				
				// Each FRAME_SOURCE device is cast to FrameHandler, so a device of another type
				// throws ClassCastException. When the iterator is exhausted and modeFlag was false
				// at the start, a PositionDispatcher is built over the collected list.
				while (true) {
					Object next;
					if (!it.hasNext()) {
						next = instance;
						if (!p) {
							instance.addEntry(new PositionDispatcher(sources));
							break;
						}
					} else {
						next = it.next();
					}
					sources.add((FrameHandler) next);
				}
			}
		}
		
		lookupOption = lookupStrings[2];
		defaultValue = FlagConstants.DEFAULT_OPTIONAL;
		
		startLocation = Configuration2.getValue(lookupOption, defaultValue);
		Boolean logLocation = Boolean.valueOf(startLocation);
		
		if (logLocation) {
			instance.addEntry(new SignedPositionLogger());
		}
		
		// Called only after every entry has been added.
		startComponents();
	}

	protected static void startComponents() {
		instance.resetListeners();
	}

	/**
	 * Delegates to clearEntries. The singleton instance itself is kept.
	 */
	public static void shutdownComponents() {
		instance.clearEntries();
	}
}
