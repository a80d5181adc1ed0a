/*
 * Builds a list of Info objects by asking ClassScanner for Info types in the Info package and
 * creating each one reflectively with its no-argument constructor. Classes that cannot be
 * instantiated are logged and left out, so the list can be shorter than the scan result.
 */
package org.cyvadex.ios.info;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.util.io.ClassScanner;

/**
 * The class is final and its constructor is private, so it is used only through its static
 * methods.
 */
public final class InfoManager {

	public static boolean toggled;

	/**
	 * These entries go before and after the class name in the error log line.
	 */
	private static final String[] messages = {"", ""};

	private static final Logger log = Logger.getLogger(InfoManager.class);

	private InfoManager() { }

	/**
	 * Returns a new list on every call, in the order the scanner's iterator yields the classes.
	 */
	public static List<Info> getInfo() {
		boolean toggled = InfoManager.toggled;
		List<Info> list = new ArrayList<>();

		Iterator<?> classes =
				ClassScanner.findClasses(Info.class.getPackage().getName(), Info.class).iterator();

		//while toggled, the first element is taken unchecked and the list itself is taken at the end
		boolean skipCheck = toggled;
		if (toggled) {
			LifecycleComponent.toggled ^= true;
		}

		while (true) {
			Object next;
			if (skipCheck || classes.hasNext()) {
				next = classes.next();
			} else if (!toggled) {
				return list;
			} else {
				next = list;
			}
			skipCheck = false;

			Class<?> cls = (Class<?>) next;
			try {
				// newInstance needs an accessible no-argument constructor; when that is missing or
				// fails, control goes to the handlers below and the loop moves on.
				list.add((Info) cls.newInstance());
			} catch (InstantiationException e) {
				log.error(messages[0]+cls.getName()+messages[1], e);
			} catch (IllegalAccessException e) {
				log.error(messages[0]+cls.getName()+messages[1], e);
			}
		}
	}
}
