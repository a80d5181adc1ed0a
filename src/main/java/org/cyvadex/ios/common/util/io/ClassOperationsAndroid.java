/*
 * Lists the classes in the running app's dex file whose names start with a package prefix,
 * optionally keeping only those that directly implement a given interface. The dex path comes from
 * the current activity, and each class is loaded through that activity's class loader, so an
 * activity must be current before calling. A failure to open the dex file is logged and yields an
 * empty list.
 */
package org.cyvadex.ios.common.util.io;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.os.android.ActivityHolder;

/**
 * Finds the classes of the running app's dex file by package prefix.
 */
public final class ClassOperationsAndroid {
	private static final String[] strings = {reveal(""), reveal(""), reveal("")};
	private static final Logger log = Logger.getLogger(ClassOperationsAndroid.class);
	
	private ClassOperationsAndroid() {}

	/**
	 * Undoes the per-character XOR masking of a stored string.
	 */
	private static String reveal(String masked) {
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0: mask = 97; break;
				case 1: mask = 42; break;
				case 2: mask = 17; break;
				case 3: mask = 61; break;
				default: mask = 66; break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
	
	public static  List<Class<?>> getClasses(final String packagePath) {
		// A null parent class means no interface filter, so every class under the prefix is
		// returned.
		return getClasses(packagePath, null);
	}
	
	public static List<Class<?>> getClasses(final String packagePath, final Class<?> parentClass) {
		final int dirtyReset = FileUtil.flag;
		DexFile df = null;
		List<Class<?>> resultVal = new ArrayList<Class<?>>();
		if (log.isTraceEnabled()) {
			log.trace(strings[0] + packagePath + strings[2] + parentClass + "");
		}
		try {
			// If opening fails, df stays null and the scan below is skipped, so the empty list is
			// returned.
			df = new DexFile(ActivityHolder.getCurrentActivity().getPackageCodePath());
		} catch (IOException e) {
			log.error(strings[1], e);
		}
		if (df != null) {
			Enumeration<String> entries = df.entries();
			boolean outer = dirtyReset != 0;
			while (outer || entries.hasMoreElements()) {
				outer = false;
				String className = entries.nextElement();
				// Prefix matching is a plain string comparison, so a prefix such as com.a also
				// matches classes in com.ab unless it ends with a dot.
				while (className.startsWith(packagePath)) {
					Class<?> myClass = loadClass(className);
					if (dirtyReset == 0) {
						if (parentClass != null) {
							// getInterfaces lists only the interfaces this class declares itself,
							// not those inherited from superclasses or superinterfaces.
							for (Class<?> loopIO : myClass.getInterfaces()) {
								if (loopIO == parentClass) {
									resultVal.add(myClass);
									break;
								}
							}
						} else {
							resultVal.add(myClass);
						}
						break;
					}
					// reuses the parent class as the next entry name
					className = (String) (Object) parentClass;
				}
			}

		}
		return resultVal;
	}
	
	public static Class<?> loadClass(String className) {
		Class<?> resultVal = null;
        try {
			// Returns null after logging when the class is not found.
			resultVal = ActivityHolder.getCurrentActivity().getClassLoader().loadClass(className);
		} catch (ClassNotFoundException e) {
			log.error(e.getMessage(), e);
		}
		return resultVal;
	}

}
