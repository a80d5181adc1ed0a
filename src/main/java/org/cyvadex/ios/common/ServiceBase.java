/*
 * Abstract lifecycle component, also a Component, holding two strings fixed at construction;
 * getKey returns the first.
 */
package org.cyvadex.ios.common;

import org.cyvadex.ios.common.startup.LifecycleComponent;

public abstract class ServiceBase extends LifecycleComponent implements Component {

    private final String label;

    private final String summary;

	public static int instanceCount = 0;

    protected ServiceBase(String key, String value)
	    {
	    this.label = key;
        this.summary = value;
	    }

    /** @return the key the service was created with */
    public String getKey()
	    {
	    return label;
	    }

	}
