/*
 * Abstract listener source that also implements NavService and adds a static boolean flag.
 */
package org.cyvadex.ios.nav;

public abstract class ListenerSourceImpl extends AbstractListenerSource implements NavService
{

    public static boolean flag;

}
