package org.cyvadex.ios.common.conf;

/**
 * {@link ConfigListener}, der den ersten Wert beim Eintragen getrennt erhält
 * und über eine Auffrischung eines Schlüssels benachrichtigt wird. Ist er
 * zusätzlich {@link Validatable}, wird nach dem ersten Wert
 * {@link Validatable#isValid()} aufgerufen.
 * 
 * @see Configuration2
 */
public interface ConfigValueListener extends ConfigListener {

	/**
	 * Der Schlüssel wurde aufgefrischt oder entfernt.
	 * 
	 * @param key Schlüsselwort.
	 */
	boolean onRefresh(String key);

	/**
	 * Erster Wert beim Eintragen des Listeners.
	 * 
	 * @param key Schlüsselwort.
	 * @param value aktueller Wert.
	 */
	boolean onValueLoaded(String key, String value);

}
