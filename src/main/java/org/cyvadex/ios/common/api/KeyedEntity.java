/*
 * Holds a key and a value fixed at construction and exposes only the key through Keyed; the value
 * has no accessor here.
 */
package org.cyvadex.ios.common.api;

import org.cyvadex.ios.common.startup.LifecycleComponent;

/**
 * Datenobjekt, das über einen einfachen Schlüssel klassifiziert wird.
 */
public class KeyedEntity extends LifecycleComponent implements Keyed {
	private final String key;
	private final String value;

	protected KeyedEntity(String key, String value) {

		super();
		this.key = key;
		this.value = value;
	}

	@Override
	public final String getKey() {
		return key;
	}

}
