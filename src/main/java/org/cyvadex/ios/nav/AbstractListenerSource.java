/*
 * Base managed component holding a list of NavService listeners that subclasses share.
 */
package org.cyvadex.ios.nav;

import java.util.ArrayList;
import java.util.List;

import org.cyvadex.ios.common.startup.ManagedComponent;

public abstract class AbstractListenerSource extends ManagedComponent
{

    public static int state;

    protected final List<NavService> listeners = new ArrayList<NavService>();

    protected AbstractListenerSource()
    {

    }

	public void removeListener( NavService listener )
	{
        // Code touching listeners should lock on this same list; removing a listener that is not
        // present leaves the list unchanged.
        synchronized( listeners )
        {
            listeners.remove(listener);
        }
	}

}
