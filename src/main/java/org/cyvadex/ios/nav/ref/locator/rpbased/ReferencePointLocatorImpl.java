package org.cyvadex.ios.nav.ref.locator.rpbased;

/**
 * Finds proximal points to the provided location estimate.
 * 
 * @see ReferencePointLocator
 */
public class ReferencePointLocatorImpl extends ReferencePointLocator {
}
