package org.cyvadex.ios.nav.util;

public class Transform2D {
	/** The local frame's positive Y axis in terms      */
	/** of the 'world' frame's positive Y axis          */
    private double rotation;
	/** The world X coordinate of the local frame origin*/
    private double offsetX;
	/** The world Y coordinate of the local frame origin*/
    private double offsetY;

    public Transform2D(double rot, double xOff, double yOff) {
        rotation = rot;
        offsetX = xOff;
        offsetY = yOff;
    }

    /**
     * Transform from local frame coordinates to world frame coordinates
     *
     * @param xiLocal The X position in the local frame
     * @param yiLocal The Y position in the local frame
     * @return The world coordinates of the local frame point
     */
    public double[] localToWorld(double xiLocal, double yiLocal) {
        double s = Math.sin(- rotation);
        double c = Math.cos(- rotation);

        return new double[]{
                (xiLocal * c) + (yiLocal * s) + offsetX,
                (- xiLocal * s) + (yiLocal * c) + offsetY
        };
    }

    /**
     * Transform from world frame coordinates into the local frame
     *
     * @param xiWorld The world X coordinate
     * @param yiWorld The world Y coordinate
     * @return The local frame version of that world coordinate
     */
    public double[] worldToLocal(double xiWorld, double yiWorld) {
        double s = Math.sin(rotation);
        double c = Math.cos(rotation);

        double xOff = xiWorld - offsetX;
        double yOff = yiWorld - offsetY;

        return new double[]{
                xOff * c + yOff * s,
                (- xOff * s)  + (yOff * c)
        };
    }

}
