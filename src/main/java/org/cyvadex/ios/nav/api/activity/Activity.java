package org.cyvadex.ios.nav.api.activity;

import org.cyvadex.ios.common.api.Valued;

/**
 * Activity state with a quality.
 *
 */
public class Activity implements Valued{
	private final float quality;
	private final ActivityState state;
	/**
	 * Constructor of Activity.
	 * 
	 * @param state
	 *            activity state
	 * @param quality
	 *            activity quality
	 */
	public Activity(ActivityState state, float quality) {
		this.state = state;
		this.quality = quality;
	}

	@Override
	public final boolean equals(Object obj) {
		if (!(obj instanceof Activity)) {
			return false;
		}
		Activity act = (Activity) obj;
		// Quality is compared with ==, so a NaN quality never matches anything. State is compared
		// by reference.
		return act.getQuality() == getQuality() && act.getState() == getState();
	}

	/**
	 * @return the quality
	 */
	public final float getQuality() {
		return quality;
	}

	/**
	 * @return the state
	 */
	public final ActivityState getState() {
		return state;
	}

	@Override
	public final int hashCode() {
		// Multiplying the quality bits by 113 spreads them before the state hash is added. A null
		// state makes this throw NullPointerException.
		return Float.floatToIntBits(getQuality()) * 113 + getState().hashCode();
	}
}
