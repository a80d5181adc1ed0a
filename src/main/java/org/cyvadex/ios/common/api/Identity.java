package org.cyvadex.ios.common.api;

/**
 * An object with a name, a description and an identity number.
 */
public interface Identity {

	String getName();

	String getDescription();

	long getIdentity();
}
