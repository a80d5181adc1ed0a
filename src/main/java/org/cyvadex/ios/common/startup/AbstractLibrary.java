/*
 * Runs a library's start and stop sequence around the shared Configuration2 store. initialize
 * treats the first argument as a configuration file path and derives three directory values from
 * its parent. It then runs the default, optional user and system configuration loaders, applies
 * the remaining arguments as key and value overrides, and sets up logging and a StatusProvider
 * service. Only after that does it call the subclass's prepare and startComponents. shutdown does
 * its cleanup only while running is true: it stops components, saves configuration, may delete
 * some user entries, and clears the registry, navigator caches and configuration before it
 * releases the service.
 */
package org.cyvadex.ios.common.startup;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.conf.ConfigLoader;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.conf.KeyType;
import org.cyvadex.ios.nav.DefaultStatusProvider;
import org.cyvadex.ios.nav.pos.NavigatorFactory;
import org.cyvadex.ios.nav.util.startup.AwilocDataExtractor;
import org.cyvadex.ios.nav.StatusProvider;

/**
 * Abstract implementation for all libraries.<br>
 * <p>
 * It provides the common {@link #shutdown()} and {@link #initialize(String[] args)} methods, that afterwards call {@link #prepare()} and {@link #startComponents()}.<br>
 */
public abstract class AbstractLibrary {

    private static final String[] strings;

	/**
	 * Filled once at class load in the same way: each pass XORs data with a five-position
	 * repeating key and stores the interned result in the next slot. The default branch writes
	 * slot 0 and cases 0 to 31 write slots 1 to 32, so all 33 slots are set before case 31 breaks
	 * the loop.
	 */
	static
	{
		String data = "";
		int index = -1;
		int l = 33;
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
					mask = 0x4d;
					break;
				case 1:
					mask = 2;
					break;
				case 2:
					mask = 101;
					break;
				case 3:
					mask = 79;
					break;
				case 4:
				default:
					mask = 86;
					break;
				}

				sa[ i ] = (char) ( sa[i] ^ mask );
			}

			String current = new String( sa ).intern();

			switch( index )
			{
			case 31:
				raw[ k++ ] = current;
				break outer;
			case 30:
				raw[ k++ ] = current;
				data = "";
				index = 31;
				break;
			case 29:
				raw[ k++ ] = current;
				data = "";
				index = 30;
				break;
			case 28:
				raw[ k++ ] = current;
				index = 29;
				data = "";
				break;
			case 27:
				raw[ k++ ] = current;
				index = 28;
				data = "";
				break;
			case 26:
				raw[ k++ ] = current;
				data = "";
				index = 27;
				break;
			case 25:
				raw[ k++ ] = current;
				data = "";
				index = 26;
				break;
			case 24:
				raw[ k++ ] = current;
				index = 25;
				data = "";
				break;
			case 23:
				raw[ k++ ] = current;
				index = 24;
				data = "";
				break;
			case 22:
				raw[ k++ ] = current;
				index = 23;
				data = "";
				break;
			case 21:
				raw[ k++ ] = current;
				data = "";
				index = 22;
				break;
			case 20:
				raw[ k++ ] = current;
				data = "";
				index = 21;
				break;
			case 19:
				raw[ k++ ] = current;
				index = 20;
				data = "";
				break;
			case 18:
				raw[ k++ ] = current;
				index = 19;
				data = "";
				break;
			case 17:
				raw[ k++ ] = current;
				data = "";
				index = 18;
				break;
			case 16:
				raw[ k++ ] = current;
				data = "";
				index = 17;
				break;
			case 15:
				raw[ k++ ] = current;
				index = 16;
				data = "";
				break;
			case 14:
				raw[ k++ ] = current;
				index = 15;
				data = "";
				break;
			case 13:
				raw[ k++ ] = current;
				data = "";
				index = 14;
				break;
			case 12:
				raw[ k++ ] = current;
				data = "";
				index = 13;
				break;
			case 11:
				raw[ k++ ] = current;
				index = 12;
				data = "";
				break;
			case 10:
				raw[ k++ ] = current;
				index = 11;
				data = "";
				break;
			case 9:
				raw[ k++ ] = current;
				data = "";
				index = 10;
				break;
			case 8:
				raw[ k++ ] = current;
				data = "";
				index = 9;
				break;
			case 7:
				raw[ k++ ] = current;
				index = 8;
				data = "";
				break;
			case 6:
				raw[ k++ ] = current;
				index = 7;
				data = "";
				break;
			case 5:
				raw[ k++ ] = current;
				data = "";
				index = 6;
				break;
			case 4:
				raw[ k++ ] = current;
				data = "";
				index = 5;
				break;
			case 3:
				raw[ k++ ] = current;
				index = 4;
				data = "";
				break;
			case 2:
				raw[ k++ ] = current;
				index = 3;
				data = "";
				break;
			case 1:
				raw[ k++ ] = current;
				data = "";
				index = 2;
				break;
			case 0:
				raw[ k++ ] = current;
				data = "";
				index = 1;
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

    private static final Logger log;

    static
    {
        log = Logger.getLogger( AbstractLibrary.class );
    }


//----------------------- ATTRIBUTES -------------------------------------------

    /**
     * Service instance, created on demand
     */
    private StatusProvider service;

    /**
     * State of running components
     */
    private boolean running;

    /**
     * True unless the first argument equals strings[25]. It decides whether initialize runs
     * configureDataPath and whether shutdown may remove entries and save the user configuration.
     */
    private boolean verbose;

    /**
     * Set by parseArgs; args[0] is the configuration path used by initialize, configureDataPath
     * and the shutdown error message, and the later entries feed applyOverrides.
     */
    private String[] args;

    //-------------------------- PATHS --------------------

    private String parentDirectory( final String filePath ) 
    {
        // The path is made absolute first, so a relative name still has a parent: conf/app.cfg run
        // from /opt/app gives /opt/app/conf/ with the platform separator appended. A path with no
        // parent gives null.
        String parent = new File( new File( filePath ).getAbsolutePath() ).getParent();

        if( parent == null ) 
        {
            return null;
        }

        return new StringBuilder( String.valueOf( parent ) ).append( File.separator ).toString();
    }


    //-------------------------- ARGUMENTS --------------------------------------------

    /**
     * Stores the arguments passed into the application.
     * @param args the arguments passed into the application
     * @return true if success
     */
    private boolean parseArgs( final String[] args ) 
    {
        boolean rc = true;

        // With no arguments the three usage lines are printed; when ManagedComponent.guard is 0
        // the method returns false before args[0] is read.
        if( args.length < 1 ) 
        {
			System.out.println( strings[27] );
            System.out.println( strings[26] );
            System.out.println( strings[28] );
    		if( ManagedComponent.guard == 0 )  
    		{
	    		return false;
    		}
    		rc = false;
		}

		this.args = args;
        verbose = ! strings[25].equals(args[0] );
        return rc;
    }

    
    private void loadProperties() {

    	Logger.setupLogging();

    	final Map<String, String> vars = new HashMap<>();

    	// Every system property is copied into a String map. The map and the current configuration
    	// entries are then passed to org.apache.log4j.j.a along with strings[32].
    	for( Map.Entry<Object, Object> e: System.getProperties().entrySet() ) 
    	{
    		vars.put( (String) e.getKey(), (String) e.getValue() );
    	}
    	
    	{
			org.apache.log4j.j.a( strings[32], strings[29], vars );
    		org.apache.log4j.j.a( strings[32], strings[31], Configuration2.getEntries( null ) );
		}

    	log.info( strings[30] ); 
	}


	private void configureDataPath() {
		// Stores the configuration path under strings[2] before loadUserConfig runs; a failed load
		// only prints a message, and startup goes on.
		Configuration2.addTypedValue( strings[2], args[0], KeyType.FIRST );
        boolean rc = ConfigLoader.loadUserConfig();
        
        if( ! rc ) 
        {
			System.out.println( strings[1] );
        }
    }


	private boolean initService() {

    	boolean rc;

    	// The service is opened only when the strings[4] setting, which defaults to
    	// FlagConstants.SERVICE_DEFAULT, parses as true. Otherwise rc is false, and initialize
    	// stops after strings[5] is logged.
    	if( Boolean.valueOf( Configuration2.getValue( strings[4], FlagConstants.SERVICE_DEFAULT ) ) )
        {
            // releaseService sets this field back to null after closing, so the next call after a
            // shutdown creates a new provider.
            if( service == null ) 
            {
                service = new DefaultStatusProvider();
            }

            rc = service.open();

            if( rc ) 
            {
                rc = service.start();
            	// When ManagedComponent.guard is 0, a successful open returns the start result
            	// directly, and a failed open logs strings[3] and returns false. A nonzero guard
            	// falls through to the strings[5] log instead.
            	if( ManagedComponent.guard == 0 )
            	{
            		return ( rc );
            	}
            }
            log.error( strings[3] );
            if( ManagedComponent.guard == 0 )
            {
            	return( rc );
            }
        }
        else
        {
        	rc = false;
        }

        log.error( strings[5] );
        return ( rc );
    }


    private boolean runStartup() {
    	boolean rc;
    	try
    	{
    		// Any exception from startComponents is logged as fatal and turned into false, so
    		// initialize reports failure instead of throwing.
    		rc = startComponents();
    	}
    	catch( Exception e ) 
    	{
			log.fatal( strings[16], e );
			rc = false;
		}

    	return rc;
	}


    private void releaseService() 
    {
		// A service that is no longer running is still closed, with an error logged first;
		// clearing the field lets initService build a fresh provider.
		if( service != null ) 
		{
			if( ! service.isRunning() ) 
			{
				log.error( strings[0] );
			}
			service.close();
		    service = null;
		}
	}


    private void applyOverrides() {
    	String key;
    	String value;
		// Overrides start at the second argument because args[0] is the configuration path. When
		// guard is 0 and there is only one argument, nothing happens.
		int i = 1;

		if( ManagedComponent.guard == 0 && i >= args.length )
		{
			return;
		}

		do
		{
			// Each argument is split at the index found here into a trimmed key before it and a
			// trimmed value after it.
			int index = args[i].indexOf( "" );
			
			if( index > -1) 
			{
				key = args[i].substring( 0, index ).trim();
				value = args[i].substring( index + 1 ).trim();
				
				// A blank value, or one equal to strings[17] ignoring case, removes the key. When
				// guard is 0, continue jumps to the while test, so the key is not added back.
				if( "".equals( value ) || strings[17].equalsIgnoreCase( value ) ) 
				{
					Configuration2.removeEntry( key );
					if( ManagedComponent.guard == 0 )
					{
		            	continue;
					}
				}
				
				Configuration2.addTypedValue( key, value, KeyType.FIFTH );
			}
    	}
		while( ++i < args.length );
	}

	
	/**
     * Prepares the library before its components are started.
     * @return true if successful
     */
	protected abstract boolean prepare(); 

    protected abstract boolean startComponents(); 
    protected abstract void stopComponents(); 

    public final boolean initialize( String[] initData ) {

		// A second call while running returns true at once without reloading anything; shutdown
		// must run before a fresh start.
		if( running ) 
		{
			return running;
		}

        // Configuration2 must already be loaded; otherwise a message is printed and false is
        // returned with no state changed.
        if( ! Configuration2.isLoaded() ) 
        {
            System.out.println( strings[9] );
            return false;
        }

        if( parseArgs( initData ) ) 
        {
			// The parent directory, with a trailing separator, is stored under strings[12]. The
			// values under strings[10] and strings[13] are built by appending strings[6] and
			// strings[11] to the value read back from that key.
			String confDir = parentDirectory( args[0] );
	    	Configuration2.addValue( strings[12], confDir );

        	boolean result = AwilocDataExtractor.extractAwilocData( confDir );

        	// A failed extraction stops startup before any configuration file is loaded.
        	if( ! result ) 
        	{
                System.out.println( strings[7] );
        		return false;
	        }
        	
            String defaultsDir = new StringBuilder( String.valueOf( Configuration2.findValue( strings[12] ) ) ).append( strings[6] ).toString();
	        
	
	        Configuration2.addTypedValue( strings[10], defaultsDir, KeyType.FIRST );
	        
	        boolean result2 = ConfigLoader.loadDefaultConfig() ;
	        
	        // A failed default or system load only prints a message; startup goes on with whatever
	        // values are present.
	        if( ! result2 ) 
	        {
	    		System.out.println( strings[8] );
	        }

			if( verbose ) 
			{
			    configureDataPath();
			} //if verbose

			String userDir = 
			    new StringBuilder( String.valueOf( Configuration2.findValue( strings[12] ) ) ).append( strings[11] ).toString();
			Configuration2.addTypedValue( strings[13], userDir, KeyType.FIRST );
			
	        boolean result3 = ConfigLoader.loadSystemConfig() ;
	        
	        if( ! result3 ) 
	        {
	    		System.out.println( strings[15] );
	        }
	        
	        // Overrides are added after all three loaders have run and before loadProperties, so
	        // the configuration entries passed on there already include them.
	        applyOverrides();
			loadProperties();

        	boolean result5 = initService();
        	
            // A failed service stops startup before prepare, and a false prepare leaves running
            // false without calling startComponents.
            if( ! result5 ) 
            {
	            log.error( strings[14] );
	            return false;
            }
            
            boolean rc = prepare();
                
            if( rc ) 
            {
                running = runStartup();
            }
        }//apply config

        // When parseArgs fails, no loading happens and running, which is still false here, is
        // returned.
        return running;
    }//initialize

    
    public final boolean shutdown() {
    
        // The stop, save and clear steps run only after a successful initialize; a call while not
        // running only releases the service.
        if( running ) 
        {
            stopComponents();   

            boolean r = ConfigLoader.saveSystemConfig();
            
            // A failed system save is logged only at debug level and does not stop the rest of
            // shutdown.
            if( ! ( r ) ) 
            {
                log.debug( strings[20] );
            }
            
            if( verbose ) 
            {
                // Entries are removed only when verbose is set and the strings[23] flag, which
                // defaults to FlagConstants.CLEANUP_DEFAULT, is true. That flag's own key is one
                // of the three removed before the user configuration is saved.
                boolean remove = Boolean.valueOf( Configuration2.findValue( strings[23], FlagConstants.CLEANUP_DEFAULT ) );
                
                if( remove ) 
                {
        		    Configuration2.removeEntry( strings[24] );
				    Configuration2.removeEntry( strings[19] );
        		    Configuration2.removeEntry( strings[23] );
                    r = ConfigLoader.saveUserConfig();
    
	                if( ! r ) 
	                {
	                    String tmp = new StringBuilder( strings[22] ).append( args[0] ).append( strings[21] ).toString();
	                    log.error( tmp );
	                }
                }
            }//if verbose

            // These run only after both saves, so the configuration is emptied after it has been
            // written.
            RegistryFacade.clearAll();
            NavigatorFactory.clearCaches(); 
            Configuration2.clear();

            log.info( strings[18] );
        }//if running

        releaseService();
        running = false;
        
        // Always returns true, even when nothing was running or a save failed.
        return true;
    }
}
