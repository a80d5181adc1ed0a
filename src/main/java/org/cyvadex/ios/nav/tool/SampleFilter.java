package org.cyvadex.ios.nav.tool;

/**
 * Marker interface of filters over a stream of samples.
 */
public interface SampleFilter {
}
