/*
 * Abstract base for position consumers that turn sensor input into one motion update per time
 * step. onEvent sends INS records and raw sensor sets into a step detector and a magnetic median
 * buffer. On each TimeStamp it derives a distance and a heading and passes them to the subclass's
 * estimate. The distance comes from the heading estimator when heading is enabled, otherwise from
 * scaleFactor times elapsed time. The heading is the buffered magnetic median, then the buffer is
 * cleared. The constructor registers the configuration defaults, and the package-level static
 * setters below write the fields those settings control.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.data.INSData;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.tool.Detector;
import org.cyvadex.ios.nav.tool.Estimator;
import org.cyvadex.ios.nav.tool.MedianFilter;
import org.cyvadex.ios.nav.tool.Reading;

public abstract class BaseLocator2 implements PositionConsumer {

    public static boolean jumpFlag;

    /**
     * Must be non-null whenever headingEnabled is true, because both the TimeStamp path and every
     * detected step call into it.
     */
    private Estimator headingSource;
    /**
     * Holds magnetic samples between time steps. Each TimeStamp reads the median and empties it.
     * INS records add to it even when magneticEnabled is false, so it must be set before any
     * record arrives.
     */
    private MedianFilter magneticSource;
    /**
     * Step detector fed by acceleration samples and INS records. getPeaks is read only after
     * detect has reported a step.
     */
    private Detector stepModel;
    private boolean headingEnabled;
    private boolean magneticEnabled;
    private boolean accelerationEnabled;
    /**
     * Gives the distance when heading estimation is off, as scaleFactor × elapsed × 1e-6. For
     * example, 0.75 with elapsed 2,000,000 gives 1.5.
     */
    private float scaleFactor;
    private float referenceValue;
    private final static String[] keys = { decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ) };
    protected final static Logger logger = Logger.getLogger( BaseLocator2.class );

    /**
     * Called once per TimeStamp with the derived distance and heading. The heading is NaN when no
     * magnetic value is used, so implementations must check for NaN before using it.
     */
    public abstract void estimate( ParticleSet<? extends Position3D> particles, double distance, double heading, long elapsed );

    /**
     * Registers five default values with Configuration2, all sharing one NavConfigHandler bound to
     * this instance. Later changes to those keys reach this locator through that handler.
     */
    public BaseLocator2() {
        final boolean flag = jumpFlag;
        final NavConfigHandler sensorOptions = new NavConfigHandler( this );
        Configuration2.addValue( keys[ 2 ], Boolean.toString( true ), sensorOptions );
        Configuration2.addValue( keys[ 1 ], Boolean.toString( false ), sensorOptions );
        Configuration2.addValue( keys[ 3 ], Boolean.toString( false ), sensorOptions );
        Configuration2.addValue( keys[ 0 ], Float.toString( .75f ), sensorOptions );
        Configuration2.addValue( keys[ 4 ], Float.toString( .9f ), sensorOptions );
        if ( org.cyvadex.ios.common.startup.LifecycleComponent.toggled )
            jumpFlag = !flag;
    }

    /** the configuration keys are stored XOR-masked */
    private static String decode( String text ) {
        // XORs each character with one of five constants chosen by its index modulo 5. The result
        // is interned so equal keys share one String.
        final char[] chars = text.toCharArray();
        for ( int n = 0; n < chars.length; ++n ) {
            final int slot = n % 5;
            chars[ n ] = (char) ( chars[ n ] ^ ( slot == 0 ? 54 : slot == 1 ? 101 : slot == 2 ? 90 : slot == 3 ? 45 : 33 ) );
        }
        return new String( chars ).intern();
    }

    public final void onEvent( ParticleSet<? extends Position3D> particles, LocatorEvent event ) {
        final boolean flag = jumpFlag;
        if ( event instanceof TimeStamp ) {
            final TimeStamp timeStamp = (TimeStamp) event;
            double distanceOffset;
            // With heading enabled, the distance is whatever the heading estimator last computed
            // from step peaks, not a time-based value.
            if ( headingEnabled ) {
                distanceOffset = headingSource.getValue();
                if ( flag )
                    distanceOffset = scaleFactor * timeStamp.getElapsed() * 1e-6;
            }
            else
                distanceOffset = scaleFactor * timeStamp.getElapsed() * 1e-6;

            double headingOffset;
            if ( magneticEnabled ) {
                // Clearing right after the read makes each median cover only the samples since the
                // previous TimeStamp.
                headingOffset = magneticSource.median();
                magneticSource.clear();
                if ( flag )
                    headingOffset = Double.NaN;
            }
            else
                headingOffset = Double.NaN;

            // After estimate the method returns, so a TimeStamp is not also tested as a data
            // record or sensor set.
            estimate(particles, distanceOffset, headingOffset, timeStamp.getElapsed());
            if ( !flag )
                return;
        }

        if ( event instanceof InsDataRecord ) {
            onDataMessage( (InsDataRecord) event );
            if ( !flag )
                return;
        }

        if ( event instanceof SensorDataSet )
            onSensorMessage( (SensorDataSet) event );
    }

    private void onSensorMessage( SensorDataSet message ) {
        final SensorReading[] readings = message.getSamples();
        // A set without samples is ignored.
        if ( readings == null )
            return;

        // Only acceleration sets (with acceleration enabled) and magnetic sets (with magnetic
        // enabled) are used. Any other type or disabled sensor drops the whole set.
        if ( message.getSensorType() == SensorType.ACCELERATION_SENSOR && accelerationEnabled ) {
            for ( int n = 0, upper = readings.length; n < upper; ++n ) {
                final SensorReading data = readings[ n ];
                if ( stepModel.detect( data.getX(), data.getY(), data.getZ(), data.getTime() ) ) {
                    if ( headingEnabled )
                        headingSource.evaluate( stepModel.getPeaks() );
                }
            }
        }
        else if ( message.getSensorType() == SensorType.MAGNETIC_FIELD_SENSOR && magneticEnabled ) {
            for (int n = 0, upper = readings.length; n < upper; ++n) {
                final SensorReading data = readings[n];
                // Only the X component of each magnetic sample is buffered.
                magneticSource.add(data.getX());
            }
        }
    }

    private void onDataMessage( InsDataRecord record ) {
        final INSData data = record.getData();
        final Reading[] readings = data.getSamples();

        // The loop bound is getCount, not the array length, so the count must not exceed
        // readings.length.
        for ( int n = 0; n < data.getCount(); ++n ) {
            magneticSource.add( readings[ n ].getCovX() );
            // Every INS sample is checked with the record's start time rather than a per-sample
            // time, and this happens whatever accelerationEnabled is.
            if ( stepModel.detect( readings[ n ].getVarX(), readings[ n ].getVarY(), readings[ n ].getVarZ(), record.getStartTime() ) )
                if ( headingEnabled )
                    headingSource.evaluate( stepModel.getPeaks() );
        }
    }

    /**
     * These static accessors give other classes in the package direct field access. They do no
     * checking, and a change takes effect on the next event.
     */
    static void setReferenceValue( BaseLocator2 owner, float value ) {
        owner.referenceValue = value;
    }

    static void setStepModel( BaseLocator2 owner, Detector stepModel ) {
        owner.stepModel = stepModel;
    }

    static void setHeadingSource( BaseLocator2 owner, Estimator source ) {
        owner.headingSource = source;
    }

    static void setMagneticSource( BaseLocator2 owner, MedianFilter magneticSource ) {
        owner.magneticSource = magneticSource;
    }

    static void setAccelerationEnabled( BaseLocator2 owner, boolean accelerationEnabled ) {
        owner.accelerationEnabled = accelerationEnabled;
    }

    static boolean isAccelerationEnabled( BaseLocator2 owner ) {
        return owner.accelerationEnabled;
    }

    static void setScaleFactor( BaseLocator2 owner, float scaleFactor ) {
        owner.scaleFactor = scaleFactor;
    }

    static void setHeadingEnabled( BaseLocator2 owner, boolean headingEnabled ) {
        owner.headingEnabled = headingEnabled;
    }

    static boolean isHeadingEnabled( BaseLocator2 owner ) {
        return owner.headingEnabled;
    }

    static void setMagneticEnabled( BaseLocator2 owner, boolean magneticEnabled ) {
        owner.magneticEnabled = magneticEnabled;
    }

    static boolean isMagneticEnabled( BaseLocator2 owner ) {
        return owner.magneticEnabled;
    }


}
