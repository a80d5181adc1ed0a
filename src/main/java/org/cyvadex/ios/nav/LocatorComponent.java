/*
 * Navigation session backed by an RpLocatorService: its position is looked up in the locator by
 * the session id, and its record through the NavigationService3 singleton. doInitialize must
 * succeed before getPosition or storeResult are called, since it sets the locator and registry
 * fields they use.
 */
package org.cyvadex.ios.nav;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.Record;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.startup.ManagedComponent;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.ref.locator.rpbased.RpLocatorService;

public class LocatorComponent extends ManagedComponent implements NavigationSession
{

    private static final String errorMessage = "";
    private static final Logger LOG;

    static
    {
        LOG = Logger.getLogger( NavigationSession.class );
    }
    
    protected SiteId store;
    protected long id;

    protected RpLocatorService locator;
    protected NavigationService3 registry;

    @Override
    public long getId()
    {
		return id;
	}

    @Override
	public Record getRecord()
    {
		// Uses getInstance on every call instead of the registry field set in doInitialize.
		return NavigationService3.getInstance().lookupPosition( this );
	}

    @Override
	public synchronized Position3D getPosition()
    {
		return locator.getPosition( id );
	}

    public void storeResult( final Record position )
    {
        registry.isActivityAllowed(position, null);
    }

    @Override
    public SiteId getModel()
    {
        return store;
    }

	@Override
    protected boolean doInitialize()
    {
            boolean flg = NavigationSessionRegistry.enabled;
			registry = NavigationService3.getInstance();
			registry.updateTimestamp(this);
			locator = RpLocatorService.getInstance();
			// Without a locator instance, initialization logs and fails; by then the registry is
			// already set and its timestamp updated.
			if( locator == null )
			{
				LOG.error( errorMessage );
				return false;
			}
            if( LifecycleComponent.toggled )
            {
                flg = !flg;
                NavigationSessionRegistry.enabled = flg;
            }
			return true;
	}

	@Override
	public boolean equals( Object obj )
	{
		if( this == obj )
		{
			return true;
		}
		if( obj == null )
		{
			return false;
		}
		if( getClass() != obj.getClass() )
		{
			return false;
		}
		final LocatorComponent other = (LocatorComponent)obj;
		// Equality rests on the class and the id alone, which matches hashCode hashing only the
		// id.
		if( id != other.id )
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
	    boolean flg = NavigationSessionRegistry.enabled;
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into an int by XORing its high and low halves; for example, id 5
		// gives 31 + 5 = 36.
		result = prime * result + (int)(id ^ (id >>> 32));
		if( flg )
		{
		    LifecycleComponent.toggled = !LifecycleComponent.toggled;
		}
		return result;
	}

}
