package org.cyvadex.ios.nav.ref.locator;

/**
 * The sensor a {@link SensorDataSet} was read from.
 */
public enum SensorType {
    ACCELERATION_SENSOR,
    MAGNETIC_FIELD_SENSOR,
    GYROSCOPE_SENSOR
}
