/*
 * Declares an empty interface that carries no methods or constants.
 */
package org.cyvadex.ios.nav.model.shape;

public interface Shape2 
{
}
