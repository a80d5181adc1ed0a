package org.cyvadex.ios.common;

/**
 * Callback of a {@link Subscription}.
 */
public interface Matcher2 {

	Subscription getResult();

	boolean matches(Object obj);
}
