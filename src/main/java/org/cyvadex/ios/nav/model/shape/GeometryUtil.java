/*
 * Provides shared geometry helpers: a dot product of two offsets, one floating-precision JTS
 * geometry factory, and comparisons using a tolerance of 1e-7.
 */
package org.cyvadex.ios.nav.model.shape;

import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.PrecisionModel;

import org.apache.log4j.Logger;

public abstract class GeometryUtil
{
    private final static Logger log = Logger.getLogger(GeometryUtil.class);

    private static GeometryFactory factory= new GeometryFactory(new PrecisionModel(PrecisionModel.FLOATING));

    public static double dot(Offset2D vector1, Offset2D vector2)
    {
        return vector1.getX()*vector2.getX()+vector1.getY()*vector2.getY();
    }

    public static GeometryFactory getFactory() {
        return factory;
    }

    /**
     * Rounds to the nearest whole number and tests the remainder against the tolerance; 2.00000005
     * passes, while 2.001 does not.
     */
    public static boolean isInteger(double t) {
        final double diff = t - Math.round(t);
        return approxEquals(diff, 0.0);
    }

    /**
     * Inclusive band of 1e-7 on each side of v2.
     */
    public static boolean approxEquals(double v1, double v2) {
        return v1 >= v2 - 1e-7 && v1<=v2 + 1e-7;
    }

    /**
     * True when small is at most 1e-7 below big, so values just under the bound still count.
     */
    public static boolean isAtLeast(double small, double big) {
        return small + 1e-7>=big;
    }

    public static boolean isAtMost(double big, double small) {
        return big - 1e-7<=small;
    }


}
