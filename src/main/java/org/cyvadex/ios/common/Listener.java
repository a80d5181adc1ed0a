package org.cyvadex.ios.common;

/**
 * Receives values of one type.
 *
 * @param <T> the type of the values
 */
public interface Listener<T> {
	void accept(T value);
}
