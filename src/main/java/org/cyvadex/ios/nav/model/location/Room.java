/*
 * Room kind of location, adding nothing to Location but its serial version.
 */
package org.cyvadex.ios.nav.model.location;

import java.io.Serializable;

public class Room extends Location implements Serializable {

	private static final long serialVersionUID = 1L;
}
