package org.cyvadex.ios.common.conf;

import java.util.List;
import java.util.Map;

import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * Basisklasse für Konfigurations-Backends, die Einträge und Schlüssel
 * nach {@link KeyType} liefern.
 */
abstract class ConfigurationProvider extends LifecycleComponent {
	
	protected ConfigurationProvider() {
		super();
	}
	
	public abstract Map<String,String> getEntries(KeyType t);
	
	public abstract java.util.List<String> getKeys(KeyType t);


}
