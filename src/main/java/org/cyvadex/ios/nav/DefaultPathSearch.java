package org.cyvadex.ios.nav;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Passes a search on to every other registered navigation session.
 */
public class DefaultPathSearch extends AbstractPathSearch {

    @Override
    protected Collection<NavigationSession> expand(NavigationSession session) {
        Collection<NavigationSession> result = new ArrayList<NavigationSession>();
        for (NavigationSession other : NavigationSessionRegistry.getSessions()) {
            if (other.getId() != session.getId()) {
                result.add(other);
            }
        }
        return result;
    }
}
