/*
 * Gives subclasses a Lifecycle entry list and an EntryListener list; each is created only by its
 * reset method and both are left out of serialization.
 */
package org.cyvadex.ios.common.startup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Generic base class for managing lifecycle entries and listeners.
 */
public abstract class EntryRegistry
{
	private static final Logger log = Logger.getLogger( EntryRegistry.class );

	/**
	 * Null until resetEntries and again after clearEntries, so addEntry needs a reset first.
	 */
	private transient List<Lifecycle> entries;
	private transient List<EntryListener> listeners;

	//----------------------------- Entry mgmt ---------------------------------

	protected EntryRegistry()
	{
	}


	protected final void resetEntries()
	{
		entries = new ArrayList<Lifecycle>();
	}


	protected final void addEntry( final Lifecycle entry )
	{
		entries.add( entry );
	}


	protected final void clearEntries()
	{
		if( entries != null )
		{
			entries.clear();
			entries = null;
		}
	}


	protected final List<Lifecycle> getEntries()
	{
		// Returns a read-only view of the live list, which clearEntries also empties; null when no
		// list exists.
		return entries == null ? null : Collections.unmodifiableList( entries );
	}

	//------------------------------ Listener Registry -------------------------

	protected final void resetListeners()
	{
		listeners = new ArrayList<EntryListener>();
	}
}
