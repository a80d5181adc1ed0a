/*
 * Builds the application's component list from the navigation and mode startups, and shuts those
 * components down before the base library stops. Preparation always succeeds, and fallback entries
 * come unchanged from the base class.
 */
package org.cyvadex.ios.nav.startup.mobile.light;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.startup.AbstractComponentLibrary;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.startup.Lifecycle;
import org.cyvadex.ios.common.startup.NamedLifecycle;
import org.cyvadex.ios.nav.startup.ModeStartup;
import org.cyvadex.ios.nav.startup.NavStartup;

/**
  * Library that assembles the navigation components into one application.
**/
public class LocatorLibrary extends AbstractComponentLibrary {
    /** DEBUGGING **/
    public static int toggleFlag;
    private static final Logger logger = Logger.getLogger(LocatorLibrary.class);

    @Override
    protected List<Lifecycle> getEntries() {
        /** debugging **/
        int flag = LocatorLibrary.toggleFlag;
        // A new list is built on each call, with the navigation components first and the mode
        // components after them, in the order of the two addAll calls.
        List<Lifecycle> components = new ArrayList<Lifecycle>();
        components.addAll(NavStartup.getComponents());
        components.addAll(ModeStartup.getComponents());
        /** debugging **/
        if(flag != 0) {
            // Flips the shared static LifecycleComponent.toggled on every call made while
            // toggleFlag is nonzero, so an even number of such calls leaves it as it was.
            LifecycleComponent.toggled = (!LifecycleComponent.toggled);
        }
        /** END **/
        return components;
    }

    @Override
    protected boolean prepare() {
        // No preparation work is done, so this step never blocks startup.
        return true;
    }

    @Override
    protected List<NamedLifecycle> getFallbackEntries() {
        return super.getFallbackEntries();
    }

    /**
     * Shuts down the components of both startups before the library itself.
     */
    @Override
    protected void stopComponents() {
        // Navigation components stop before mode components, and both stop before the base class
        // stops its own.
        NavStartup.shutdownComponents();
        ModeStartup.shutdownComponents();
        /** suite **/
        super.stopComponents();
    }
}
