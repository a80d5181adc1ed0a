/*
 * Holds one timestamped float value together with the MeasurementSmoother given at construction.
 * The timestamp and value have no instance accessors; package-private static helpers read and
 * overwrite them, so only code in this package can change a sample.
 */
package org.cyvadex.ios.nav.dev;

/**
 * <p>
 * A single sample from a sensor.
 * </p>
 */
public class SensorSample {
	
    private long timestamp;
    private float value;
    final MeasurementSmoother smoother;

    protected SensorSample(MeasurementSmoother measurementSmoother) {
        smoother = measurementSmoother;
    }

    static long getTimestamp(SensorSample sample) {
        return sample.timestamp;
    }

    static void setValue(SensorSample sample, float value) {
        sample.value = value;
    }

    static void setTimestamp(SensorSample sample, long timestamp) {
        sample.timestamp = timestamp;
    }

    static float getValue(SensorSample sample) {
        return sample.value;
    }
}
