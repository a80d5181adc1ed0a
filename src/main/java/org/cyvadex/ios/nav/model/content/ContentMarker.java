package org.cyvadex.ios.nav.model.content;

/**
 * Marker interface for location content.
 *
 */
public interface ContentMarker
{
}
