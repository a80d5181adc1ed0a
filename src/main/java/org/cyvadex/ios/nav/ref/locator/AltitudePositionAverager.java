/*
 * Combines weighted particles that carry a position and a heading into one result. estimate()
 * forms the weighted mean of the particles, and best() takes the heaviest particle from the parent
 * class. Both mark the result valid, set a timestamp and store the reciprocal of the spread under
 * a shared key.
 */
package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.Clock;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.AttributeRegistry;
import org.cyvadex.ios.nav.pos.NamedSource;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.ValueStore;

/**
 * A position set which uses heading information.
 */
public class AltitudePositionAverager extends PositionProvider<HeadedPosition> {

    /**
     * The shared spread key value.
     */
    private static final NamedSource spreadKey = AttributeRegistry.getInstance().getIndexedKey( unmask( "" ) );

    /**
     * Reverses the character masking of a stored string.
     */
    private static String unmask( final String masked ) {
        // Each character is XORed with a key that repeats every five positions, so applying the
        // same masking again restores the input.
        final char[] chars = masked.toCharArray();
        for ( int i = 0; i < chars.length; i++ ) {
            final int key;
            switch ( i % 5 ) {
            case 0:
                key = 126;
                break;
            case 1:
                key = 103;
                break;
            case 2:
                key = 108;
                break;
            case 3:
                key = 56;
                break;
            default:
                key = 34;
                break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        // Interning lets equal key strings share one instance.
        return new String( chars ).intern();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final HeadedPosition estimate( ) {
        // An empty set yields null rather than a zero position.
        if ( isEmpty() ) {
            return null;
        }

        // Starts at the origin with heading zero so the loop can add weighted terms; the null site
        // means no site has been taken yet.
        final HeadedPosition estimate = new HeadedPosition( new Position3D( 0.0f, 0.0f, 0.0f, Site.getNullSite() ), 0.0f );
        // Weights must sum to one for the sums to form a mean; weights 1 and 3 become 0.25 and
        // 0.75, so x values 0 and 4 give 3.
        normalize();

        for ( final SampleIterator<HeadedPosition> it = iterator(); it.hasNext(); ) {
            final HeadedPosition position = it.next();
            final double w = it.getWeight();

            // Only the first particle's site is adopted.
            if ( estimate.getSite() == Site.getNullSite() ) {
                estimate.site = position.getSite();
            }

            estimate.x += position.getX() * w;
            estimate.y += position.getY() * w;
            estimate.z += position.getZ() * w;
            estimate.setHeading( (float) ( estimate.getHeading() + position.getHeading() * w ) );
        }

        estimate.valid = true;
        estimate.timestamp = Clock.now();

        if ( estimate.extras == null ) {
            estimate.extras = new ValueStore( estimate );
            // A tighter cluster yields a larger stored value; a spread of zero gives positive
            // infinity in float division.
            estimate.extras.put( spreadKey, 1.0f / spread( estimate ) );
        }

        return estimate;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final HeadedPosition best( ) {
        if ( isEmpty() ) {
            return null;
        }

        // The parent's best() normalizes and picks the heaviest particle before it is wrapped
        // here.
        final HeadedPosition best = new HeadedPosition( super.best() );
        best.timestamp = Clock.now();
        best.valid = true;
        if ( best.extras == null ) {
            best.extras = new ValueStore( best );
            // Spread here is measured around the chosen particle, not the weighted mean.
            best.extras.put( spreadKey, 1.0f / spread( best ) );
        }
        return best;
    }
}
