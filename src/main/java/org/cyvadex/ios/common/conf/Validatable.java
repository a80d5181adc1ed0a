package org.cyvadex.ios.common.conf;

/**
 * Schnittstelle für die Prüfung der Gültigkeit von Daten.
 */
public interface Validatable {
	
	/**
	 * Prüft, ob die Daten des Objekts gültig sind.
	 * 
	 * @return <code>true</code> falls valider Datensatz, ansonsten
	 * <code>false</code>.
	 */
	boolean isValid();

}
