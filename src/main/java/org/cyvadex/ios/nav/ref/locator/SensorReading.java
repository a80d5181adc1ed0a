package org.cyvadex.ios.nav.ref.locator;

/**
 * One timed three-axis reading of a sensor.
 */
public class SensorReading {
    private final float x;
    private final float y;
    private final float z;
    private final long time;

    public SensorReading(final float x, final float y, final float z, final long time) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.time = time;
    }

    /**
     * @param values the x, y and z values of the reading
     * @param time the time of the reading
     */
    public SensorReading(final float[] values, final long time) {
        this(values[0], values[1], values[2], time);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public long getTime() {
        return time;
    }
}
