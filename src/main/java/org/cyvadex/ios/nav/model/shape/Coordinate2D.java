/*
 * Exposes a point's x and y coordinates as doubles through two getters.
 */
package org.cyvadex.ios.nav.model.shape;

public interface Coordinate2D 
{
    public double getX();
    public double getY();
}
