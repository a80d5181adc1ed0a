package org.cyvadex.ios.nav.ref.locator.rpbased;

/**
 * Computation of signal level delta between two signals.
 *
 */
public final class SignalDelta implements Comparable<SignalDelta> {
	private long id;
	private float start, end, delta, magnitude;

	/**
	 * Constructor.
	 *
	 * @param id id.
	 * @param start start.
	 * @param end end.
	 */
	public SignalDelta(long id, float start, float end) {
		this.id = id;
		this.start = start;
		this.end = end;
		this.delta = end - start;
		this.magnitude = Math.abs(delta);
	}

	/**
	 * Compare this signal delta with another one by magnitude.
	 *
	 * @param other other signal delta.
	 * @return -1 if this magnitude is smaller than other one,
	 * 1 if greater, and 0 in case of equality.
	 */
	@Override
	public int compareTo(SignalDelta other) {

		return (int)Math.signum(magnitude - other.magnitude);
	}
	
	/**
	 * Getter.
	 *  
	 * @return Id
	 */
	public long getId() {
		return id;
	}

	/**
	 * Getter.
	 * 
	 * @return Start signal level
	 */
	public float getStart() {
		return start;
	}

	/**
	 * return End signal level
	 * 
	 * @return End signal level
	 */
	public float getEnd() {
		return end;
	}

	/**
	 * return Signal level delta
	 * 
	 * @return Signal level delta
	 */
	public float getDelta() {
		return delta;
	}

	/**
	 * return Signal level delta magnitude
	 * 
	 * @return Signal level delta magnitude
	 */
	public float getMagnitude() {
		return magnitude;
	}
	
	/**
	 * Return true if this instance contains default
	 * or unspecified data.
	 *  
	 * @return true if this instance is empty.
	 */
	public boolean isEmpty() {

		return id == 0 && start == 0f && end == 0f;
	}
}
