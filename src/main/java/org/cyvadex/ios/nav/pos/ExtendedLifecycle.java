package org.cyvadex.ios.nav.pos;

/**
Interface to wrap lifecycle methods.
 */
public interface ExtendedLifecycle extends org.cyvadex.ios.common.startup.ThreadControl
{
}
