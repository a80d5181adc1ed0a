package org.cyvadex.ios.nav.ref.locator;

import org.cyvadex.ios.common.Clock;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.Position3D;

/**
 * Represents a sample of a track.
 */
public final class TrackSample extends TimedItem {

	/**
	 * Labels of the two output lines, stored masked.
	 */
	private static final String[] labels = { unmask(""), unmask("") };
	
	/**
	 * The underlying position of this track sample.
	 */
	private final Position3D position;

	/**
	 * The weight of this sample 
	 */
	private final float weight;

	/**
	 * Initializes the track sample from the underlying position and the weight 
	 * associated with it. The start time of created sample will be set to be the
	 * current time measured by Clock.now() method. 
	 * 
	 * @param position The position of this sample.
	 * @param weight The associated weight.
	 */
	public TrackSample(final Position3D position, final float weight) {
		this(position, weight, Clock.now()); 
	}

	/**
	 * Initializes the track sample from the underlying position, the weight associated 
	 * with it, and the specified start time point.
	 * 
	 * @param position The position of this sample.
	 * @param weight The associated weight.
	 * @param startTime The time point at which current track sample is started.
	 */
	public TrackSample(final Position3D position, final float weight, final long startTime) {
		super(startTime);
		this.position = position;
		this.weight   = weight;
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
				key = 44;
				break;
			case 1:
				key = 85;
				break;
			case 2:
			case 3:
				key = 2;
				break;
			default:
				key = 94;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}

	/**
	 * @return The position underlying sample.
	 */
	public Position3D getPosition() {
		return position;
	}
	
	/**
	 * @return The reciprocal of the weight of this sample.
	 */
	public float getInverseWeight() {
		return (1.0f / weight);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {       
		final StringBuilder sb = new StringBuilder();
		sb.append(labels[0]).append(" ");
		sb.append(getStartTime()).append(" ");
		sb.append((position).x).append(" ");
		sb.append((position).y).append(" ");
		sb.append((position).z).append(" ");
		final Site site = position.site;
		sb.append(site.shortLocationName).append(" ");
		sb.append(weight).append("\n");

		// if the site of this track sample is not the null site, then we should include 
		// its information into the string that is being created.
		if (site != Site.getNullSite()) {
			sb.append(labels[1]).append(" ");
			sb.append(site.shortLocationName).append(" ");
			sb.append(site.getOrigin().Latitude).append(" ");
			if (site.getOrigin().isNorthing) {
				sb.append("");
			} else {
				sb.append("");
			}
			sb.append(site.getOrigin().Longitude).append(" ");
			if (site.getOrigin().isEasting) {
				sb.append("");
			} else {
				sb.append("");
			}
			sb.append(site.getOrigin().z).append("\n");
		}
		
		return sb.toString();
	}
}
