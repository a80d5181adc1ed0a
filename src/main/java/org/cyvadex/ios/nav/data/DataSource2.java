package org.cyvadex.ios.nav.data;

/**
 * Interface for data reader implementations.
 */
public interface DataSource2
{
}
