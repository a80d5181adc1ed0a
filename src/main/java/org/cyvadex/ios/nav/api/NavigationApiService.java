/*
 * Service entity that, once its superclass initializes, looks up NavigationService3 and fails
 * initialize with a logged status when none is registered. It also holds the public debug flag
 * that the LocatorInfoImpl constructor reads.
 */
package org.cyvadex.ios.nav.api;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.api.KeyedEntity;
import org.cyvadex.ios.nav.NavigationService3;
import org.cyvadex.ios.nav.api.info.NavInfo;

public final class NavigationApiService extends KeyedEntity implements NavInfo {
    
    // Encoded string constants, restored when the class is loaded.
    private static final String[] STRINGS = {
        decode(""),
        decode(""),
        decode("")
    };

    private static final Logger logger = Logger.getLogger(NavigationApiService.class);
    
    /**
     * Static and mutable. Each LocatorInfoImpl constructed while it is true flips
     * LifecycleComponent.toggled.
     */
    public static boolean debug = false;
    
    private NavigationService3 navigationService;
    
    public NavigationApiService() {
        super(STRINGS[2],STRINGS[1]);
    }

    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0: key = 106; break;
            case 1: key = 70; break;
            case 2: key = 48; break;
            case 3: key = 61; break;
            default: key = 112; break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return new String(chars).intern();
    }
    
    @Override
    protected boolean doInitialize() {
        // Unlike the locator classes, here the superclass runs first, and the lookup is skipped if
        // that step fails. A missing service then turns a successful base initialize into false.
        boolean b = super.doInitialize();
        if (b) {
            navigationService = (NavigationService3) RegistryFacade.lookup(NavigationService3.class);
            if (navigationService==null) {
                // The status text comes from String.format on STRINGS[0] and is also logged as an
                // error.
                status = String.format(STRINGS[0], "");
                logger.error(status);
                b = false;
            }
        }
        return b;
    }
    
    @Override
    protected void doShutdown() {
        navigationService = null;
        super.doShutdown();
    }
}
