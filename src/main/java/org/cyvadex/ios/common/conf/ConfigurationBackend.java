package org.cyvadex.ios.common.conf;

import org.cyvadex.ios.common.startup.Lifecycle;

/**
 * Schnittstelle mit den Operationen, die ein Backend für die
 * Konfiguration bereitstellt.
 * 
 * @see Configuration2
 * @see ConfigListener
 * @see KeyType
 */
interface ConfigurationBackend extends Lifecycle {

	/**
	 * Meldet einen {@link ConfigListener} für einen Schlüssel ab.
	 * 
	 * @param kw Schlüssel.
	 * @param l Listener.
	 */
	void register(String kw, ConfigListener l);

	/**
	 * Prüft, ob ein Schlüssel eingetragen ist.
	 * 
	 * @param p Schlüsselname.
	 */
	boolean hasEntry(String p);

	/**
	 * Ein Tupel mit Schlüssel und Wert wird ins Backend eingetragen.
	 * 
	 * @param p Schlüsselwort.
	 * @param v Wert.
	 */
	boolean addValue(String p, String v);

	/**
	 * Ein Tupel mit einem Schlüsselwert, Daten und einem Typen wird eingetragen.
	 * 
	 * @param p Schlüsselwort.
	 * @param v Daten.
	 * @param t Klasse des Eintrags.
	 */
	boolean addTypedValue(String p, String v, KeyType t);

	/**
	 * Ein Tupel mit Schlüssel, Wert, Typ und Listener wird ins Backend
	 * eingetragen.
	 * 
	 * @param p Schlüsselwort.
	 * @param v Wert.
	 * @param t Klasse des Eintrags.
	 * @param l Listener.
	 */
	boolean addTypedValue(String p, String v, KeyType t,
			ConfigListener l);

	/**
	 * Ein Tupel mit einem Schlüsselwert, Daten und einem Listener wird
	 * eingetragen.
	 * 
	 * @param p Schlüsselwort.
	 * @param v Daten.
	 * @param l Listener.
	 */
	boolean addValue(String p, String v, ConfigListener l);

	/**
	 * Holt einen Eintrag.
	 * 
	 * @param p Schlüsselwort.
	 * @param dv Defaultwert.
	 */
	String getValue(String p, String dv);

	/**
	 * Holt einen Eintrag einer bestimmten Klasse ab.
	 * 
	 * @param p Schlüsselwort.
	 * @param dv Defaultwert.
	 * @param f Objektklasse.
	 * @see KeyType
	 */
	String getValue(String p, String dv, KeyType f);

	/**
	 * Entfernt einen Eintrag über seinen Schlüssel
	 * 
	 * @param p Schlüsselwort.
	 */
	boolean removeEntry(String p);

	/**
	 * Trägt einen Listener mit einem Vorgabewert ein, wie
	 * {@link #addValue(String, String, ConfigListener)}.
	 * 
	 * @param p Schlüsselwort.
	 * @param v Wert.
	 * @param l Listener.
	 */
	boolean removeValue(String p, String v, ConfigListener l);

	/**
	 * Holt einen Eintrag.
	 * 
	 * @param p Schlüsselwort.
	 */
	String findValue(String p);

	/**
	 * Holt einen Eintrag.
	 * 
	 * @param p Schlüsselwort.
	 * @param dv Default-Wert
	 */
	String findValue(String p, String dv);

	/**
	 * Holt einen Eintrag mit einem Listener.
	 * 
	 * @param p Schlüsselwort.
	 * @param dv Default-Wert
	 * @param l Listener.
	 */
	String findValue(String p, String dv,
			ConfigListener l);

	/**
	 * Frischt einen Eintrag auf.
	 * 
	 * @param p Schlüsselwort.
	 */
	boolean touch(String p);

}
