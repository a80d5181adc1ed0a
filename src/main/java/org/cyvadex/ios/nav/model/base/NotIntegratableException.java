/*
 * Checked exception that carries no message and no extra state.
 */
package org.cyvadex.ios.nav.model.base;

public class NotIntegratableException extends Exception {

	private static final long serialVersionUID = 1L;

}
