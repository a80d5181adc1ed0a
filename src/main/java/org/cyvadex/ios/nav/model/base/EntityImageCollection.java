/*
 * Serializable holder of an ImageLayer array that starts empty and has no accessors.
 */
package org.cyvadex.ios.nav.model.base;

import java.io.Serializable;

public class EntityImageCollection implements Serializable {

	private static final long serialVersionUID = -6430915646471267897L;

	private ImageLayer[] imageLayers = new ImageLayer[0];	
	
	
}
