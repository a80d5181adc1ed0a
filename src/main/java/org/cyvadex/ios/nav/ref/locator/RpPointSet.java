package org.cyvadex.ios.nav.ref.locator;

import java.util.Arrays;

import org.cyvadex.ios.common.Clock;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.AttributeRegistry;
import org.cyvadex.ios.nav.pos.NamedSource;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.ValueStore;
import org.cyvadex.ios.nav.ref.locator.rpbased.Candidate;

/**
 * A particle set of plain three-dimensional positions.
 */
public class RpPointSet extends PositionProvider<Position3D> {
	
	/**
	 * A further key registered by this class; not read here.
	 */
	private static final NamedSource reservedKey = AttributeRegistry.getInstance().getIndexedKey(unmask(""));

	/**
	 * The shared spread key value.
	 */
	private static final NamedSource spreadKey = AttributeRegistry.getInstance().getIndexedKey(unmask("")); 
	
	/**
	 * Creates a new empty point set.
	 */
	public RpPointSet() {
		super();
	}

	/**
	 * Creates a new point set.
	 * 
	 * @param source particle set whose positions and weights are copied
	 */
	public RpPointSet(final ParticleSet<? extends Position3D> source) {
		super();
		for (SampleIterator<? extends Position3D> pit = source.iterator(); pit.hasNext(); ) {
			final Position3D position = pit.next();
			add(new Position3D(position), pit.getWeight());
		}
		normalize();
	}

	/**
	 * Creates a new point set.
	 * 
	 * @param positions positions to create the set from
	 * @param size maximum number of positions to take after sorting
	 */
	public RpPointSet(final Candidate[] positions, final int size) {
		super();
		int limit = Math.min(size, positions.length);
		try {
			Arrays.sort(positions);
		} catch (IllegalArgumentException ex) {
			limit = 0;
		}
		for (int i = 0; i < limit; ++i) {
			add(new Position3D(positions[i].getReferencePoint()), 1.0f / positions[i].getDistance());
		}
		normalize();
	}

	/**
	 * Reverses the character masking of a stored string.
	 */
	private static String unmask(final String masked) {
		final char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 77;
				break;
			case 1:
				key = 54;
				break;
			case 2:
				key = 67;
				break;
			case 3:
				key = 94;
				break;
			default:
				key = 127;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Position3D best() {
		if (isEmpty()) {
			return null;
		}
		
		final Position3D best = new Position3D(super.best());
		best.timestamp = Clock.now();
		best.valid = true;
		if (best.extras == null) {
			best.extras = new ValueStore(best);
			best.extras.put(spreadKey, 1.0f / spread(best));
		}
		return best;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Position3D estimate() {
		if (isEmpty()) {
			return null;
		}
		
		final Position3D estimate = new Position3D(0.0f, 0.0f, 0.0f, Site.getNullSite());
		normalize();
		
		for (final SampleIterator<Position3D> it = iterator(); it.hasNext();) {
			final Position3D position = it.next();
			final float w = it.getWeight(); 
			
			if (estimate.getSite() == Site.getNullSite()) {
				estimate.site = position.getSite();
			}
			
			estimate.x += position.getX() * w;
			estimate.y += position.getY() * w;
			estimate.z += position.getZ() * w;
		}
		
		estimate.valid = true;
		estimate.timestamp = Clock.now();
		
		if (estimate.extras == null) {
			estimate.extras = new ValueStore(estimate);
			estimate.extras.put(spreadKey, 1.0f / spread(estimate));
		}
		
		return estimate;
	}
}
