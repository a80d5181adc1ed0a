package org.cyvadex.ios.nav.pos;

/**
Interface to wrap service methods.
 */
public interface ExtendedService extends ExtendedLifecycle
{
}
