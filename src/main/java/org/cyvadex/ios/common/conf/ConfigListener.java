package org.cyvadex.ios.common.conf;

/**
 * Callback für einen Konfigurationsschlüssel. Wird beim Eintragen eines
 * Listeners mit dem aktuellen Wert und danach bei jeder Änderung des Werts
 * aufgerufen.
 * 
 * @see Configuration2
 */
public interface ConfigListener {

	/**
	 * Der Wert eines Schlüssels hat sich geändert.
	 * 
	 * @param key Schlüsselwort.
	 * @param value neuer Wert.
	 * @return <code>false</code>, wenn der Wert abgelehnt wird.
	 */
	boolean onChange(String key, String value);

}
