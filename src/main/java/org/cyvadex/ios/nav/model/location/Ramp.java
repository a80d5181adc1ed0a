/*
 * Ramp kind of location, adding nothing to Location but its serial version.
 */
package org.cyvadex.ios.nav.model.location;

public class Ramp extends Location {

	private static final long serialVersionUID = 1L;

}
