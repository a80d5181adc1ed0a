package org.cyvadex.ios.nav.api.pos;

import org.cyvadex.ios.common.api.Entity2;

/**
 * Base class for positions carrying a time stamp and a valid flag.
 */
public abstract class TimedPosition extends Entity2 implements Position {
	/** The time stamp. */
	private final long timeStamp;
	/** The valid flag. */
	private final boolean valid;

	/** Counter checked and advanced by the position classes while the lifecycle toggle is set. */
	public static int counter;

	/**
	 * Creates a new instance of this class.
	 * 
	 * @param id
	 *            the id
	 * @param initTimeStamp
	 *            the timestamp
	 * @param initValid
	 *            the valid flag
	 */
	protected TimedPosition(final long id, final long initTimeStamp, final boolean initValid) {
		super(id);
		timeStamp = initTimeStamp;
		valid = initValid;
	}

	/**
	 * Provides valid flag.
	 * 
	 * @return true, if is valid
	 */
	@Override
	public final boolean isValid() {
		return valid;
	}

	/**
	 * Gets the time stamp.
	 * 
	 * @return the time stamp
	 */
	@Override
	public final long getTimeStamp() {
		return timeStamp;
	}
}
