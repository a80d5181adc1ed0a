/*
 * Abstract listener source that adds one public static boolean flag.
 */
package org.cyvadex.ios.nav;

public abstract class AbstractFlaggedListenerSource extends AbstractListenerSource
{

    public static boolean flag;

    protected AbstractFlaggedListenerSource()
    {
    }

}
