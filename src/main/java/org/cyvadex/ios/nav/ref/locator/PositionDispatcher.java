/*
 * Relays each position received from the registered position sensor to a list of frame handlers as
 * two encoded text frames. doInitialize must run first: it reads an optional six-number affine
 * transform from configuration, then looks up the sensor in the registry and registers this
 * listener with it. doShutdown calls accept on that sensor. updatePosition is synchronized, works
 * on a copy of the incoming position, applies the transform to x and y when one is configured, and
 * sends the formatted coordinates and then the full record to each handler in list order.
 */
package org.cyvadex.ios.nav.ref.locator;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.util.AffineTransformation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.RegistryFacade;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.util.CharsetCodec;
import org.cyvadex.ios.nav.PositionUpdateListener;
import org.cyvadex.ios.nav.dev.FrameHandler;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionSensor;
import org.cyvadex.ios.nav.util.PositionFormatter;

/**
 * Forwards position updates, optionally affine-transformed, to frame handlers.
 */
public class PositionDispatcher
    extends LifecycleComponent
    implements PositionUpdateListener
{
    /** When nonzero, dispatching toggles the shared component flag instead of returning early. */
    public static int counter;
    /** Masked string constants. */
    private static final String[] STRINGS = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };
    /** Component that provides position updates.  */
    private PositionSensor positionSource;

    /** Coordinate conversion applied to received positions. */
    private AffineTransformation transform;
    /** Devices to report position updates to. */
    private final List<FrameHandler> devices;
    private static final Logger logger = Logger.getLogger(PositionDispatcher.class);

    /**
     * Initialize dispatcher.
     * @param devices FrameHandlers for this instance to report to.
     */
    public PositionDispatcher(final List<FrameHandler> devices) {
        // The list is copied, so later changes to the caller's list do not change which handlers
        // receive frames.
        this.devices = new ArrayList<FrameHandler>(devices);
    }

    /**
     * Unmasks a string constant.
     * @param masked masked text
     * @return plain text
     */
    private static String decode(final String masked) {
        // Each char is XORed with the key entry at its index modulo five, so applying the same key
        // twice restores the input.
        final int[] key = {75, 10, 58, 95, 21};
        final char[] chars = masked.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            chars[n] = (char) (chars[n] ^ key[n % key.length]);
        }
        return new String(chars).intern();
    }

    /** Read the transform, then register with position provider. */
    @Override
    public boolean doInitialize() {
        // An empty value means no transform is configured, and transform stays null.
        String affine = Configuration2.getValue(STRINGS[3], "");
        double[] toArray = new double[6];
        if (!"".equals(affine)) {
            String[] parts = affine.replace(STRINGS[4], "").replace("", "").split("");
            if (parts == null || parts.length != 6) {
                logger.warn(STRINGS[5]);
                return false;
            }
            try {
                // Configured parts are reordered into the JTS matrix order m00, m01, m02, m10,
                // m11, m12, so values "a b c d e f" give x' = a*x + c*y + e and y' = b*x + d*y +
                // f.
                toArray[0] = Double.valueOf(parts[0]);
                toArray[1] = Double.valueOf(parts[2]);
                toArray[2] = Double.valueOf(parts[4]);
                toArray[3] = Double.valueOf(parts[1]);
                toArray[4] = Double.valueOf(parts[3]);
                toArray[5] = Double.valueOf(parts[5]);
                transform = new AffineTransformation(toArray);
            } catch (NumberFormatException e) {
                logger.warn(STRINGS[6]);
                return false;
            }
        }

        // When no sensor is registered, the status text is set and initialization fails without
        // registering.
        positionSource = (PositionSensor) RegistryFacade.lookup(PositionSensor.class);
        if (positionSource == null) {
            status = STRINGS[2];
            return false;
        }

        positionSource.tryAccept(this);
        return true;
    }

    /** Deregister from position provider. */
    @Override
    protected void doShutdown() {
        if (positionSource != null) {
            // Runs only when initialization found a sensor, so a failed lookup leaves the registry
            // untouched.
            positionSource.accept(this);
        }
    }

    /**
     * Dispatch position update.
     * @param key item key of the update
     * @param source new position received
     */
    @Override
    public synchronized void updatePosition(final ItemKey key, final Position3D source) {
        // The copy keeps the caller's position unchanged; z is passed to the transform but never
        // written back, and x and y are narrowed to float.
        final Position3D position = new Position3D(source);
        //apply affine transform, if any
        if (transform != null) {
            final Coordinate coord = new Coordinate(source.getX(), source.getY(),
                    source.getZ());
            final Coordinate transformed = new Coordinate();
            transform.transform(coord, transformed);
            position.setX((float) transformed.x);
            position.setY((float) transformed.y);
            logger
                    .trace(STRINGS[0] + source + STRINGS[1] + position);
        }

        String positionStr = PositionFormatter.formatFullRecord(position);
        String coords = PositionFormatter.formatCoordinates(position);
        // If either formatted string is null, no handler receives anything for this update.
        if (positionStr == null || coords == null || devices == null) {
            return;
        }
        Iterator<FrameHandler> handlers = devices.iterator();
        if (counter != 0) {
            toggled ^= true;
        } else if (!handlers.hasNext()) {
            return;
        }
        do {
            FrameHandler handler = handlers.next();
            // Each handler gets the coordinate frame before the full record frame, both passed
            // with a null first argument.
            handler.handleFrame(null, CharsetCodec.encode(coords));
            handler.handleFrame(null, CharsetCodec.encode(positionStr));
        } while (handlers.hasNext());
    }

}
