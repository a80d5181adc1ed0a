/*
 * Converts a list of sensor Data into a timestamped array of SensorReading values. The first
 * element decides the sensor type and which accessor supplies each reading's vector. toString then
 * prints a header, the count, and one numbered line per reading.
 */
package org.cyvadex.ios.nav.ref.locator;

import java.util.List;

import org.cyvadex.ios.common.Clock;
import org.cyvadex.ios.nav.data.AccelerationData;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.data.GyroData;
import org.cyvadex.ios.nav.data.MFSData;

public final class SensorDataSet extends TimedItem {
    private static final String HEADER;

    /**
     * This stays null, like samples, when the list is empty or its first element is of no
     * supported type.
     */
    private final SensorType sensorType;
    private final SensorReading[] samples;

    // decodes the obfuscated header text
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 80 : k == 1 ? 37 : k == 2 ? 29 : k == 3 ? 12 : 89));
        }
        HEADER = new String(chars).intern();
    }

    public SensorDataSet(List<? extends Data> buffer) {
        this(buffer, Clock.now());
    }

    /**
     * Each reading keeps its own Data timestamp, while ts stamps the set as a whole.
     */
    public SensorDataSet(List<? extends Data> buffer, long ts) {
        super(ts);
        // Only the first element is inspected, and every later element is cast to that element's
        // type. A list mixing acceleration and gyro data therefore throws ClassCastException.
        if (!buffer.isEmpty() && buffer.get(0) instanceof AccelerationData) {
            this.sensorType = SensorType.ACCELERATION_SENSOR;
            this.samples = new SensorReading[buffer.size()];
            // Acceleration readings take getValues, magnetic field readings take getVector, and
            // gyro readings take getRates.
            for (int i = 0; i < buffer.size(); i++) {
                final AccelerationData acData = (AccelerationData) buffer.get(i);
                this.samples[i] = new SensorReading(acData.getValues(), buffer.get(i).getTimeStamp());
            }
        } else if (!buffer.isEmpty() && buffer.get(0) instanceof MFSData) {
            this.sensorType = SensorType.MAGNETIC_FIELD_SENSOR;
            this.samples = new SensorReading[buffer.size()];
            for (int i = 0; i < buffer.size(); i++) {
                final MFSData mfsData = (MFSData) buffer.get(i);
                this.samples[i] = new SensorReading(mfsData.getVector(), buffer.get(i).getTimeStamp());
            }
        } else if (!buffer.isEmpty() && buffer.get(0) instanceof GyroData) {
            this.sensorType = SensorType.GYROSCOPE_SENSOR;
            this.samples = new SensorReading[buffer.size()];
            for (int i = 0; i < buffer.size(); i++) {
                final GyroData gyroData = (GyroData) buffer.get(i);
                this.samples[i] = new SensorReading(gyroData.getRates(), buffer.get(i).getTimeStamp());
            }
        } else {
            // With no recognized type, both fields are null, and getSensorType and getSamples
            // return null.
            this.sensorType = null;
            this.samples = null;
        }
    }

    public SensorType getSensorType() {
        return sensorType;
    }

    public SensorReading[] getSamples() {
        return samples;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append(HEADER);
        sb.append(" ");
        sb.append(getStartTime());
        sb.append(" ");
        // toString dereferences both sensorType and samples, so it needs a set built from a
        // non-empty list of a supported type.
        sb.append(this.sensorType.name());
        sb.append("");
        sb.append(this.samples.length);
        sb.append("");
        // Readings are numbered from 1, in the order the source list gave them.
        for (int i = 0; i < this.samples.length; i++) {
            sb.append("");
            sb.append(i + 1);
            sb.append("");
            sb.append(" ");
            sb.append(this.samples[i].getTime());
            sb.append(" ");
            sb.append(this.samples[i].getX());
            sb.append(" ");
            sb.append(this.samples[i].getY());
            sb.append(" ");
            sb.append(this.samples[i].getZ());
            sb.append(" ");
            sb.append("\n");
        }

        return sb.toString();
    }
}
