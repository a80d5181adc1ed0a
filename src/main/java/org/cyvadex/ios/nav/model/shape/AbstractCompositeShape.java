package org.cyvadex.ios.nav.model.shape;

/**
 * A shape composed of multiple simpler shapes.
 */
abstract class AbstractCompositeShape extends Shape{
	private static final long serialVersionUID = 1L;

}
