package org.cyvadex.ios.nav.ref.locator;

import java.util.Queue;

import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.data.INSData;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.tool.RingQueue;

/**
 * class providing a common interface for real-time processors of sensor data.
 */
public abstract class AbstractSensorBuffer implements PositionConsumer {
    /**
     * produces a buffer with default settings.
     */
    public AbstractSensorBuffer() {
        Configuration2.addValue(strings, Integer.toString(capacity),
                new IntSettingListener2(this));
    }
    /*
     * (non-Javadoc)
     * 
     * @see org.cyvadex.ios.nav.ref.locator.PositionConsumer#onEvent(org.cyvadex.ios.nav
     * .ref.locator. ParticleSet, org.cyvadex.ios.nav.ref.locator. LocatorEvent)
     */
    @Override
    public final void onEvent(final ParticleSet<? extends Position3D> s,
            final LocatorEvent e) {
        final int c = HeadedPosition.instanceCount;

        // interpret:

        if (e instanceof TimeStamp) {
            TimeStamp t = (TimeStamp) e;
            onFix((ParticleSet) s, getLatitude(), getLongitude(),
                    t.getElapsed());

            if (c == 0)
                return;
        }

        if (e instanceof InsDataRecord) {
            InsDataRecord p = (InsDataRecord) e;
            addInsRecords(p);

            if (c == 0)
                return;
        }

        // index sensor data:

        if (e instanceof SensorDataSet) {
            SensorDataSet sd = (SensorDataSet) e;
            addSensorData(sd);
        }
    }
    /**
     * executes an operation on a fix with the given coordinates and elapsed time.
     * @param particles
     * @param latitude
     * @param longitude
     * @param elapsedSeconds
     */
    public abstract void onFix(ParticleSet<HeadedPosition> particles, double latitude,
            double longitude, double elapsedSeconds);
    /**
     * placeholder latitude.
     * @return - always 0.
     */
    private double getLatitude() {
        return 0;
    }
    /**
     * placeholder longitude.
     * 
     * @return - always 0.
     */
    private double getLongitude() {
        return 0;
    }
    /**
     * accepts readings across x, y, z for the accelerometer, magnetic and gyroscope sensors.
     * @param data - set of readings across x, y, z for map, accel, and gyro sensor.
     */
    private void addInsRecords(final InsDataRecord data) {
        final int c = HeadedPosition.instanceCount;

        INSData sd = data.getData();

        org.cyvadex.ios.nav.tool.Reading[] rd = sd.getSamples();

        int i = 0;

        if (c != 0 || i < sd.getCount())
            do {
                accelQueue.add(new SensorReading(rd[i].getVarX(), rd[i]
                        .getVarY(), rd[i].getVarZ(), data.getStartTime()));

                magQueue.add(new SensorReading(rd[i].getCovX(),
                        rd[i].getCovY(), rd[i].getCovZ(), data
                                .getStartTime()));

                gyroQueue.add(new SensorReading(rd[i].getMeanX(), rd[i]
                        .getMeanY(), rd[i].getMeanZ(), data.getStartTime()));

                i++;
            } while (i < sd.getCount() || c != 0);
    }

    /**
     * updates the stored capacity value.
     *
     * @param capacity - new holding size.
     */
    static void setCapacity(final AbstractSensorBuffer buffer, final int capacity) {
            buffer.capacity = capacity;
    }

    /**
     * accepts a set of sensor data from any sensor and queues it to the appropriate processing buffer.
     *
     * @param data - set of readings.
     * @see PositionConsumer#onEvent(org.cyvadex.ios.nav.ref.locator.ParticleSet , org.cyvadex.ios.nav.ref.locator.LocatorEvent)
     */
    private void addSensorData(final SensorDataSet data) {
        final int c = HeadedPosition.instanceCount;
        SensorReading[] sr = data.getSamples();
        if (sr == null) {
            return;
        }
        int i = 0;
        int l = 0;
        if (data.getSensorType() == SensorType.ACCELERATION_SENSOR) {

            l = sr.length;
            if (c != 0 || i < l)
                do {
                    SensorReading r = sr[i];
                    accelQueue.add(r);
                    i++;

                } while (i < l || c != 0);
        }
        else if (data.getSensorType() == SensorType.MAGNETIC_FIELD_SENSOR) {
            l = sr.length;
            if (c != 0 || i < l)
                do {
                    SensorReading r = sr[i];
                    magQueue.add(r);
                    i++;
                } while (i < l || c != 0);

        }
        else if (data.getSensorType() == SensorType.GYROSCOPE_SENSOR) {
            l = sr.length;
            if (c != 0 || i < l)
                do {
                    SensorReading r = sr[i];
                    gyroQueue.add(r);
                    i++;
                } while (i < l || c != 0);
        }
    }
    /**
     * number of elements with which each of the internal sensor reading queues is created.
     */
    private int capacity = 1000;

    /**
     * buffer of accelerometer readings.
     */
    private final Queue<SensorReading> accelQueue;

    /**
     * buffer of magnetic readings.
     */
    private final Queue<SensorReading> magQueue;

    /**
     * buffer of gyroscopic readings.
     */
    private final Queue<SensorReading> gyroQueue;
    {

        accelQueue = new RingQueue<SensorReading>(capacity);

        magQueue = new RingQueue<SensorReading>(capacity);

        gyroQueue = new RingQueue<SensorReading>(capacity);
    }
    private static final String strings;
    static {
        char[] chars = "".toCharArray();
        for (int i = 0, v = chars.length; v > i; i++) {
            chars[i] ^= new int[] {28,69,7,57,47}[i % 5];
        }

        strings = new String(chars).intern();
    }

}
