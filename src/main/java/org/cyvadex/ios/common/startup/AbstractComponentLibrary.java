/*
 * Starts a library's components as one ManagedComponentGroup built from the subclass's entries,
 * and falls back to named entries when that group does not come up. startComponents first calls
 * connectSession, which stores the group in session and records its name in lastError on failure.
 * connectAny then walks the fallback list and retries connectSession while lastError still starts
 * with an entry's prefix. stopComponents later resumes, halts and times out whatever group session
 * holds.
 */
package org.cyvadex.ios.common.startup;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.api.Keyed;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.KeyType;

/**
 * Abstract implementation for multi-Entry library.
 */
public abstract class AbstractComponentLibrary extends AbstractLibrary {

    private static final String[] strings;

	/**
	 * Filled once at class load: each pass XORs the characters of data with a key that repeats
	 * every five positions, interns the result and stores it in the next slot.
	 */
	static
	{
		String data = "";
		int index = -1;
		int l = 8;
		String[] raw = new String[l];

		final int m = 5;
		int k = 0;
outer:
		while( true )
		{
			char[] sa = data.toCharArray();
			final int n = sa.length;

			for( int i = 0; n > i; i++ )
			{
				int mask;
				switch( i % m )
				{
				case 0:
					mask = 114;
					break;
				case 1:
					mask = 0x0c;
					break;
				case 2:
					mask = 88;
					break;
				case 3:
					mask = 106;
					break;
				case 4:
				default:
					mask = 15;
					break;
				}

				sa[ i ] = (char) ( sa[i] ^ mask );
			}

			String current = new String( sa ).intern();

			// index starts at -1, so the first pass takes the default branch and writes slot 0;
			// cases 0 to 6 then write slots 1 to 7, and case 6 ends the loop with all eight slots
			// set.
			switch( index )
			{
			case 6:
				raw[ k++ ] = current;
				break outer;
			case 5:
				raw[ k++ ] = current;
				index = 6;
				data = "";
				break;
			case 4:
				raw[ k++ ] = current;
				index = 5;
				data = "";
				break;
			case 3:
				raw[ k++ ] = current;
				index = 4;
				data = "";
				break;
			case 2:
				raw[ k++ ] = current;
				data = "";
				index = 3;
				break;
			case 1:
				raw[ k++ ] = current;
				index = 2;
				data = "";
				break;
			case 0:
				raw[ k++ ] = current;
				index = 1;
				data = "";
				break;
			default:
				index = 0;
				k = 0;
				raw[ k++ ] = current;
				data = "";
				break;
			}

		} // while
		strings = raw;
	};

    private static final Logger log8;

	static
	{
		log8 = Logger.getLogger( AbstractComponentLibrary.class );
	}

    
    //---------------------------- ATTRIBUTES ---------------------------------
    
    protected ManagedComponentGroup session;
    /**
     * connectAny calls startsWith on this value, so it must never be null; every table slot is
     * filled, so the initial value is not null.
     */
    private String lastError = strings[7];

    
	@Override
	protected boolean startComponents() {
	    Configuration2.addTypedValue( strings[0], FlagConstants.COMPONENT_MODE, KeyType.FIRST );

        boolean result = connectSession();

        // Fallbacks run only after the primary session fails; the default getFallbackEntries gives
        // an empty list, so connectAny returns false at once.
        if( ! result ) 
		{
            List<NamedLifecycle> fallbacks = getFallbackEntries();

		    if( fallbacks != null ) 
		    {
		        result = connectAny( fallbacks );
            }
        }

        
        return ( result );
    }

    
    /**
     * Disconnects the current session.
     * @see AbstractLibrary#stopComponents()
     */
	@Override
	protected void stopComponents() 
	{
        // Null here means no group was ever built, for example because getEntries returned null.
        ManagedComponentGroup session2 = session;
        if( session2 == null )
            return;
        session2.resume();
		session2.halt();
        session2.setTimeout( 10000L );
	}

	
    /**
     * Setup and connect session.
     * @return true if successful
     */
    protected boolean connectSession() {

        List<Lifecycle> entries = getEntries();

        // A null entry list means there is nothing to start; this counts as success and leaves
        // session unchanged.
        if( entries == null ) 
        {
            return ( true );
        }

        // Each call builds a fresh group and replaces session, so retries from connectAny never
        // reuse a failed group.
        session = new ManagedComponentGroup( entries );

		final int RETRY_DURATION = 10000;

		if( ! session.isActive() )
		{
			lastError = session.getName2();
			return false;
		}

		// The group counts as started only when isPaused is true; otherwise it is halted with a
		// 10000 timeout and false is returned.
		boolean result = session.isPaused();

		if( ! result ) 
		{
			lastError = session.getName2();
			session.halt();
			session.setTimeout( RETRY_DURATION );
		}

        return ( result );
    }

    
    /**
     * Loops through all fallback entries and tries to connect the session.
     * @param fallbacks (individual) entries for trying to connect
     * @return true if successful
     */
    private boolean connectAny( List<NamedLifecycle> fallbacks ) {

        boolean rc = false;
        int i = 0;

outer:
		while( i < fallbacks.size() ) 
		{
			// The next position is normally i + 1; if the error no longer starts with this entry's
			// prefix, it is reset to 0 and the scan restarts at the first fallback.
			int index = i + 1;
			NamedLifecycle entry = fallbacks.get( i );

			if( entry.isActive() )
			{
				String entryName = entry.getErrorPrefix();
				log8.warn( new StringBuilder( strings[ 4 ] ).append( lastError ).append( strings[ 6 ] ).append( entryName ).toString() );

				if( entryName != null && lastError.startsWith( entryName ) ) 
				{
					boolean connected;

					// retry the session until it connects or the entry accepts the current error
					while( true ) 
					{
						if( ! rc ) 
						{
							connected = entry.matches( lastError );
							if( ! connected ) 
							{
								rc = connectSession();
							    continue;
							}
						}
						log8.info( new StringBuilder( strings[ 3 ] ).append( rc ).append( strings[ 6 ] ).append( lastError ).append( strings[ 6 ] ).append( entryName ).toString() );
						connected = rc;
						break;
					}

					// If matches accepted the error while rc was still false, connected is false
					// and the scan moves on.
					if( connected ) 
					{
						break outer;
					}

					if( ! lastError.startsWith( entryName ) ) 
					{
				        try 
				        {
				            Thread.sleep( 10L );
				        } 
				        catch( InterruptedException e ) 
				        {
				            log8.info( strings[ 5 ] );
				        }
				        log8.warn( new StringBuilder( strings[ 2 ] ).append( lastError ).append( strings[ 6 ] ).append( entryName ).toString() );
				        index = 0;
					} 
					// Each entry that was tried is halted before the scan moves on, whether or not
					// it restarts.
					entry.halt();
				}
			}

			i = index;
		}

		log8.info( strings[ 1 ] );
        return ( rc );
	}

//--------------------------- SUPER CALLS ---------------------------------

    protected abstract List<Lifecycle> getEntries();

	protected List<NamedLifecycle> getFallbackEntries()
	{
		return new ArrayList<NamedLifecycle>();
	}


	//-------------------------- REGISTRY --------------------------------------
	
    /**
     * Retrieves an interface by its class name.
     * @param classname classname of interface to be found
     * @return interface instance
     */
    public Keyed getInterface(String classname) 
    {
		Object obj = RegistryFacade.lookupIn( classname, 4 );
		// An object of another type raises ClassCastException here; a null result passes through
		// the cast.
		return (Keyed) obj;
	}
}
