/*
 * Static facade over one Config instance: every value, listener and lookup call is forwarded
 * unchanged, so all callers share the same backend state. The typed entry and key listings cast
 * the backend to ConfigurationProvider, and that cast throws ClassCastException unless Config
 * extends that class.
 */
package org.cyvadex.ios.common.conf;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Verwaltungsklasse für Konfigurationswerte, delegiert an {@link Config}.
 * 
 * @see Config
 */
public final class Configuration2 {

	private static final ConfigurationBackend backend =
			new Config();

	/**
	 * Integer-keyed map wrapped for synchronized access; in this class it is only emptied, by
	 * clear.
	 */
	private static final Map<Integer, ConfigurationBackend> instances =
			(Map<Integer, ConfigurationBackend>) Collections
					.synchronizedMap((
							Map) new HashMap<Integer, ConfigurationBackend>());

	private static final Random random = new Random();

	/**
	 * Routes through the ConfigurationProvider view of the backend; ConfigLoader calls this with
	 * one KeyType each for the user and the system settings it writes.
	 */
	public static Map<String,String> getEntries(KeyType type){
		return ((ConfigurationProvider)backend).getEntries(type);
	}
	public static void register(String key,ConfigListener l){
		backend.register(key, l);
	}
	
	public static boolean isLoaded() {
		return backend.isActive();
	}

	public static boolean hasEntry(String p) {
		return backend.hasEntry(p);
	}

	public static boolean addValue(String p, String v) {
		return backend.addValue(p,v);
	}

	public static boolean addTypedValue(String p, String v,
			KeyType t) {
		return backend.addTypedValue(p,v,t);
	}
	
	public static boolean addTypedValue(String p, String v,
			KeyType t,ConfigListener l) {
		return backend.addTypedValue(p,v,t,l);
	}

	public static boolean addValue(String p, String v,
			ConfigListener l) {
		return backend.addValue(p,v,l);
	}

	public static String getValue(String p, String dv) {
		return backend.getValue(p,dv);
	}
	
	public static String getValue(String p, String dv, KeyType t) {
		return backend.getValue(p,dv,t);
	}

	public static java.util.List<String> getKeys(
			KeyType f) {
		return ((ConfigurationProvider)backend).getKeys(f);
	}
	

	/**
	 * Stops the shared backend through halt, then empties the instance map.
	 */
	public static void clear() {
		backend.halt();
		instances.clear();
	}

	public static boolean removeEntry(String p) {
		return backend.removeEntry(p);		
	}

	public static boolean removeValue(String p, String v,
			ConfigListener l) {
		return backend.removeValue(p, v, l);
	}

	/**
	 * These overloads reach the backend's findValue methods, not getValue; ConfigLoader uses the
	 * two-argument form to get file names, with the second string as the default.
	 */
	public static String findValue(String p) {
		return backend.findValue(p);
	}
	
	public static String findValue(String p, String dv) {
		return backend.findValue(p,dv);
	}
	
	public static String findValue(String p, String dv,ConfigListener l) {
		return backend.findValue(p,dv,l);
	}

	public static boolean touch(String p) {
		return backend.touch(p);
	}


	public static boolean debug = false;
}
