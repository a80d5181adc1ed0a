/*
 * Settings interface of boolean permission checks: starting and stopping per client, filter and
 * block tests per requester and query, and read and write checks per record.
 */
package org.cyvadex.ios.nav;

import org.cyvadex.ios.common.Listener2;
import org.cyvadex.ios.common.Settings;

public interface PermissionChecker extends Settings
{
    public boolean start(String client);

    public boolean matchesFilterFor(Listener2 requester, String query);

    public boolean stop(String client);

    public boolean isBlockedFor(Listener2 requester, String query);

    public boolean canRead(String record);
    
    public boolean canWrite(String record);
}
