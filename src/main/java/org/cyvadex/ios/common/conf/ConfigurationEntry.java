package org.cyvadex.ios.common.conf;

import java.io.Serializable;

/**
 * Eine Konfigurationseinheit, bestehend aus einem Schlüssel, einem Wert und
 * einem {@link KeyType}. Wird von {@link ConfigLoader} aus Dateien gelesen.
 * 
 * @see KeyType
 * @see ConfigLoader
 */
public class ConfigurationEntry implements Serializable {

	static final long serialVersionUID = 2L;

	private String property;

	private KeyType type;

	private String value;

	public ConfigurationEntry(String p, String v, KeyType t) {
		property = p;
		value = v;
		type = t;
	}

	public String getProperty() {
		return property;
	}

	public void setValue(String v) {
		value = v;
	}

	public String getValue() {
		return value;
	}

	public KeyType getType() {
		return type;
	}
}
